/*
 * Base pager adapter that owns one RecycleBin and, when constructed, gives it exactly one view
 * type backed by a single empty scrap array.
 */
package com.elbevik.android.common.widget.viewpagerindicator.viewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
  private final RecycleBin                      recycleBin;

  public RecyclingPagerAdapter() {
    this(new RecycleBin());
  }

  private RecyclingPagerAdapter(RecycleBin recycleBin) {
    this.recycleBin = recycleBin;
    int typeCount = 1;
    RecycleBin r = recycleBin;
    // The array is created raw because Java cannot allocate arrays of a generic type; each slot
    // then gets its own empty SparseArray.
    SparseArray<View>[] scrapViews = new SparseArray[typeCount];
    for (int i = 0; i < typeCount; i++) {
      scrapViews[i] = new SparseArray<View>();
    }
    // Only one view type, so its scrap list is also the current one
    r.viewTypeCount = typeCount;
    r.currentScrapViews = scrapViews[0];
    r.scrapViews = scrapViews;
  }

}

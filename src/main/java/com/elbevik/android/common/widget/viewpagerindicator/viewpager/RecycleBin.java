/*
 * Holds a pager adapter's scrap views as one sparse array per view type, plus the current type's
 * array and the type count, which the adapter sets directly.
 */
package com.elbevik.android.common.widget.viewpagerindicator.viewpager;

import android.util.SparseArray;
import android.view.View;

public final class RecycleBin {

  SparseArray<View>[]               scrapViews;

  private View[]                    transientViews                  = new View[0];
  private int[]                     transientPositions              = new int[0];
  SparseArray<View>                 currentScrapViews;

  int                               viewTypeCount;

}

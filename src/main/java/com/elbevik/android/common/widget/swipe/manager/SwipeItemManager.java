/*
 * Tracks every SwipeLayout that the adapter has bound, so that open rows can be listed or all
 * closed at once. bindView must be called on each bind: it closes the row, and only rows that have
 * passed through it are known to closeAll and getOpenLayouts.
 */
package com.elbevik.android.common.widget.swipe.manager;

import android.view.View;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.adapters.SwipeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 记下适配器各行的侧滑布局，以便找出打开的行、一次合上全部
 */
public class SwipeItemManager {

    private final SwipeAdapter<?> adapter;
    /**
     * A set, so a recycled layout bound many times is recorded once; linked, so iteration follows
     * first-bind order. Nothing here removes entries.
     */
    private final Set<SwipeLayout> layouts = new LinkedHashSet<>();

    public SwipeItemManager(SwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** 每次绑定行时调用：复用的行先合上 */
    public void bindView(View itemView, int position) {
        // Looks up the id for this position, so row types with different layouts can name
        // different ids; a row without that id is neither closed nor tracked.
        SwipeLayout layout = (SwipeLayout) itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout != null) {
            layout.close();
            layouts.add(layout);
        }
    }

    public void closeAll() {
        for (SwipeLayout layout : layouts) {
            layout.close();
        }
    }

    public List<SwipeLayout> getOpenLayouts() {
        // Returns a new list each call, so closing layouts from it doesn't disturb the tracked
        // set.
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : layouts) {
            if (layout.isOpen()) {
                open.add(layout);
            }
        }
        return open;
    }
}

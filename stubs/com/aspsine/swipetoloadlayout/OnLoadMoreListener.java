// Stand-in for the SwipeToLoadLayout library, which no registry serves: told when the layout
// starts loading more (a pull up past the threshold, or setLoadingMore(true)).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}

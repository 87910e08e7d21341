// Stand-in for the SwipeToLoadLayout library, which no registry serves: told when the layout
// starts a refresh (a pull down past the threshold, or setRefreshing(true)).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}

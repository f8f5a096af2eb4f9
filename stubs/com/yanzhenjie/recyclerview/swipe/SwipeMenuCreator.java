/* Stand-in for SwipeRecyclerView's SwipeMenuCreator (yanzhenjie, not served by any registry). */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}

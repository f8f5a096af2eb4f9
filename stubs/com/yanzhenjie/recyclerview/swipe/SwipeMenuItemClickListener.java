/* Stand-in for SwipeRecyclerView's SwipeMenuItemClickListener (yanzhenjie, not served by any registry). */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}

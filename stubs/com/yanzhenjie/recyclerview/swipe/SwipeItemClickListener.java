/* Stand-in for SwipeRecyclerView's SwipeItemClickListener (yanzhenjie, not served by any registry). */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    /** position is the position in the app's adapter (header views not counted). */
    void onItemClick(View itemView, int position);
}

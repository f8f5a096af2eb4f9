/* Stand-in for SwipeRecyclerView's SwipeMenuBridge (yanzhenjie, not served by any registry): which menu item of
   which row was clicked; closeMenu() closes the open menu. */
package com.yanzhenjie.recyclerview.swipe;

import android.app.Dialog;

public class SwipeMenuBridge {
    private final Dialog menu;
    private final int direction;
    private final int position;
    private final int adapterPosition;

    SwipeMenuBridge(Dialog menu, int direction, int position, int adapterPosition) {
        this.menu = menu;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    public void closeMenu() {
        menu.dismiss();
    }

    public int getDirection() {
        return direction;
    }

    /** Position of the menu item within its side's menu. */
    public int getPosition() {
        return position;
    }

    /** Position of the row in the app's adapter (header views not counted). */
    public int getAdapterPosition() {
        return adapterPosition;
    }
}

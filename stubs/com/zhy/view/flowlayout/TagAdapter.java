/* Stand-in for hongyangAndroid's TagAdapter (com.zhy, not served by any registry): the tags' data and views,
   and the preset selection. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the real adapter, no unSelected callback exists.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> preset = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when the tag at position becomes selected. */
    public void onSelected(int position, View view) {
    }

    public void setSelectedList(int... poses) {
        preset.clear();
        for (int pos : poses) {
            preset.add(pos);
        }
        if (layout != null) layout.setAdapter(this);
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}

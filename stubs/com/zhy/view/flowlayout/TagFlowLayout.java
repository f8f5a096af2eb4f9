/* Stand-in for hongyangAndroid's TagFlowLayout (com.zhy, not served by any registry): shows the adapter's tag
   views in a FlowLayout; a click toggles a tag's selection (checked state, so state_checked selectors work).
   At most one tag is selected: a new choice replaces the old one (layouts here cannot set max_select). */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new HashSet<>();
    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(this, i, adapter.getItem(i));
            final TagView tag = new TagView(getContext());
            LayoutParams lp = view.getLayoutParams();
            tag.setLayoutParams(lp instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : generateDefaultLayoutParams());
            view.setDuplicateParentStateEnabled(true);
            view.setClickable(false);
            tag.addView(view, new FrameLayout.LayoutParams(lp != null ? lp.width : LayoutParams.WRAP_CONTENT,
                    lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
            tag.setOnClickListener(v -> toggle(tag, position));
            addView(tag);
            if (adapter.preset.contains(i)) {
                tag.setChecked(true);
                selected.add(i);
                adapter.onSelected(i, view);
            }
        }
    }

    private void toggle(TagView tag, int position) {
        // Unchecking calls no adapter callback here, unlike the library, which calls the adapter's
        // unSelected for that tag.
        if (tag.isChecked()) {
            tag.setChecked(false);
            selected.remove(position);
            return;
        }
        // A new choice always clears earlier selections in this stub; the library, with its
        // default max_select of -1, keeps them and adds the new one.
        for (int previous : selected) {
            ((TagView) getChildAt(previous)).setChecked(false);
        }
        selected.clear();
        tag.setChecked(true);
        selected.add(position);
        adapter.onSelected(position, tag.getChildAt(0));
    }

    /** Holds one tag view and gives it the checked state. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(states, CHECKED);
            return states;
        }
    }
}

/* Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView (yanzhenjie, not served by any registry): a RecyclerView
   that wraps the adapter with header views and a load-more footer, dispatches item clicks, shows the creator's
   menu items in a list dialog on long-press (instead of swiping), and calls the load-more listener when
   scrolled to the end. Positions given to listeners are the app adapter's (headers not counted). */
package com.yanzhenjie.recyclerview.swipe;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;
    private static final int TYPE_HEADER = -100000;
    private static final int TYPE_FOOTER = -200000;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final List<View> headers = new ArrayList<>();
    private TextView footer;
    private Wrapper wrapper;
    private SwipeItemClickListener itemClickListener;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean hasMore = true;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                bindItem(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore(dx, dy);
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new Wrapper(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapper == null || wrapper.isItem(position) ? 1 : grid.getSpanCount();
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void useDefaultLoadMore() {
        footer = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setText("上拉加载更多");
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.setText(dataEmpty ? "暂时没有数据" : hasMore ? "上拉加载更多" : "没有更多数据啦");
        }
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    private void checkLoadMore(int dx, int dy) {
        // Load-more only fires under a LinearLayoutManager or its subclass GridLayoutManager. A
        // StaggeredGridLayoutManager never triggers it here, though the library's list also loads
        // more under staggered grids.
        if (loadMoreListener == null || loading || !hasMore || wrapper == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // A layout pass reports (0, 0); a list that cannot scroll has not been scrolled to its end.
        if (dx == 0 && dy == 0 && !canScrollVertically(-1)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= 0 && last >= wrapper.getItemCount() - 1) {
            loading = true;
            if (footer != null) footer.setText("正在加载...");
            loadMoreListener.onLoadMore();
        }
    }

    private void bindItem(final View view) {
        ViewHolder holder = getChildViewHolder(view);
        if (holder == null || holder.getItemViewType() <= TYPE_HEADER) {
            return;
        }
        if (itemClickListener != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getChildAdapterPosition(v) - headers.size();
                    if (itemClickListener != null && position >= 0) itemClickListener.onItemClick(v, position);
                }
            });
        }
        if (menuCreator != null) {
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showMenu(v);
                }
            });
        }
    }

    /** Opens the row's menu (left items, then right items) as a list dialog. */
    private boolean showMenu(View view) {
        ViewHolder holder = getChildViewHolder(view);
        final int adapterPosition = getChildAdapterPosition(view) - headers.size();
        if (menuCreator == null || adapterPosition < 0) {
            return false;
        }
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, holder.getItemViewType());
        final List<SwipeMenuItem> items = new ArrayList<>(left.items);
        items.addAll(right.items);
        if (items.isEmpty()) {
            return false;
        }
        final int leftCount = left.items.size();
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).text;
        }
        final AlertDialog[] dialog = new AlertDialog[1];
        // Picking an item dismisses this dialog at once, even if the listener never calls
        // closeMenu. In the library, a swiped-open menu stays open until closeMenu is called.
        dialog[0] = new AlertDialog.Builder(getContext()).setItems(titles, (d, which) -> {
            if (menuItemClickListener != null) {
                boolean isLeft = which < leftCount;
                menuItemClickListener.onItemClick(new SwipeMenuBridge(dialog[0], isLeft ? LEFT_DIRECTION : RIGHT_DIRECTION,
                        isLeft ? which : which - leftCount, adapterPosition));
            }
        }).create();
        dialog[0].show();
        return true;
    }

    /** Puts the header views before and the load-more footer after the app's items. */
    private class Wrapper extends Adapter<ViewHolder> {
        private final Adapter inner;

        Wrapper(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isItem(int position) {
            return position >= headers.size() && position < headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + (footer != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return TYPE_HEADER - position;
            if (!isItem(position)) return TYPE_FOOTER;
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= TYPE_HEADER) {
                View view = viewType == TYPE_FOOTER ? footer : headers.get(TYPE_HEADER - viewType);
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                ViewHolder holder = new ViewHolder(view) {
                };
                holder.setIsRecyclable(false);
                return holder;
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}

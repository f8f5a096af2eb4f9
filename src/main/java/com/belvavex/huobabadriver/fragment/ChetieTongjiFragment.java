/*
 * Shows a paged list of sticker subsidy statistics with pull-to-refresh and load-more. init wires
 * both gestures and posts the first page; refresh resets page to 1 after clearing the list, and
 * load-more increments page. Both run their work 500 ms after the gesture. Each reply appends its
 * rows to cList, which the adapter shares, and tells the list whether more pages may follow. The
 * root view is inflated once and reused, so setup runs only on the first onCreateView.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.TongjiZiBean;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *      车贴 统计
 */

@SuppressWarnings("ALL")
public class ChetieTongjiFragment extends CommonFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;

    private MyAdapter myAdapter;

    private List<TongjiZiBean> cList = new ArrayList<>();

    private View view;

    /**
     * One-based page number sent with each request, and reset to 1 on refresh.
     */
    private int page = 1;
    private boolean isfo = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_tongji_chetie,container,false);
            ButterKnife.bind(this, view);

            init();
        }
        return view;
    }

    private void init() {
        refreshLayout.setOnRefreshListener(mRefreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));

        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);

        myAdapter = new MyAdapter(getActivity(), cList);
        recyclerView.setAdapter(myAdapter);

        initData();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The 500 ms delay runs before the request; setRefreshing(false) runs right after the
            // post is sent, not when the reply arrives.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing first makes the page-1 reply append to an empty list instead of
                    // after the old rows.
                    cList.clear();
                    myAdapter.notifyDataSetChanged();
                    page = 1;
                    initData();
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };

    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is raised before the request, so the reply's rows are appended
                    // after the earlier pages.
                    page++;
                    initData();
                    recyclerView.loadMoreFinish(false, true);
                }
            }, 500);
        }
    };

    private void initData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            // Ten rows per page, so a reply with fewer rows is still treated as possibly having
            // more; only an empty one ends loading.
            jsonObject.put("rows", 10);
            doPost("https://www.app-host.example/api/user/statisticsAdvUser", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String responseUrl) {
        super.onFragmentJSONObject(jsonObject, responseUrl);

        try {
            // A reply without "list" throws here, so nothing is added and the footer state is not
            // updated.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                Log.d("111", "onFragmentJSONObject: "+jsonObject1);
                TongjiZiBean tongjiZiBean = new TongjiZiBean();
                tongjiZiBean.setMonth(jsonObject1.getString("time"));
                tongjiZiBean.setMoney(jsonObject1.getString("price"));
                tongjiZiBean.setCrtime(jsonObject1.getString("crtime"));
                // A row without uptime gets the literal "1", the same string constant that
                // onBindViewHolder compares to show the unreviewed text.
                try {
                    tongjiZiBean.setUptime(jsonObject1.getString("uptime"));
                } catch (JSONException e) {
                    tongjiZiBean.setUptime("1");
                }

                cList.add(tongjiZiBean);
            }

            myAdapter.notifyDataSetChanged();

            // For example, if page 3 returns 0 rows, loadMoreFinish(true, false) marks the data as
            // empty with no more pages and loading stops; any non-empty page leaves load-more
            // active.
            if (jsonArray.length() == 0) {
                recyclerView.loadMoreFinish(true, false);
            } else {
                recyclerView.loadMoreFinish(false, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * The same list object as the fragment's cList, so appends there show up here after
         * notifyDataSetChanged.
         */
        private List<TongjiZiBean> cList;
        private Context context;

        public MyAdapter(Context context, List<TongjiZiBean> cList1) {
            this.cList = cList1;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_tongji, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A one-element array, so the anonymous click listener can flip the flag; it is
            // created fresh on every bind, so the first tap after a bind always expands the row.
            final boolean[] isclick = {true};
            holder.time.setText(cList.get(position).getMonth());
            holder.tvSendTijiao.setText("已提交：" + cList.get(position).getCrtime());

            // Both preferences are read on every bind; the subsidy and review texts are set only
            // when che_tie_id is 1 and che_tie_status is 3, and otherwise these two views are not
            // set here.
            int che_tie_id = PreferenceUtils.getInt("che_tie_id");
            int che_tie_status = PreferenceUtils.getInt("che_tie_status");

            if ((che_tie_id == 1 && che_tie_status == 3)) {
                if (cList.get(position).getUptime() =="1") {
                    holder.tvUptime.setText("未审核");
                    holder.tvJinqiang.setText("未审核");
                } else {
                    holder.tvJinqiang.setText("补贴"+cList.get(position).getMoney()+"元");
                    holder.tvUptime.setText("已审核：" + cList.get(position).getUptime());
                }

            }
            // Each tap toggles the nested list between visible and gone and swaps the arrow image
            // to match.
            holder.flXiala.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isclick[0]) {
                        holder.recyclerview2.setVisibility(View.VISIBLE);
                        holder.ivXiala.setBackgroundResource(R.drawable.shangla);
                        isclick[0] = false;
                    } else {
                        holder.recyclerview2.setVisibility(View.GONE);
                        holder.ivXiala.setBackgroundResource(R.drawable.xiala);
                        isclick[0] = true;
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return cList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView tvSendTijiao;
        TextView tvChetieType;
        FrameLayout flXiala;
        ImageView ivXiala;
        RecyclerView recyclerview2;
        TextView tvUptime;
        TextView tvStartDate;
        TextView tvEndDate;
        TextView tvJinqiang;

        /**
         * Every child view is looked up once when the row is created, and the holder keeps it for
         * every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.tvEndDate =  itemView.findViewById(R.id.tv_end_date);
            this.tvStartDate =  itemView.findViewById(R.id.tv_start_date);
            this.flXiala =  itemView.findViewById(R.id.fl_xiala);
            this.tvChetieType =  itemView.findViewById(R.id.tv_chetie_type);
            this.recyclerview2 =  itemView.findViewById(R.id.recyclerview2);
            this.ivXiala =  itemView.findViewById(R.id.iv_xiala);
            this.time =  itemView.findViewById(R.id.tv_1);
            this.tvSendTijiao =   itemView.findViewById(R.id.tv_send_tijiao1);
            this.tvUptime =  itemView.findViewById(R.id.tv_uptime1);
            this.tvJinqiang =  itemView.findViewById(R.id.tv_jinqiang);
        }
    }
}

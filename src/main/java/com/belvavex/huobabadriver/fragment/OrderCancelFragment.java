/*
 * Shows a paged list of the signed-in user's orders, each row labelled as cancelled. Showing the
 * fragment and pull-to-refresh both clear the rows, reset page to 1 and send a request. Scrolling
 * to the end raises page and requests the next one. Requests go out through doPost from
 * CommonFragment, and replies come back in onFragmentJSONObject, which parses the "list" array
 * into the oList that MyAdapter shares. Each row's detail link opens a detail screen picked by the
 * stored user type.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.MyRecyAdapter;
import com.belvavex.huobabadriver.bean.OrderBean;
import com.belvavex.huobabadriver.bean.ZiOrderBean;
import com.belvavex.huobabadriver.ui.DjOrderDetailedActivity;
import com.belvavex.huobabadriver.ui.OrderDetailedActivity;
import com.belvavex.huobabadriver.ui.XsgOrderDetailedActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelFragment extends CommonFragment{
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    //下拉刷新监听
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Notifying right after the clear keeps the adapter's item count in line with
                    // the now empty shared list.
                    oList.clear();
                    myAdapter.notifyDataSetChanged();
                    page = 1;
                    init();
                    refreshLayout.setRefreshing(false);
                }
            }, 500);
        }
    };
    /**
     * Holds the address strings of the order being parsed. A new list is made for each order, so
     * every OrderBean keeps its own.
     */
    private List<String> stringList;
    /**
     * MyAdapter holds this same list object, so rows added here show once notifyDataSetChanged is
     * called.
     */
    private List<OrderBean> oList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * One-based page number sent with each request. Refresh and onVisible reset it to 1, and
     * load-more raises it.
     */
    private int page = 1;

    //加载更多
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener =
            new SwipeMenuRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Raising the page before the request means that after page 1,
                            // reaching the end of the list sends page 2.
                            page++;
                            init();
                            // Marks the list as possibly having more data. Only a reply with an
                            // empty list turns this off.
                            recyclerView.loadMoreFinish(false, true);
                        }
                    }, 500);

                }
            };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binding fills recyclerView and refreshLayout, so it has to run before bindView, which
        // uses them.
        ButterKnife.bind(this, view);
        bindView();
        return view;
    }

    private void bindView() {
        refreshLayout.setOnRefreshListener(mRefreshListener);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.view_color)));
        // Adds the library's default footer, which calls mLoadMoreListener when the list end is
        // reached.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);
        myAdapter = new MyAdapter(getActivity(), oList);
        recyclerView.setAdapter(myAdapter);
    }

    /**
     * Builds the JSON body and posts it. If the stored uid is empty, nothing is sent, no reply
     * arrives and the list stays as it is. Each page asks for up to 10 rows, and type and status
     * are always sent with the fixed values shown.
     */
    private void init() {
        if(!TextUtils.isEmpty(SpUtil.uid())){
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("uid",SpUtil.uid());
                jsonObject.put("type",2);
                jsonObject.put("status",3);
                jsonObject.put("page",page);
                jsonObject.put("rows",10);
                doPost("https://service.example/api/order/orderList",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        oList.clear();
        if(myAdapter != null){
            myAdapter.notifyDataSetChanged();
        }
        page = 1;
        init();
    }

    @Override
    public void onFragmentJSONObject(JSONObject result, String url) {
        super.onFragmentJSONObject(result, url);
        try {
            JSONArray array=result.getJSONArray("list");
            // Page 1 replaces the rows, so a page 1 reply that comes in after a later clear is not
            // added twice.
            if(page == 1){
                oList.clear();
            }
            for(int i=0;i<array.length();i++){
                JSONObject jsonObject=array.getJSONObject(i);
                OrderBean orderBean=new OrderBean();
                orderBean.setDate(jsonObject.getString("crtime"));
                orderBean.setOrder_id(jsonObject.getString("order_id"));
                orderBean.setState(jsonObject.getInt("status"));
                orderBean.setPayState(jsonObject.getInt("order_type"));
                // Each pathway entry adds its address to stringList. A ZiOrderBean is set for
                // every entry, so the order keeps only the last one: with three stops it holds the
                // third stop's lat, lon and address.
                JSONArray array1=jsonObject.getJSONArray("pathwayList");
                stringList = new ArrayList<>();
                for(int j=0;j<array1.length();j++){
                    stringList.add(array1.getJSONObject(j).getString("ip_site"));
                    ZiOrderBean ziOrderBean=new ZiOrderBean();
                    ziOrderBean.setLat(array1.getJSONObject(j).getDouble("lat"));
                    ziOrderBean.setLon(array1.getJSONObject(j).getDouble("lon"));
                    ziOrderBean.setDizhi(array1.getJSONObject(j).getString("ip_site"));
                    orderBean.setZiOrderBean(ziOrderBean);
                }
                orderBean.setStringList(stringList);
                oList.add(orderBean);
            }
            myAdapter.notifyDataSetChanged();
            // An empty page tells the footer the data has ended, which stops load-more. Any
            // non-empty page keeps it open. For example, a last page of 4 rows still allows one
            // more request, and that request comes back empty.
            if(array.length() == 0){
                recyclerView.loadMoreFinish(true, false);
            }else{
                recyclerView.loadMoreFinish(false, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the list object it was given, which is the fragment's oList. Fragment changes show
     * after notifyDataSetChanged.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private List<OrderBean> oList;


        public MyAdapter(Context context, List<OrderBean> oList) {
            this.context = context;
            this.oList = oList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.listview_item_order, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Each bind builds a new inner adapter and layout manager, which list this order's
            // address strings in the nested view.
            MyRecyAdapter myAdapter = new MyRecyAdapter(getActivity(),oList.get(position).getStringList(),R.layout.recycler_item_address);
            viewHolder.recyclerview2.setLayoutManager(new LinearLayoutManager(getActivity()));
            viewHolder.recyclerview2.setAdapter(myAdapter);
            viewHolder.tvDate.setText(TlfxUtil.OrderDate(oList.get(position).getDate()));
            // The label text and grey colour are the same for every row.
            viewHolder.tvState.setText("已取消");
            viewHolder.tvState.setTextColor(getResources().getColor(R.color.ashes));
            viewHolder.tvDingdanhao.setText("订单号:" + oList.get(position).getOrder_id());
            // The click uses the position captured at bind time. User types 2, 3 and 4 each open a
            // different detail screen, and any other type does nothing. The order id is passed
            // under "orderId".
            viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(SpUtil.type() == 2){
                        startActivity(new Intent(getActivity(), OrderDetailedActivity.class).putExtra("orderId", oList.get(position).getOrder_id()));
                    }else if(SpUtil.type() == 3){
                        startActivity(new Intent(getActivity(), XsgOrderDetailedActivity.class).putExtra("orderId",oList.get(position).getOrder_id()));
                    }else if(SpUtil.type() == 4){
                        startActivity(new Intent(getActivity(), DjOrderDetailedActivity.class).putExtra("orderId",oList.get(position).getOrder_id()));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return oList.size();
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvState;
        TextView tvDate;
        TextView tvDingdanhao;
        RecyclerView recyclerview2;
        TextView tvDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvState = itemView.findViewById(R.id.tv_state1);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDingdanhao = itemView.findViewById(R.id.tv_dingdanhao);
            recyclerview2 = itemView.findViewById(R.id.recyclerview2);
            tvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }
    private boolean isShow;
}

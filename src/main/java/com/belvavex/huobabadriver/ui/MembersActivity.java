/*
 * Shows the driver's membership page: the avatar, the current level, the validity period and a
 * list of packages to buy. Each time the screen resumes, it posts an empty JSON body to the
 * member-info endpoint. The answer is handled in onNetJSONObject, which stores level and balance,
 * fills the header, rebuilds mList from the package array and refreshes the adapter. The adapter
 * draws each row from two packages. Its buy button either refuses, because the stored level marks
 * a member, or opens HuiyuanTequanActivity with the row's bean and the stored balance. Level and
 * balance are shared between the response handler and the click listener, so a click before the
 * first answer sees 0 for both.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.BaseRecyAdapter;
import com.belvavex.huobabadriver.adapter.BaseViewHolder;
import com.belvavex.huobabadriver.bean.MembersListBean;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembersActivity extends CommonActivity {

    @BindView(R.id.circleimage)
    CircleImageView circleimage;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_daoqi)
    TextView tvDaoqi;
    @BindView(R.id.tv_privilege)
    TextView tvPrivilege;
    @BindView(R.id.vip_date_time)
    TextView vip_date_time;
    /**
     * Holds the level from the last server answer; a member (1 to 3) cannot buy another package.
     */
    private int leve;
    /**
     * Balance from the last member-info answer; it keeps its previous value (0.0 at first) when
     * the answer has no balance key, and it is passed to the purchase screen.
     */
    private double balance;
    /**
     * Rows shown by the adapter; each bean joins two consecutive server packages, and the list is
     * cleared and refilled on every answer.
     */
    private List<MembersListBean> mList = new ArrayList<>();
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_members);

    }

    @Override
    public void bindView() {
        setTitle("会员服务");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(this, mList, R.layout.listview_item_members);
        recyclerView.setAdapter(adapter);
        if (MyApplication.getImage().startsWith("http")) {
            Glide.with(this).load(MyApplication.getImage()).dontAnimate().placeholder(R.drawable.morentouxiang).error(R.drawable.morentouxiang).into(circleimage);
        } else {
            // relative avatar paths are served from the app server
            Glide.with(this).load("https://www.freight-app.example/api" + MyApplication.getImage()).dontAnimate().placeholder(R.drawable.morentouxiang).error(R.drawable.morentouxiang).into(circleimage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the data is fetched again whenever the screen returns to the
        // foreground, for example after coming back from the purchase screen.
        doGetDate();
    }

    @Override
    public void doGetDate() {
        // The request body is an empty JSON object; the reply is handled in onNetJSONObject below.
        doAtyPost("https://www.freight-app.example/api/user/checkMemberInfo", new JSONObject().toString());
    }

    @OnClick(R.id.tv_privilege)
    public void onViewClicked() {
    }

    /**
     * Binds one row per MembersListBean; getters ending in 1 read the first package of the pair,
     * and those ending in 2 read the second.
     */
    class MyAdapter extends BaseRecyAdapter<MembersListBean> {
        public MyAdapter(Context context, List<MembersListBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(final Context mContext, RecyclerView.ViewHolder holder, final List<MembersListBean> list, final int position) {
            // Types 1 to 3 choose the row's level title and description text; any other type sets
            // neither view.
            if (list.get(position).getType() == 1) {
                ((BaseViewHolder) holder).setText(R.id.tv_level, "初级会员");
                ((BaseViewHolder) holder).setText(R.id.tv_shuoming, "有单你先抢；想赚就赚；初级会员专享；兼职接单；每天3单;");
            } else if (list.get(position).getType() == 2) {
                ((BaseViewHolder) holder).setText(R.id.tv_level, "高级会员");
                ((BaseViewHolder) holder).setText(R.id.tv_shuoming, "有单你先抢；轻松赚一万；高级会员专享；全职接单；每天3单;");
            } else if (list.get(position).getType() == 3) {
                ((BaseViewHolder) holder).setText(R.id.tv_level, "超级会员");
                ((BaseViewHolder) holder).setText(R.id.tv_shuoming, "有单你先抢；轻松赚二万；超级会员专享；全职接单；接单无上限;");
            }
            ((BaseViewHolder) holder).setText(R.id.tv_tianshu1, list.get(position).getTianshu1() + "天");
            ((BaseViewHolder) holder).setText(R.id.tv_tianshu2, list.get(position).getTianshu2() + "天");
            ((BaseViewHolder) holder).setShanchuxian(R.id.tv_yuanjia1, "原价 " + list.get(position).getYuanjia1());
            ((BaseViewHolder) holder).setShanchuxian(R.id.tv_yuanjia2, "原价 " + list.get(position).getYuanjia2());
            // The hot badge shows only when both packages of the row have is_hot equal to 1; a
            // single hot package hides it.
            if (list.get(position).getIs_hot2() == 1 && list.get(position).getIs_hot1() == 1) {
                ((BaseViewHolder) holder).isVisibility(R.id.iv_rexiao, View.VISIBLE);
            } else {
                ((BaseViewHolder) holder).isVisibility(R.id.iv_rexiao, View.GONE);
            }

            ((BaseViewHolder) holder).setText(R.id.tv_zhekou1, "¥" + list.get(position).getZhekou1());
            ((BaseViewHolder) holder).setText(R.id.tv_zhekou2, "¥" + list.get(position).getZhekou2());
            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_chengwei, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The driver's own level decides: members are told they already are one.
                    if (leve == 1 || leve == 2 || leve == 3) {
                        ToastUtil.showMessageShort("抱歉，您已经是会员！");
                    } else {
                        // The type extra is the row position plus 4, so row 0 sends 4 and row 2
                        // sends 6; the balance sent is whatever the last answer held.
                        startActivity(new Intent(MembersActivity.this, HuiyuanTequanActivity.class)
                                .putExtra("type", position + 4)
                                .putExtra("balance", balance)
                                .putExtra("bean", (Serializable) mList.get(position)));
                    }

                }
            });
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        try {
            // The level is also copied app-wide through MyApplication.setLevel; levels outside 1
            // to 3 leave tvLevel's text as it was.
            leve = json.getInt("level");
            if (json.getInt("level") == 1) {
                tvLevel.setText("初级会员");
            } else if (json.getInt("level") == 2) {
                tvLevel.setText("高级会员");
            } else if (json.getInt("level") == 3) {
                tvLevel.setText("超级会员");
            }
            MyApplication.setLevel(json.getInt("level"));
            if (json.has("balance")) {
                balance = json.getDouble("balance");
            }

            // The period line shows only when both startTime and endTime are present and
            // non-empty; a missing key gives the empty default and hides the line.
            if (TextUtils.isEmpty(json.optString("startTime", "")) || TextUtils.isEmpty(json.optString("endTime", ""))) {
                vip_date_time.setVisibility(View.GONE);
            } else {
                vip_date_time.setVisibility(View.VISIBLE);
                vip_date_time.setText(String.format(getString(R.string.vip_times), json.optString("startTime"), json.optString("endTime")));
            }

            // Clearing first makes a repeat answer replace the rows instead of adding to them; if
            // a later key is missing, the JSONException skips notifyDataSetChanged and leaves the
            // list cleared or only partly refilled.
            mList.clear();
            final JSONArray info = json.getJSONArray("list");
            // entries come in pairs; each pair fills one list row
            for (int i = 0; i < info.length(); i++) {
                // Only even indexes start a row, reading entries i and i + 1, so four entries give
                // two rows from (0,1) and (2,3); the row's type comes from the first entry of the
                // pair only.
                if (i % 2 == 0) {
                    MembersListBean bean = new MembersListBean();
                    bean.setType(info.getJSONObject(i).getInt("type"));
                    bean.setMs_id1(info.getJSONObject(i).getInt("ms_id"));
                    bean.setMs_id2(info.getJSONObject(i + 1).getInt("ms_id"));
                    bean.setIs_hot1(info.getJSONObject(i).getInt("is_hot"));
                    bean.setIs_hot2(info.getJSONObject(i + 1).getInt("is_hot"));
                    bean.setTianshu1(info.getJSONObject(i).getInt("time") + "");
                    // The second duration joins time, a fixed label and give_time, and the adapter
                    // then appends the day suffix: time 30 with give_time 5 shows as "30天+赠送 5天",
                    // while the first duration shows plainly, e.g. "30天".
                    bean.setTianshu2(info.getJSONObject(i + 1).getInt("time") + "天+赠送 " + info.getJSONObject(i + 1).getInt("give_time"));
                    bean.setZhekou1(info.getJSONObject(i).getDouble("price"));
                    bean.setZhekou2(info.getJSONObject(i + 1).getDouble("price"));
                    bean.setYuanjia1(info.getJSONObject(i).getDouble("original_price"));
                    bean.setYuanjia2(info.getJSONObject(i + 1).getDouble("original_price"));
                    mList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a three-column grid of twelve vehicle-type cells, ten named types with images and two
 * blank fillers. A tap on an active cell opens CheliangGuigeActivity with a 1-based type id and
 * the name. When that screen returns RESULT_OK, its "bean" and "value" extras are passed straight
 * back as this activity's result and the activity closes. Positions 4, 8 and 9 are drawn grey and
 * only show a toast, and the two fillers ignore taps.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.BaseRecyAdapter;
import com.belvavex.huobabadriver.adapter.BaseViewHolder;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CheLiangTypeActivity extends CommonActivity {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerview;

    private List<String> sList = new ArrayList<>();

    /**
     * These are indexed by adapter position and line up with the first ten names added in
     * doGetDate; the two filler positions have no image.
     */
    private int[] image = {
            R.drawable.img_mianbaoche,
            R.drawable.img_xiangshihuoche,
            R.drawable.img_pinbanche,
            R.drawable.img_gaolanche,
            R.drawable.img_matouguiche,
            R.drawable.img_baowenche,
            R.drawable.img_lengcangche,
            R.drawable.img_zixieche,
            R.drawable.img_chache,
            R.drawable.img_diaoche

    };
    private static final int SELECT_TYPE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_cheliang_type);
    }

    @Override
    public void bindView() {
        setTitle("车型选择");
        // Each doGetDate call appends twelve more names and another divider, so it runs once per
        // activity.
        doGetDate();
    }

    @Override
    public void doGetDate() {
        sList.add("面包车");
        sList.add("厢式货车");
        sList.add("平板车");
        sList.add("高栏车");
        sList.add("码头柜车");
        sList.add("保温车");
        sList.add("冷藏车");
        sList.add("自卸车");
        sList.add("叉车");
        sList.add("吊车");
        // The two blank names fill the last row, so 12 cells make exactly 4 rows of 3.
        sList.add(" ");
        sList.add(" ");

        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));// 布局管理器。
        recyclerview.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.recy_view)));// 添加分割线。
        recyclerview.setSwipeItemClickListener(this.mItemClickListener);// 条目点击监听。

        MyAdapter mAdapter = new MyAdapter(this, sList, R.layout.listview_item_cheliang);
        recyclerview.setAdapter(mAdapter);
    }

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int adapterPosition) {

            // Positions 10 and 11 are the blank fillers.
            if (adapterPosition == 10 || adapterPosition == 11) {
                return;
            } else if (adapterPosition == 8 || adapterPosition == 4 || adapterPosition == 9) {
                ToastUtil.showMessageShort("功能尚未完善，敬请期待！");
                return;
            }

            // cyid is the position plus one, so 面包车 at position 0 sends 1 and 冷藏车 at position 6
            // sends 7.
            startActivityForResult(new Intent(CheLiangTypeActivity.this, CheliangGuigeActivity.class)
                    .putExtra("cyid", adapterPosition + 1)
                    .putExtra("chexingName", sList.get(adapterPosition)), SELECT_TYPE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child result leaves this screen open for another choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_TYPE:
                    LogUtil.e("CheLiangType");
                    Intent intent = new Intent();
                    // Both extras are copied unchanged from the child's result.
                    intent.putExtra("bean", data.getSerializableExtra("bean"));
                    intent.putExtra("value", data.getStringExtra("value"));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    class MyAdapter extends BaseRecyAdapter<String> {


        public MyAdapter(Context context, List<String> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(Context context, RecyclerView.ViewHolder holder, List<String> list, int position) {
            BaseViewHolder myHolder = (BaseViewHolder) holder;

            myHolder.setText(R.id.tv_cheliang, list.get(position));
            // The image array has only ten entries, so the fillers skip it, and position 10 would
            // be out of range.
            if (position != 10 && position != 11)
                myHolder.setImageResource(R.id.iv_cheliang, image[position]);
            // These positions are greyed to match the ones the click listener rejects, and every
            // other cell uses the normal colour.
            if (position == 8 || position == 4 || position == 9) {
                myHolder.setTextColor(R.id.tv_cheliang, R.color.edit_hint);
            } else {
                myHolder.setTextColor(R.id.tv_cheliang, R.color.ashes);
            }

        }
    }


}

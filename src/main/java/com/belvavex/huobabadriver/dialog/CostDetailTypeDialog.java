/*
 * Offers cost types as a grid plus a free-text field, and reports the choice through
 * DialogLisenterBack under the fixed key "CostDetailType". The constructor binds the views and
 * handlers, but the grid has no adapter until Data supplies the list, so Data must be called
 * before the dialog is shown. Tapping a cell marks it as selected, reports its text and dismisses.
 * The confirm button reports the typed text instead, and the cancel area only dismisses.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用明细类型选择dialog
 */
public class CostDetailTypeDialog extends ComonDialog implements View.OnClickListener {
    private MyAdapter myAdapter;
    /**
     * Index of the highlighted cell, or -1 for none; it is kept across showings of the same
     * instance.
     */
    private int mSelect = -1;
    private GridView gridview;
    private EditText othersCostDetailEt;
    private Button sureBtn;
    private LinearLayout cancelPopLl;
    private TextView title_tv;

    private List<String> sList = new ArrayList<String>();

    private DialogLisenterBack dBack;

    public CostDetailTypeDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        setContentView(R.layout.cost_detail_type_dialog);
        bindDialog();
    }

    public void bindDialog() {
        // tvDialogTitle and bottomBtnLl come from ComonDialog; they are hidden here because this
        // layout shows its own title_tv and buttons.
        tvDialogTitle.setVisibility(View.GONE);
        bottomBtnLl.setVisibility(View.GONE);
        gridview = findViewById(R.id.gridview);
        othersCostDetailEt = findViewById(R.id.others_cost_detail_et);
        sureBtn = findViewById(R.id.others_sure_btn);
        cancelPopLl = findViewById(R.id.cancel_pop_ll);
        title_tv = findViewById(R.id.title_tv);
        sureBtn.setOnClickListener(this);
        cancelPopLl.setOnClickListener(this);
        title_tv.setText("费用类型");
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the redraw when the cell that is already selected is tapped again.
                if (position != mSelect) {
                    mSelect = position;
                    myAdapter.notifyDataSetChanged();
                }

                dBack.okLisenger("CostDetailType", "" + sList.get(position));
                dismiss();
            }
        });

    }

    /**
     * Stores the caller's list itself rather than a copy and builds a new adapter over it; mSelect
     * is not reset, so an index chosen earlier may highlight a different entry of the new list.
     */
    public void Data(List<String> data) {

        sList = data;
        myAdapter = new MyAdapter(getContext(), 0, sList);
        gridview.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_pop_ll:
                dismiss();
                break;
            case R.id.others_sure_btn:
                // Text that is blank or only spaces shows a toast and returns, leaving the dialog
                // open; otherwise the trimmed text is sent.
                if (TextUtils.isEmpty(othersCostDetailEt.getText().toString().trim())) {
                    ToastUtil.showMessageShort("请输入其它费用类型");
                    return;
                }
                dBack.okLisenger("CostDetailType", othersCostDetailEt.getText().toString().trim());
                dismiss();
                break;
        }
    }

    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.gridview_item_survey, null);
                viewHolder.tvType = convertView.findViewById(R.id.tv_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvType.setText(getItem(position).toString());
            // Both branches set the background and the color because rows are recycled. With
            // mSelect 2, cell 2 gets the selected shape and share_yellows text, while a reused
            // view that was selected earlier is reset to the normal shape and grey666.
            if (mSelect == position) {
                viewHolder.tvType.setBackgroundResource(R.drawable.shape_chepai_sel);
                viewHolder.tvType.setTextColor(getContext().getResources().getColor(R.color.share_yellows));
            } else {
                viewHolder.tvType.setBackgroundResource(R.drawable.shape_chepai_nor);
                viewHolder.tvType.setTextColor(getContext().getResources().getColor(R.color.grey666));
            }

            return convertView;
        }
    }

    class ViewHolder {

        TextView tvType;
    }
}

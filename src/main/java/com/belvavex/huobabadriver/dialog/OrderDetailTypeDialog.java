/*
 * Lets the user pick one string from a grid or type a custom one, and reports the choice through
 * the listener under tag "OrderDetailType" before closing. Callers must call Data after
 * construction to fill the grid. The list passed to Data backs both the adapter and the click
 * lookup. The inner adapter highlights the cell at mSelect, which the grid click handler updates,
 * so the highlighted cell and the reported value come from the same position.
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

public class OrderDetailTypeDialog extends ComonDialog implements View.OnClickListener {

    private GridView gridview;
    /**
     * Index of the highlighted cell; -1 means none, so no cell matches when the grid is first
     * drawn.
     */
    private int mSelect = -1;
    private MyAdapter myAdapter;
    /**
     * Replaced by the list passed to Data; the empty initial list only exists until that call.
     */
    private List<String> sList = new ArrayList<>();
    private EditText othersCostDetailEt;
    private Button sureBtn;
    private LinearLayout cancelPopLl;
    private DialogLisenterBack dBack;

    public OrderDetailTypeDialog(Context context, DialogLisenterBack dBack){
        super(context,dBack);
        this.dBack=dBack;
        setContentView(R.layout.cost_detail_type_dialog);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        // tvDialogTitle and bottomBtnLl are inherited from ComonDialog. Hiding them leaves only
        // this layout's grid, text field and buttons visible.
        tvDialogTitle.setVisibility(View.GONE);
        bottomBtnLl.setVisibility(View.GONE);
        gridview = findViewById(R.id.gridview);
        othersCostDetailEt = findViewById(R.id.others_cost_detail_et);
        sureBtn = findViewById(R.id.others_sure_btn);
        cancelPopLl = findViewById(R.id.cancel_pop_ll);

        sureBtn.setOnClickListener(this);
        cancelPopLl.setOnClickListener(this);


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid is redrawn only when the selection changes. Tapping the same cell again
                // skips the redraw but still reports and closes.
                if (position != mSelect) {
                    mSelect = position;
                    myAdapter.notifyDataSetChanged();
                }
                // The value is read from sList at the tapped position, which matches the adapter
                // because Data gives both the same list. Appending "" turns a null entry into the
                // text "null".
                dBack.okLisenger("OrderDetailType", sList.get(position) + "");

                dismiss();
            }
        });
    }

    /**
     * Must run before the dialog is used; until then the grid has no adapter and myAdapter is
     * null. Example: after Data(["A","B"]), tapping the second cell reports "B".
     */
    public void Data(List<String> data){
        sList=data;
        myAdapter = new MyAdapter(getContext(), 0, data);
        gridview.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_pop_ll:
                dismiss();
                break;
            case R.id.others_sure_btn:
                // Blank or whitespace-only custom text shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(othersCostDetailEt.getText().toString().trim())){
                    ToastUtil.showMessageShort("请输入其它货物类型");
                    return;
                }
                dBack.okLisenger("OrderDetailType", othersCostDetailEt.getText().toString().trim());
                dismiss();
                break;
        }
    }

    /**
     * Resource id 0 is passed because getView inflates gridview_item_survey itself instead of
     * relying on ArrayAdapter's own item layout.
     */
    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId, List<String> objects)
        {
            super(context, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell brings its holder in its tag, so findViewById runs only when a new
            // cell is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.gridview_item_survey, null);
                holder.tvType = convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvType.setText(getItem(position).toString());

            // Each bind sets both background and text color, because a recycled cell may still
            // carry the selected style from another position.
            if (mSelect == position) {
                holder.tvType.setBackgroundResource(R.drawable.shape_chepai_sel);
                holder.tvType.setTextColor(getContext().getResources().getColor(R.color.share_yellows));
            } else {
                holder.tvType.setBackgroundResource(R.drawable.shape_chepai_nor);
                holder.tvType.setTextColor(getContext().getResources().getColor(R.color.grey666));
            }

            return convertView;
        }

    }

    class ViewHolder {
        TextView tvType;
    }
}

/*
 * Shows survey sources as a grid of names. Tapping one highlights it, reports its source id under
 * tag "2" and closes the dialog. Data supplies the SurveyBean list, which both the adapter and the
 * click handler read, so the reported id always belongs to the tapped name. The grid is the only
 * input here: there is no free-text field or cancel button.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.SurveyBean;

import java.util.ArrayList;
import java.util.List;

public class SurveyDialog extends ComonDialog {

    private GridView gridview;
    /**
     * 调查方式集合
     */
    private List<SurveyBean> sList = new ArrayList<>();
    private MyAdapter myAdapter;
    private DialogLisenterBack dBack;
    /**
     * Position of the highlighted cell; -1 means nothing is highlighted until the first tap.
     */
    private int mSelect = -1;


    public SurveyDialog(Context context, DialogLisenterBack dBack){
        super(context,dBack);
        this.dBack=dBack;
        setContentView(R.layout.dialog_survey);
        bindDialog();
    }

    @Override
    public void bindDialog() {

        gridview = findViewById(R.id.gridview);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The redraw happens only when a different cell is tapped; repeat taps still
                // report and close.
                if (position != mSelect) {
                    mSelect = position;
                    myAdapter.notifyDataSetChanged();
                }
                // Reports the source id rather than the displayed name. Appending "" turns it into
                // a String whatever its declared type.
                dBack.okLisenger("2", sList.get(position).getSource_id() + "");

                dismiss();
            }
        });
    }

    /**
     * Call after construction and before showing the dialog; the grid has no adapter and myAdapter
     * stays null until this runs.
     */
    public void Data(List<SurveyBean> data){
        sList=data;
        myAdapter = new MyAdapter(getContext(), 0, data);
        gridview.setAdapter(myAdapter);
    }


    class MyAdapter extends ArrayAdapter<SurveyBean> {

        public MyAdapter(Context context, int textViewResourceId, List<SurveyBean> objects)
        {
            super(context, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a new cell is inflated and has its view looked up; a recycled one gets its
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.gridview_item_survey, null);
                holder.tvType = convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvType.setText(getItem(position).getSource_name());

            // Both branches set background and color, so a recycled cell never keeps another
            // position's highlight.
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

/*
 * Shows four fixed complaint reasons in a list, reports the tapped one through DialogLisenterBack
 * together with the type set by setType, and then dismisses; the cancel view only dismisses.
 * bindDialog runs from the constructor, so setType may only be called afterwards, once the title
 * view exists.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉公共的dialog
 */
public class ComplaintsDialog extends ComonDialog implements
    View.OnClickListener {

  private List<String>  sList = new ArrayList<String>();
  private DialogLisenterBack dBack;
  private ListView listview;
  private int type;
  private TextView tvTuosuTitle;

  public ComplaintsDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.dBack = dBack;
    setContentView(R.layout.dialog_complaints);
    bindDialog();
  }


  /**
   * 5 and 6 switch the title; any other value keeps the layout title but is still reported, and 0
   * is reported if this is never called.
   */
  public void setType(int type) {
    this.type = type;
    if (type == 5) {
      tvTuosuTitle.setText("订单取消");
    } else if (type == 6) {
      tvTuosuTitle.setText("投诉");
    }
  }

  @Override
  public void bindDialog() {
    sList.add("联系不上客户");
    sList.add("客户态度恶劣");
    sList.add("客户不支付其它费用");
    sList.add("客户中途改变目的地");
    tvTuosuTitle = findViewById(R.id.tv_tuosu_title);
    listview = findViewById(R.id.listview);
    // The resource id 0 is ignored because MyAdapter.getView inflates its own row layout.
    MyAdapter myAdapter = new MyAdapter(getContext(), 0, sList);
    listview.setAdapter(myAdapter);
    findViewById(R.id.tv_quxiao).setOnClickListener(this);
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row, the last included, passes its own text; for example, after setType(6) a tap
        // on position 1 sends ("6", "客户态度恶劣").
        dBack.okLisenger(type+"", sList.get(position));
        dismiss();
      }
    });
  }

  @Override
  public void onClick(View v) {
    dismiss();
  }


  class MyAdapter extends ArrayAdapter<String> {

    public MyAdapter(Context context, int resource, List<String> objects) {
      super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // Recycled rows reuse the ViewHolder kept in their tag, so each row looks up its TextView
      // only once.
      ViewHolder viewHolder = null;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = View.inflate(getContext(), R.layout.listview_item_tousu, null);
        viewHolder.tvTousu = convertView.findViewById(R.id.tv_tousu);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      viewHolder.tvTousu.setText(getItem(position));

      return convertView;
    }
  }

  class ViewHolder {

    TextView tvTousu;
  }
}

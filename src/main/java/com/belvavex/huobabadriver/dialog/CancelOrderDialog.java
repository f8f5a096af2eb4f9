/*
 * Lets the driver pick a reason from a list and reports it through DialogLisenterBack. The
 * constructor stores mTypeData before calling bindDialog, which fills sList, binds the title and
 * list views and wires the item and cancel handlers; the list contents depend on mTypeData, so it
 * must be set first. setType must be called after construction because it writes to the title view
 * bound there, and its value is sent as the callback type string. A tap on any reason reports it
 * and dismisses, while the cancel view only dismisses.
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
 * 取消订单
 */
public class CancelOrderDialog extends ComonDialog implements
    View.OnClickListener {
  /**
   * 取消订单
   */
  private List<String>  sList = new ArrayList<String>();
  private DialogLisenterBack dBack;
  private ListView listview;
  private int type;
  private TextView tvTuosuTitle;
  /**
   * Left at 0 by the two-argument constructor, which yields the full list of eight reasons.
   */
  private int mTypeData ;

  public CancelOrderDialog(Context context, DialogLisenterBack dBack) {
    super(context, dBack);
    this.dBack = dBack;
    setContentView(R.layout.dialog_complaints);
    bindDialog();
  }
  public CancelOrderDialog(Context context, DialogLisenterBack dBack, int mTypeData) {
    super(context, dBack);
    this.dBack = dBack;
    this.mTypeData = mTypeData;
    setContentView(R.layout.dialog_complaints);
    bindDialog();
  }


  /**
   * Must run after the constructor has bound tvTuosuTitle; values other than 5 and 6 keep the
   * layout's title but are still sent as the callback type, and 0 is sent if this is never called.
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
    sList.add("客户不支付其它费用");
    sList.add("联系不上客户");
    sList.add("客户恶意下单，下假单");
    // For 7 or 8 only three reasons plus 其它 remain, four rows in all, so 其它 sits at position 3
    // instead of 7.
    if (mTypeData == 7 || mTypeData==8){
    }else {
      sList.add("客户中途改变目的地");
      sList.add("客户取消订单");
      sList.add("客户态度恶劣");
      sList.add("地图定位错误");
    }
    sList.add("其它");

    tvTuosuTitle = findViewById(R.id.tv_tuosu_title);
    listview = findViewById(R.id.listview);
    MyAdapter myAdapter = new MyAdapter(getContext(), 0, sList);
    listview.setAdapter(myAdapter);
    // The cancel view goes through onClick, which only dismisses and never calls dBack.
    findViewById(R.id.tv_quxiao).setOnClickListener(this);
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the last item ("其它") is sent without a reason text
        if (position==sList.size()-1){
          dBack.okLisenger(type+"", "");
          dismiss();
        }else {
          dBack.okLisenger(type+"", sList.get(position));
          dismiss();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    dismiss();
  }


  /**
   * The resource id of 0 is never used because getView inflates its own row layout.
   */
  class MyAdapter extends ArrayAdapter<String> {

    public MyAdapter(Context context, int resource, List<String> objects) {
      super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // A recycled row carries its ViewHolder in the tag, so findViewById runs only when a row is
      // first inflated.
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

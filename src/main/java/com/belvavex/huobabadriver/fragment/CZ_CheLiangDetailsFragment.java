/*
 * Shows the driver's vehicle details and lets the driver ask to change them. Each time the
 * fragment becomes visible it posts status 3 to driverPersonalCenter; onFragmentJSONObject tells
 * the responses apart by URL, fills the views from that reply and keeps the size figures in
 * guigeBean. The change link first posts to driverHome. It opens RegisteredActivity only when the
 * reply's robOrder is 1, and otherwise shows a toast.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.GuigeBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//车辆详情Fragment
public class CZ_CheLiangDetailsFragment extends CommonFragment implements DialogLisenterBack{
    /**
     * Public, and filled from each personal-center reply: cs_id from specification, cy_id from
     * type, and load and dimensions only when car_load is non-zero.
     */
    public GuigeBean guigeBean = new GuigeBean();
    private View view;
    @BindView(R.id.iv_paizhao)
    ImageView ivPaizhao;
    @BindView(R.id.tv_chepaihao)
    TextView tvChePaiHao;
    @BindView(R.id.tv_cheliang_type)
    TextView tvCheliangType;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_guige)
    TextView tvGuige;
    @BindView(R.id.tv_nianjian_date)
    TextView tvNianjianDate;
    @BindView(R.id.tv_baoxian_date)
    TextView tvBaoxianDate;
    @BindView(R.id.tv_jixian)
    TextView tvJixian;
    @BindView(R.id.tv_fanwei)
    TextView tvFanwei;
    @BindView(R.id.tv_chepai_update)
    TextView tvChepaiUpdate;
    /**
     * Last robOrder value from driverHome; 1 is the only value that lets the driver open the
     * change screen.
     */
    private int mRobOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once and is reused when the fragment's view is
        // recreated, so later calls return the same already-bound view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cz_cheliangdetails, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // A JSONException from put is only printed, and in that case no request is sent.
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("status", 3);
            doPost("https://www.freight-app.example/api/user/driverPersonalCenter", requestObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_chepai_update)
    public void OnClick() {
        // Without a stored uid the click does nothing, and no request goes out.
        if(!TextUtils.isEmpty(SpUtil.uid())) {
            doPost("https://www.freight-app.example/api/user/driverHome", new JSONObject().toString());
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        Intent intent = new Intent(getActivity(), RegisteredActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFragmentJSONObject(JSONObject json, String url) {
        super.onFragmentJSONObject(json, url);
        // Fields are read in order inside one try, so a missing required key such as type,
        // license_plate_number or overload stops the update there. Views set before it keep the
        // new values, and later ones keep the old.
        if (url.equals("https://www.freight-app.example/api/user/driverPersonalCenter")){
            try {
                if (json.has("specification")) guigeBean.setCs_id(json.getInt("specification"));
                if (json.has("type")) guigeBean.setCy_id(json.getInt("type"));

                // optDouble returns 0 for an absent or unparsable car_load, so those cases leave
                // guigeBean's load and dimensions as they were; length, wide and high are copied
                // without a check of their own.
                if (json.optDouble("car_load",0)!=0.0){
                    guigeBean.setCar_load(json.optDouble("car_load"));
                    guigeBean.setLength(json.optDouble("length"));
                    guigeBean.setWide(json.optDouble("wide"));
                    guigeBean.setHigh(json.optDouble("high"));
                }
                // An absent or empty car_load or capacity just drops that part of the label.
                // Example: car_load "1.5" and capacity "8" give "  载重1.5吨  8方".
                String ZAI = TextUtils.isEmpty(json.optString("car_load")) ? "" : "  载重" + json.getString("car_load") + "吨";
                String FANG = TextUtils.isEmpty(json.optString("capacity")) ? "" : "  " + json.getString("capacity") + "方";
                // Types 1 to 10 map to a vehicle name followed by the load and volume label; any
                // other type leaves the text unchanged.
                switch (json.getInt("type")) {
                    case 1:
                        tvCheliangType.setText("面包车" + ZAI + FANG);
                        break;
                    case 2:
                        tvCheliangType.setText("厢式货车" + ZAI + FANG);
                        break;
                    case 3:
                        tvCheliangType.setText("平板车" + ZAI + FANG);
                        break;
                    case 4:
                        tvCheliangType.setText("高栏车" + ZAI+ FANG);
                        break;
                    case 5:
                        tvCheliangType.setText("码头柜车" + ZAI + FANG);
                        break;
                    case 6:
                        tvCheliangType.setText("保温车" + ZAI + FANG);
                        break;
                    case 7:
                        tvCheliangType.setText("冷藏车" + ZAI + FANG);
                        break;
                    case 8:
                        tvCheliangType.setText("自卸车" + ZAI + FANG);
                        break;
                    case 9:
                        tvCheliangType.setText("叉车" + ZAI + FANG);
                        break;
                    case 10:
                        tvCheliangType.setText("吊车" + ZAI + FANG);
                        break;
                    default:
                        break;
                }
                // Commas in the special specification list become tabs, so "a,b" shows as a and b
                // separated by a tab.
                if (json.has("special_specification"))
                    tvGuige.setText(json.getString("special_specification").replaceAll(",","\t"));
                tvChePaiHao.setText(json.getString("license_plate_number"));
                // The first lookup uses getString, so a missing colour throws and skips the rest.
                // A colour that matches none of the four leaves the plate background unchanged.
                if (json.getString("license_plate_color").equals("蓝牌")) {
                    ivPaizhao.setBackgroundResource(R.drawable.lanpai);
                } else if (json.optString("license_plate_color").equals("黄牌")) {
                    ivPaizhao.setBackgroundResource(R.drawable.huangpai);
                } else if (json.optString("license_plate_color").equals("绿牌")) {
                    ivPaizhao.setBackgroundResource(R.drawable.lvpai);
                } else if (json.optString("license_plate_color").equals("黄绿牌")) {
                    ivPaizhao.setBackgroundResource(R.drawable.huanglvpai);
                }
                // overload is shown with a tonne suffix and order_scope with a kilometre suffix.
                tvJixian.setText(json.getString("overload") + "吨");
                tvFanwei.setText(json.getString("order_scope") + "公里");
                // Keeps at most the first 11 characters of the formatted date (the date alone); a
                // date never entered stays empty.
                tvBaoxianDate.setText(String.format("%.11s", TlfxUtil.YEARS_MONTH_DAY(json.getString("insurance_endtime"))));
                tvNianjianDate.setText(String.format("%.11s", TlfxUtil.YEARS_MONTH_DAY(json.getString("as_endtime"))));
                // The three doubles are joined with asterisks, so 4.2, 1.8 and 1.9 give
                // 4.2*1.8*1.9; whole numbers keep a trailing .0, as in 4.0.
                tvSize.setText(json.getDouble("length")+"*"+json.getDouble("wide")+"*"+json.getDouble("high"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://www.freight-app.example/api/user/driverHome")) {
            try {
                // A missing robOrder throws, so neither the toast nor the change screen appears.
                mRobOrder = json.getInt("robOrder");
                if (mRobOrder != 1) {
                    ToastUtil.showMessageShort("请在“休息中”状态申请变更");
                } else {
                    Intent intent = new Intent(getActivity(), RegisteredActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

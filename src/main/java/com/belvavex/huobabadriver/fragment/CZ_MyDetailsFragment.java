/*
 * Shows the driver's personal profile and offers a link to change it. Becoming visible posts
 * status 2 to driverPersonalCenter, and the reply fills the name, gender, ID, address, emergency
 * contact and body figures. The change link posts to driverHome and, as in the vehicle-details
 * fragment, opens RegisteredActivity only when robOrder is 1. Both replies arrive through
 * onFragmentJSONObject, which branches on the URL.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//Fragment详情
public class CZ_MyDetailsFragment extends CommonFragment implements DialogLisenterBack{

    private View view;
    /**
     * Last robOrder from driverHome; only 1 opens the change screen, and any other value shows a
     * toast.
     */
    private int mRobOrder;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_sfz_date)
    TextView tvSfzDate;
    @BindView(R.id.tv_jsz_date)
    TextView tvJszDate;
    @BindView(R.id.tv_jinji_name)
    TextView tvJinjiName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_my_update)
    TextView tvMyUpdate;
    @BindView(R.id.tv_gender) TextView tv_gender;
    @BindView(R.id.tv_address) TextView tv_address;
    @BindView(R.id.tv_height) TextView tv_height;
    @BindView(R.id.tv_weigh) TextView tv_weigh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only once; later calls return the cached view with its bindings.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cz_mydetails, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    //获取司机个人资料
    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("status", 2);
            doPost("https://www.freight-app.example/api/user/driverPersonalCenter", requestObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.tv_my_update)
    public void onViewClicked() {
        // With no stored uid the click sends nothing.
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
        try {
            // This branch matches with contains rather than equals, so any URL containing the
            // personal-center address is handled here. Each getString or getDouble throws on a
            // missing key, which ends the update at that field with the earlier views already
            // filled.
            if (url.contains("https://www.freight-app.example/api/user/driverPersonalCenter")) {
                   // Province, city and urban area are joined with single spaces, while surname
                   // and name are joined with no space.
                   tvCity.setText(json.getString("province_name") + " " + json.getString("city_name") + " " + json.getString("urban_area"));
                   tvName.setText(json.getString("surname") + json.getString("name"));
                   // sex 0 shows female; every other value, whether 1 or not, shows male.
                   tv_gender.setText(json.getInt("sex") == 0 ? "女" : "男");
                   tvCard.setText(json.getString("id_card"));
                   // Keeps at most the first 10 characters of the date string (yyyy-MM-dd); a date
                   // never entered stays empty.
                   tvSfzDate.setText(String.format("%.10s", json.getString("id_card_indate")));
                   tvJszDate.setText(String.format("%.10s", json.getString("driving_licence_indate")));
               tv_address.setText(json.getString("detailed_address"));
               tvJinjiName.setText(json.getString("emergency_contact"));
               tvPhone.setText(json.getString("emergency_uph"));
               // Height and weight print as doubles, so 175 becomes 175.0cm and 65 becomes 65.0kg.
               tv_height.setText(json.getDouble("stature") + "cm");
               tv_weigh.setText(json.getDouble("weight") + "kg");
            } else if (url.equals("https://www.freight-app.example/api/user/driverHome")) {
                mRobOrder = json.getInt("robOrder");
                // Any robOrder other than 1 shows a toast asking the driver to apply for changes
                // while in the resting state.
                if (mRobOrder != 1) {
                    ToastUtil.showMessageShort("请在“休息中”状态申请变更");
                }else{
                    Intent intent = new Intent(getActivity(), RegisteredActivity.class);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the hourly-worker profile read-only. When the page becomes visible it posts status 5 to
 * the personal-centre endpoint and copies the reply's fields into the text views, with dates cut
 * to ten characters. The update text opens a WarningDialog2 of type 4, and the dialog's confirm
 * callback opens XsgRegisteredActivity.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.ui.XsgRegisteredActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only personal details of an hourly worker (JibenziliaoActivity, type 3); the update button
 * leads to XsgRegisteredActivity after a confirmation.
 */
public class XsgMyDetailsFragment extends CommonFragment implements DialogLisenterBack {
    private View view;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_sfz_date)
    TextView tvSfzDate;
    @BindView(R.id.tv_yiwaixian)
    TextView tvYiwaixian;
    @BindView(R.id.tv_ywx_date)
    TextView tvYwxDate;
    @BindView(R.id.tv_shebao)
    TextView tvShebao;
    @BindView(R.id.tv_jiankanghao)
    TextView tvJiankanghao;
    @BindView(R.id.tv_jkz_date)
    TextView tvJkzDate;
    @BindView(R.id.tv_jinji_name)
    TextView tvJinjiName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_fanwei)
    TextView tvFanwei;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once; later onCreateView calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_xsg_mydetails, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            JSONObject jsonObject = new JSONObject();
            // Status 5 is the hourly-worker personal section, next to 6 for its photos.
            jsonObject.put("status", 5);
            doPost("https://www.freight.example/app/user/driverPersonalCenter", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject response, String url) {
        super.onFragmentJSONObject(response, url);
        try {
            // City and district are joined with no separator. A missing key makes getString throw,
            // which stops all the fields after it from being filled.
            tvCity.setText(response.getString("city_name") + response.getString("urban_area"));
            tvName.setText(response.getString("name"));
            tvCard.setText(response.getString("id_card"));
            tvSfzDate.setText(day(response.getString("id_card_indate")));
            tvYiwaixian.setText(response.getString("accident_insurance"));
            tvYwxDate.setText(day(response.getString("accident_insurance_indate")));
            tvShebao.setText(response.getString("social_security_number"));
            tvJiankanghao.setText(response.getString("health_certificate"));
            tvJkzDate.setText(day(response.getString("health_certificate_indate")));
            tvJinjiName.setText(response.getString("emergency_contact"));
            tvPhone.setText(response.getString("emergency_uph"));
            // order_scope is shown as a double, so 5 shows as "5.0".
            tvFanwei.setText(response.getDouble("order_scope") + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts a value longer than ten characters, such as a date followed by a time, to its first
     * ten; shorter values, empty ones included, are returned unchanged.
     */
    private String day(String s) {
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    @OnClick(R.id.tv_xsg_update)
    public void onViewClicked() {
        WarningDialog2 warningDialog = new WarningDialog2(getActivity(), this);
        warningDialog.setType(4, "");
        warningDialog.show();
        // A tap outside the dialog closes it as well.
        warningDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void okLisenger(String type, String value) {
        // type and value are ignored, so every call from the dialog opens the registration screen.
        startActivity(new Intent(getActivity(), XsgRegisteredActivity.class));
    }
}

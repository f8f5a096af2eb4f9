/*
 * Collects the personal details of an hourly-worker registration and keeps the chosen region ids
 * in public fields for the hosting activity to read. Each onVisible call with a stored uid posts a
 * request. Its reply is matched by url in onFragmentJSONObject and fills the text fields and the
 * three ids. The area row opens ProvinceActivity, and a result with code 200 sets the area text
 * and ids in onActivityResult. The three date rows open a year-month-day picker that writes the
 * chosen day back into the tapped row.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.ui.ProvinceActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal page of the hourly-worker registration (XsgRegisteredActivity page 0). The activity
 * reads the fields below and the three ids; areaId stays 0 until an area is picked or loaded.
 */
public class XsgRegisterMyFragment extends CommonFragment {
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_shenfenzheng)
    EditText etShenfenzheng;
    @BindView(R.id.tv_sfz_date)
    TextView tvSfzDate;
    @BindView(R.id.et_yiwaixian)
    EditText etYiwaixian;
    @BindView(R.id.tv_ywx_date)
    TextView tvYwxDate;
    @BindView(R.id.et_shebao)
    EditText etShebao;
    @BindView(R.id.et_jiankanghao)
    EditText etJiankanghao;
    @BindView(R.id.tv_jkz_date)
    TextView tvJkzDate;
    @BindView(R.id.et_jinji_name)
    EditText etJinjiName;
    @BindView(R.id.et_jinji_phone)
    EditText etJinjiPhone;
    @BindView(R.id.et_fanwei)
    EditText etFanwei;

    /**
     * Region ids come either from the picker result or from the loaded profile, whichever arrives
     * last; an id extra that is missing reads as 0.
     */
    public int provinceId;
    public int cityId;
    public int areaId;
    /**
     * The inflated view is kept across onCreateView calls, so the layout is inflated and bound
     * only once and typed text is not lost.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_xsg_registered_my, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // A signed-in worker edits the saved details; status 5 asks for the hourly-worker
        // personal section (6 is its photo section).
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject j = new JSONObject();
                j.put("status", 5);
                // The reply is handled in onFragmentJSONObject, which matches this exact url, so
                // each visit refills the fields from the server.
                doPost("https://www.freight.example/app/user/driverPersonalCenter", j.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with data counts; the request code is not checked.
        if (resultCode == 200 && data != null) {
            tvArea.setText(data.getStringExtra("value"));
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            areaId = data.getIntExtra("areaId", 0);
        }
    }

    @OnClick({R.id.tv_area, R.id.tv_sfz_date, R.id.tv_ywx_date, R.id.tv_jkz_date})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                startActivityForResult(new Intent(getActivity(), ProvinceActivity.class), 0);
                break;
            case R.id.tv_sfz_date:
                pickDate(tvSfzDate);
                break;
            case R.id.tv_ywx_date:
                pickDate(tvYwxDate);
                break;
            case R.id.tv_jkz_date:
                pickDate(tvJkzDate);
                break;
        }
    }

    // The activity turns these texts into stamps with TlfxUtil.dateToStamp, so the format is fixed.
    private void pickDate(final TextView target) {
        // The picker hands back the chosen day already as yyyy-MM-dd, and the callback writes it
        // into whichever row was tapped, so one helper serves all three dates.
        Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String time) {
                target.setText(time);
            }
        });
    }

    @Override
    public void onFragmentJSONObject(JSONObject j, String url) {
        super.onFragmentJSONObject(j, url);
        // A missing or mistyped key throws JSONException, which leaves every field after it
        // unchanged, the ids included.
        try {
            if (url.equals("https://www.freight.example/app/user/driverPersonalCenter")) {
                etName.setText(j.getString("name"));
                etShenfenzheng.setText(j.getString("id_card"));
                tvSfzDate.setText(day(j.getString("id_card_indate")));
                etYiwaixian.setText(j.getString("accident_insurance"));
                tvYwxDate.setText(day(j.getString("accident_insurance_indate")));
                etShebao.setText(j.getString("social_security_number"));
                etJiankanghao.setText(j.getString("health_certificate"));
                tvJkzDate.setText(day(j.getString("health_certificate_indate")));
                etJinjiName.setText(j.getString("emergency_contact"));
                etJinjiPhone.setText(j.getString("emergency_uph"));
                // The range is read as a double, so a value of 5 shows as 5.0.
                etFanwei.setText(j.getDouble("order_scope") + "");
                // City and area names are joined with no separator between them.
                tvArea.setText(j.getString("city_name") + j.getString("urban_area"));
                provinceId = j.getInt("province");
                cityId = j.getInt("city");
                areaId = j.getInt("area");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Keeps the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" value.
    private String day(String s) {
        return s.length() > 10 ? s.substring(0, 10) : s;
    }
}

/*
 * Builds the vehicle registration form page, with fields for plate number, vehicle type and size,
 * inspection and insurance dates, two numeric fields, a plate-colour radio group and four
 * extra-feature check boxes. On the first inflation, initData wires the listeners. When a user id
 * is stored, initData also posts a request with status 3, and onFragmentJSONObject uses the reply
 * to prefill the fields and seed guigeBean. The public fields ChengType, sList and guigeBean hold
 * what the user picks through the radio group, the check boxes and the type-picker activity
 * result. A layout listener on the activity's content view rechecks the range field whenever the
 * keyboard looks closed.
 */
package com.belvavex.huobabadriver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lvfq.pickerview.TimePickerView;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.GuigeBean;
import com.belvavex.huobabadriver.ui.CheLiangTypeActivity;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.MoneyTextWatcher;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the radio group and the check boxes, so two onCheckedChanged
 * overloads are needed, told apart by parameter type.
 */
public class RegisterChePaiFragment extends CommonFragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private View view;
    /**
     * Handle from the second ButterKnife.bind in onCreateView. onDestroyView calls unbind on it,
     * which nulls every bound view field.
     */
    Unbinder unbinder;
    @BindView(R.id.et_chepai_haoma)
    EditText etChepaiHaoma;
    @BindView(R.id.tv_cheliang_type)
    TextView tvCheliangType;
    @BindView(R.id.tv_nianjian)
    TextView tvNianjian;
    @BindView(R.id.tv_baoxian)
    TextView tvBaoxian;
    @BindView(R.id.et_jixian)
    EditText etJixian;
    @BindView(R.id.et_fanwei)
    EditText etFanwei;
    @BindView(R.id.rb_lan)
    RadioButton rbLan;
    @BindView(R.id.rb_huang)
    RadioButton rbHuang;
    @BindView(R.id.rb_lv)
    RadioButton rbLv;
    @BindView(R.id.rb_huanglv)
    RadioButton rbHuanglv;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.cb_4)
    CheckBox cb4;
    /**
     * Request code passed to startActivityForResult for the type picker and matched again in
     * onActivityResult.
     */
    private static final int SELECT_TYPE = 11;
    /**
     * Plate colour label, set from the radio group or from the server's license_plate_color. It
     * stays null until one of those runs.
     */
    public String ChengType;
    /**
     * Labels of the checked extra-feature boxes, added on check and removed on uncheck, in the
     * order they were checked.
     */
    public List<String> sList = new ArrayList<>();
    /**
     * Vehicle size and ids. It is replaced by the picker's bean on a result, or created on demand
     * when the profile reply arrives, so it is null before either happens.
     */
    public GuigeBean guigeBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. Inflation and initData (listeners,
        // watchers, network request) therefore run only the first time, and later calls only
        // rebind.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_registered_vehicle, container, false);
            ButterKnife.bind(this, view);
            initData();
        }
        // Binds again on every call, even right after the first bind, so unbinder holds the latest
        // binding for onDestroyView to clear.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Registers this fragment with the radio group and all four check boxes, which routes their
     * events to the two onCheckedChanged overloads. It runs once per cached view.
     */
    public void initData() {
        rgTab.setOnCheckedChangeListener(this);
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);
        setListenerToRootView();
        etJixian.addTextChangedListener(new MoneyTextWatcher(etJixian));
        etFanwei.addTextChangedListener(new MoneyTextWatcher(etFanwei));

        // The profile request is sent only when the stored uid is non-empty. Its reply comes back
        // through onFragmentJSONObject, which matches it by the same address.
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 3);
                doPost("https://www.freight-driver.example/api/user/driverPersonalCenter", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * One handler serves three rows. The type row opens the picker activity, and each date row
     * opens a time picker whose callback writes the formatted text straight into that row.
     */
    @OnClick({R.id.tv_cheliang_type, R.id.tv_nianjian, R.id.tv_baoxian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cheliang_type://汽车型号
                startActivityForResult(new Intent(getActivity(), CheLiangTypeActivity.class), SELECT_TYPE);
                break;
            case R.id.tv_nianjian:
                // Year and month only, so the inspection text has the form yyyy-MM. The insurance
                // row below also picks the day (yyyy-MM-dd).
                Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH, "yyyy-MM", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String timer) {
                        tvNianjian.setText(timer);
                    }
                });
                break;
            case R.id.tv_baoxian:
                Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String timer) {
                        tvBaoxian.setText(timer);
                    }
                });
                break;
        }
    }

    /**
     * Maps the checked radio id to its colour label. Any other id leaves ChengType unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_lan:
                ChengType = "蓝牌";
                break;
            case R.id.rb_huang:
                ChengType = "黄牌";
                break;
            case R.id.rb_lv:
                ChengType = "绿牌";
                break;
            case R.id.rb_huanglv:
                ChengType = "黄绿牌";
                break;
        }
    }

    /**
     * Keeps sList in step with each box. The inner setChecked repeats the state the box already
     * has, and CompoundButton notifies listeners only on a real change, so the call does not
     * recurse.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        switch (compoundButton.getId()) {
            case R.id.cb_1:
                if (isCheck) {
                    sList.add("双排座");
                    cb1.setChecked(true);
                } else {
                    cb1.setChecked(false);
                    sList.remove("双排座");
                }
                break;
            case R.id.cb_2:
                if (isCheck) {
                    cb2.setChecked(true);
                    sList.add("带尾板");

                } else {
                    cb2.setChecked(false);
                    sList.remove("带尾板");
                }
                break;
            case R.id.cb_3:
                if (isCheck) {
                    cb3.setChecked(true);
                    sList.add("开顶");

                } else {
                    sList.remove("开顶");
                    cb3.setChecked(false);
                }
                break;
            case R.id.cb_4:
                if (isCheck) {
                    cb4.setChecked(true);
                    sList.add("有司机本");

                } else {
                    sList.remove("有司机本");
                    cb4.setChecked(false);
                }
                break;
        }
    }

    /**
     * Handles only a successful picker result that carries data. The "bean" extra must be present,
     * since its getters are called without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_TYPE && data != null) {
                guigeBean = (GuigeBean) data.getSerializableExtra("bean");
                // Example: value "X", load 1.5, length 4.2, width 1.8 and height 1.9 make the row
                // read "X载重1.5吨 长:4.2米 宽:1.8米 高:1.9米".
                tvCheliangType.setText(data.getStringExtra("value") + "载重" + guigeBean.getCar_load() + "吨 长:" + guigeBean.getLength() + "米 宽:" + guigeBean.getWide() + "米 高:" + guigeBean.getHigh() + "米");
                // Logs the load plus 30 percent, so a load of 2 logs 2.6.
                LogUtil.e((guigeBean.getCar_load() * 0.3 + guigeBean.getCar_load()) + "");
            }
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Handles only the profile reply. Each field is set only when its key is present, so missing
     * keys keep what is already shown. A JSONException, such as a present key with a non-numeric
     * value, stops the rest of the prefill and is only printed.
     */
    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String url) {
        super.onFragmentJSONObject(jsonObject, url);
        try {
            if (url.equals("https://www.freight-driver.example/api/user/driverPersonalCenter")) {
                if(jsonObject.has("order_scope")){
                    // The number passes through double concatenation, so 200 shows as "200.0". The
                    // text then goes through the MoneyTextWatcher added in initData.
                    etFanwei.setText(jsonObject.getDouble("order_scope") + "");

                }
                if(jsonObject.has("overload")){
                    etJixian.setText(jsonObject.getDouble("overload") + "");

                }
                if (jsonObject.has("license_plate_number")) {
                    etChepaiHaoma.setText(jsonObject.getString("license_plate_number"));
                }
                if (jsonObject.optString("as_endtime").length() >= 10) {
                    // The first 10 characters are kept, so "2024-05-31 00:00:00" becomes
                    // "2024-05-31". A shorter string (not entered yet) leaves the field to be
                    // picked.
                    tvNianjian.setText(jsonObject.getString("as_endtime").substring(0, 10));
                }
                // Same 10-character cut as the inspection date above.
                if (jsonObject.optString("insurance_endtime").length() >= 10) {
                    tvBaoxian.setText(jsonObject.getString("insurance_endtime").substring(0, 10));
                }
                // Created here if the picker has not supplied one, so the ids and sizes below have
                // somewhere to go.
                if (guigeBean == null) {
                    guigeBean = new GuigeBean();
                }
                if (jsonObject.has("specification")) {
                    // Stored ids go into guigeBean, but the row text is rebuilt from the reply
                    // further down.
                    guigeBean.setCs_id(jsonObject.getInt("specification"));
                }
                if (jsonObject.has("type")) {
                    guigeBean.setCy_id(jsonObject.getInt("type"));
                }
                if (jsonObject.has("special_specification")) {
                    // Labels are matched by substring, so the stored value can hold several labels
                    // in any order. Checking a box fires onCheckedChanged, which adds that label
                    // to sList.
                    if (jsonObject.getString("special_specification").contains("双排座")) {
                        cb1.setChecked(true);
                    }
                    if (jsonObject.getString("special_specification").contains("带尾板")) {
                        cb2.setChecked(true);
                    }
                    if (jsonObject.getString("special_specification").contains("开顶")) {
                        cb3.setChecked(true);
                    }
                    if (jsonObject.getString("special_specification").contains("有司机本")) {
                        cb4.setChecked(true);
                    }
                }
                if (jsonObject.has("license_plate_color")) {
                    // Sets both ChengType and the radio button. Checking the button also fires the
                    // group listener, which writes the same label again. An unknown colour text
                    // leaves both unchanged.
                    if (jsonObject.getString("license_plate_color").equals("蓝牌")) {
                        ChengType = "蓝牌";
                        rbLan.setChecked(true);
                    } else if (jsonObject.getString("license_plate_color").equals("黄牌")) {
                        ChengType = "黄牌";
                        rbHuang.setChecked(true);

                    } else if (jsonObject.getString("license_plate_color").equals("绿牌")) {
                        ChengType = "绿牌";
                        rbLv.setChecked(true);

                    } else if (jsonObject.getString("license_plate_color").equals("黄绿牌")) {
                        ChengType = "黄绿牌";
                        rbHuanglv.setChecked(true);
                    }
                }

                if (jsonObject.has("type")) {
                    // The type number picks the row's prefix. Types 2 to 10 add the load, type 1
                    // leaves it out, and any other number leaves the row text as it was. getDouble
                    // throws when a size key is absent, which ends the prefill.
                    switch (jsonObject.getInt("type")) {
                        case 1:
                            tvCheliangType.setText("面包车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米");
                            break;
                        case 2:
                            tvCheliangType.setText("厢式货车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");
                            break;
                        case 3:
                            tvCheliangType.setText("平板车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");

                            break;
                        case 4:
                            tvCheliangType.setText("高栏车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");

                            break;
                        case 5:
                            tvCheliangType.setText("码头柜车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");

                            break;
                        case 6:
                            tvCheliangType.setText("保温车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");

                            break;
                        case 7:
                            tvCheliangType.setText("冷藏车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");

                            break;
                        case 8:
                            tvCheliangType.setText("自卸车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");
                            break;
                        case 9:
                            tvCheliangType.setText("叉车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");
                            break;
                        case 10:
                            tvCheliangType.setText("吊车 长:" + jsonObject.getDouble("length") + "米 宽:" + jsonObject.getDouble("wide") + "米 高:" + jsonObject.getDouble("high") + "米 载重" + jsonObject.getDouble("car_load") + "吨");
                            break;
                    }
                    // Sizes are copied into guigeBean only when car_load is present and non-zero.
                    // optDouble without a default returns NaN for a missing size key.
                    if (jsonObject.optDouble("car_load", 0) != 0) {
                        guigeBean.setCar_load(jsonObject.optDouble("car_load"));
                        guigeBean.setLength(jsonObject.optDouble("length"));
                        guigeBean.setWide(jsonObject.optDouble("wide"));
                        guigeBean.setHigh(jsonObject.optDouble("high"));
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinding nulls the bound view fields. The cached view itself stays in view for the next
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Registered once, from initData, on the activity's content view. It therefore hears layout
     * passes of the whole window, including those after this fragment's view is destroyed.
     */
    private void setListenerToRootView() {
        final View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShown = isKeyboardShown(rootView);
                // On any layout pass where the keyboard looks hidden, a range under 150 brings the
                // toast again, while the page's view is bound (etFanwei is null once it is
                // destroyed). Text that Double.valueOf cannot parse throws from this callback.
                if (!isShown && etFanwei != null) {
                    if (!TextUtils.isEmpty(etFanwei.getText().toString())) {
                        if (Double.valueOf(etFanwei.getText().toString()) < 150) {
                            ToastUtil.showMessage("不接受150公里内数值");
                        }
                    }
                }

            }
        });
    }

    /**
     * Counts the keyboard as shown when the gap between the root view's bottom and the visible
     * frame's bottom exceeds 100 dp. Example: at density 3.0 the threshold is 300 px, so a 780 px
     * gap counts as shown and a 0 px gap as hidden.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}

/*
 * Drives a driver's personal-details form: when the page becomes visible it requests the saved
 * profile and fills the bound fields from the reply, and it lets the user pick gender, driving
 * type, two expiry dates and a province, city and area. Region picking runs in a popup grid fed by
 * repeated area-check requests; tempFlag records the level of the latest request so
 * onFragmentJSONObject knows which list to parse and which tab to check. The inflated view is kept
 * across view re-creation, so ButterKnife binds it on every onCreateView and unbinds it in
 * onDestroyView.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.lvfq.pickerview.TimePickerView;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.ChooseCityAdapter;
import com.belvavex.huobabadriver.bean.CityBean;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.util.Util;
import com.belvavex.huobabadriver.view.CustomPopWindow;
import com.belvavex.huobabadriver.view.DividerGridViewItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the popup's own widgets, which ButterKnife does not bind; taps on
 * the form's bound views go through onViewClicked instead.
 */
public class RegisterMyFragment extends CommonFragment implements View.OnClickListener {

    private View view;
    Unbinder unbinder;
    @BindView(R.id.et_subname)
    EditText etSubName;
    @BindView(R.id.et_shenfenzheng)
    EditText etShenfenzheng;
    @BindView(R.id.et_jinji_phone)
    EditText etJinjiPhone;
    @BindView(R.id.et_jinji_name)
    EditText etJinjiName;
    @BindView(R.id.tv_dahuo)
    TextView tvDahuo;
    @BindView(R.id.tv_zidongdang)
    TextView tvZidongdang;
    @BindView(R.id.tv_shoudongdang)
    TextView tvShoudongdang;
    @BindView(R.id.tv_dake)
    TextView tvDake;
    @BindView(R.id.et_shoujian_dizhi)
    EditText etShoujianDizhi;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.tv_sfz_date)
    TextView tvSfzDate;
    /**
     * One adapter serves all three levels; its type is set to 0, 1 or 2 together with the list for
     * the matching level.
     */
    private ChooseCityAdapter mChooseCityAdapter;
    RadioGroup mRadioGroup;
    RecyclerView mRecyclerView;
    /**
     * Content of the region popup, inflated once in initView and handed to the popup builder;
     * every popup widget below is looked up inside it.
     */
    private View mCityView;
    private LinearLayout mCancelIv;
    private LinearLayout mRulePopLl;
    private TextView mHotCity1;
    private TextView mHotCity2;
    private TextView mHotCity3;
    private TextView mHotCity4;
    private TextView city_choose_tips_tv;
    private ImageView iv_aaaa;
    private ImageView iv_close;
    /**
     * List parsed from the latest area-check reply; it is also stored into the cache for its
     * level.
     */
    private List<CityBean> mCityBeans;
    /**
     * Built on the first tap on the area field and reused afterwards; it is null until then, so
     * the dismiss and show calls check it first.
     */
    CustomPopWindow mCustomPopWindow;
    private RadioButton mTabProvince;
    private RadioButton mTabArea;
    private RadioButton mTabCity;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_jsz_date)
    TextView tvJszDate;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.pop_ll)
    LinearLayout mPopLinLayout;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    /**
     * Name of the last city picked in the grid; an area tap only completes the pick once this is
     * non-empty.
     */
    String tempCity;

    /**
     * Gender options read from the string-array resource in initData and offered in the bottom
     * wheel.
     */
    ArrayList<String> assetList = new ArrayList<>();
    /**
     * Region ids for the form, set by grid picks, by an activity result with code 200, or from the
     * profile reply; 0 means none chosen.
     */
    public int provinceId = 0;
    public int areaId = 0;
    public int cityId = 0;
    /**
     * Driving type code: 1 for tv_dake, 2 for tv_dahuo, 3 for tv_zidongdang, 4 for
     * tv_shoudongdang, the same codes the profile reply uses in driving_type; 0 until one is
     * chosen.
     */
    public int mChexing = 0;
    public String gender = "男";
    /**
     * Per-level caches that let the popup tabs redisplay a level without a new request; cities and
     * areas are cleared when a province list arrives or the popup closes, and areas when a city
     * list arrives.
     */
    private List<CityBean> mTempProvinces = new ArrayList<>();
    private List<CityBean> mTempCitys = new ArrayList<>();
    private List<CityBean> mTempArea = new ArrayList<>();
    /**
     * Level of the last area-check request: 0 provinces, 1 cities, 2 areas. Set by getNet and
     * reset to 0 when an existing popup is dismissed.
     */
    private int tempFlag = 0;
    private String cityTips = "";
    /**
     * Which branch runs depends on which name field the tapped bean carries: a province bean loads
     * its cities, a city bean loads its areas, and an area bean finishes the pick.
     */
    private ChooseCityAdapter.OnItemClickListener mOnItemClickListener = new ChooseCityAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, CityBean cityBean) {

            if (cityBean != null && !TextUtils.isEmpty(cityBean.getProvince())) {
                // Requests the cities of this province, with an empty city id and level 1.
                getNet(cityBean.getId(), "", 1);
                mTabProvince.setText(cityBean.getProvince());
                // Resets the city tab label, since an earlier city belongs to another province.
                mTabCity.setText(getResources().getString(R.string.city_city));
                provinceId = cityBean.getId();
            }

            if (cityBean != null && !TextUtils.isEmpty(cityBean.getCity())) {
                getNet("", cityBean.getId(), 2);
                tempCity = cityBean.getCity();
                mTabCity.setText(cityBean.getCity());
                cityId = cityBean.getId();
            }

            if (cityBean != null && !TextUtils.isEmpty(cityBean.getUrban_area()) && !TextUtils.isEmpty(tempCity)) {
                areaId = cityBean.getId();
                // When the province and city tabs read the same name, the city is left out of the
                // label: province P, city P, area Q gives PQ, while city C gives PCQ.
                if (mTabProvince.getText().toString().equals(mTabCity.getText().toString())) {
                    setChooseCity(mTabProvince.getText().toString() + cityBean.getUrban_area());
                } else {
                    setChooseCity(mTabProvince.getText().toString() + mTabCity.getText().toString() + cityBean.getUrban_area());
                }

            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so a later onCreateView reuses it and skips initData; this
        // bind result is discarded and the one stored below is what onDestroyView unbinds.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_registered_my, container, false);
            ButterKnife.bind(this, view);
            initData(view);
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Runs once per inflated view: loads the gender options, builds the popup views and sets up
     * the grid. Calling it again would append the gender options a second time.
     */
    public void initData(View v) {
        etName = v.findViewById(R.id.et_name);
        String[] asset = getResources().getStringArray(R.array.gender);
        Collections.addAll(assetList, asset);
        initView();
        doGetDate();
    }

    /**
     * Looks up the popup widgets inside mCityView and routes their clicks to onClick.
     */
    private void initView() {
        mCityView = LayoutInflater.from(getActivity()).inflate(R.layout.view_city_show, null, false);
        mRecyclerView = mCityView.findViewById(R.id.city_recycler_view);
        mCancelIv = mCityView.findViewById(R.id.cancel_pop_ll);
        mRulePopLl = mCityView.findViewById(R.id.rule_pop_ll);
        mHotCity1 = mCityView.findViewById(R.id.hot_city1_tv);
        mHotCity2 = mCityView.findViewById(R.id.hot_city2_tv);
        mHotCity3 = mCityView.findViewById(R.id.hot_city3_tv);
        mHotCity4 = mCityView.findViewById(R.id.hot_city4_tv);
        city_choose_tips_tv = mCityView.findViewById(R.id.city_choose_tips_tv);
        iv_close = mCityView.findViewById(R.id.iv_close);
        iv_aaaa = mCityView.findViewById(R.id.iv_aaaa);
        //visiable mRulePopLl
        city_choose_tips_tv.setText(R.string.city_choose_title);
        // Shows the close icon and rule area and hides the cancel bar and the other image; tapping
        // either visible one closes the popup through onClick.
        mRulePopLl.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        mCancelIv.setVisibility(View.GONE);
        iv_aaaa.setVisibility(View.GONE);
        mRadioGroup = mCityView.findViewById(R.id.tab_radio_group);
        mTabProvince = mCityView.findViewById(R.id.tab_province_rb);
        mTabCity = mCityView.findViewById(R.id.tab_city_rb);
        mTabArea = mCityView.findViewById(R.id.tab_area_rb);
        mCancelIv.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        mRulePopLl.setOnClickListener(this);
        mHotCity1.setOnClickListener(this);
        mHotCity2.setOnClickListener(this);
        mHotCity3.setOnClickListener(this);
        mTabProvince.setOnClickListener(this);
        mTabCity.setOnClickListener(this);
        mTabArea.setOnClickListener(this);
        mHotCity4.setOnClickListener(this);
    }



    /**
     * Sets up the region grid with four columns and an adapter starting at type 0; the grid stays
     * empty until the first province list arrives.
     */
    public void doGetDate() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.addItemDecoration(new DividerGridViewItemDecoration(getActivity()));
        mCityBeans = new ArrayList<>();
        mChooseCityAdapter = new ChooseCityAdapter(getActivity(), 0);
        mRecyclerView.setAdapter(mChooseCityAdapter);
        mChooseCityAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Last step of a pick: writes the label and closes the popup, which also clears the city and
     * area caches.
     */
    private void setChooseCity(String currentSelectCity) {
        tvArea.setText(currentSelectCity);

        setCustomPopWindowDismiss();

    }

    /**
     * With the caches cleared, the city and area tabs refuse to open next time until a new
     * province is picked.
     */
    private void setCustomPopWindowDismiss() {
        mTempCitys.clear();
        mTempArea.clear();
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
            tempFlag = 0;
        }
        if (mTabProvince != null && mTabProvince.isChecked()) {
            mTabProvince.setChecked(true);
        }
    }

    /**
     * Posts the area-check request with the given province and city ids, empty strings when not
     * used, and records the level for the reply handler: ("", "", 0) for provinces, (provinceId,
     * "", 1) for cities, ("", cityId, 2) for areas.
     */
    private void getNet(Object pId, Object cId, int flag) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("provinceId", pId);
            jsonObject.put("cityId", cId);
            doPost("https://app.example/api/user/checkArea", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tempFlag = flag;
    }

    /**
     * Each time the page becomes visible and a user id is stored, requests the profile with status
     * 2; the reply refills the form, replacing unsaved edits in any field the reply carries.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 2);
                doPost("https://app.example/api/user/driverPersonalCenter", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A region picked on another screen comes back with result code 200, carrying the label in
     * value and the three ids; a missing id reads as 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            tvArea.setText(data.getStringExtra("value"));
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            areaId = data.getIntExtra("areaId", 0);
            LogUtil.e("provinceId:" + provinceId + "cityId:" + cityId + "areaId:" + areaId);
        }
    }

    /**
     * Each driving-type case selects one of the four options, deselects the other three and stores
     * its code in mChexing.
     */
    @OnClick({R.id.gender_ll, R.id.tv_area, R.id.tv_dahuo, R.id.tv_zidongdang, R.id.tv_jsz_date, R.id.tv_shoudongdang, R.id.tv_dake, R.id.tv_sfz_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gender_ll:
                // The wheel returns a position into assetList, whose entry becomes both the shown
                // text and the gender value.
                Util.alertBottomWheelOption(getActivity(), assetList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int position) {

                        tv_sex.setText(assetList.get(position));
                        gender = assetList.get(position);
                    }
                });
                break;
            case R.id.tv_area:
                // Every tap reloads the province list; the reply handler opens the popup when the
                // level is 0 and the popup exists.
                getNet("", "", 0);//初始化尽心省级查询
                if (mCustomPopWindow == null) {
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                            .setBgDarkAlpha(0.30f)//背景透明
                            .setOutsideTouchable(false)//true外部不可操作
                            .setView(mCityView)
                            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            .create();
                    mCustomPopWindow.getPopupWindow().setAnimationStyle(R.style.popupwindow);//设置窗口展示动画
                    mCustomPopWindow.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());//设置背景，系统自带
                }
                break;
            case R.id.tv_dahuo:
                mChexing = 2;
                tvDahuo.setSelected(true);
                tvShoudongdang.setSelected(false);
                tvZidongdang.setSelected(false);
                tvDake.setSelected(false);
                break;
            case R.id.tv_dake:
                mChexing = 1;
                tvDahuo.setSelected(false);
                tvShoudongdang.setSelected(false);
                tvZidongdang.setSelected(false);
                tvDake.setSelected(true);
                break;

            case R.id.tv_zidongdang:
                mChexing = 3;
                tvDahuo.setSelected(false);
                tvShoudongdang.setSelected(false);
                tvZidongdang.setSelected(true);
                tvDake.setSelected(false);
                break;
            case R.id.tv_shoudongdang:
                mChexing = 4;
                tvDahuo.setSelected(false);
                tvShoudongdang.setSelected(true);
                tvZidongdang.setSelected(false);
                tvDake.setSelected(false);
                break;
            case R.id.tv_jsz_date:
                // Both date pickers hand back the date formatted as yyyy-MM-dd, the same shape the
                // reply's dates are cut to.
                Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvJszDate.setText(time);
                    }
                });
                break;

            case R.id.tv_sfz_date:
                Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvSfzDate.setText(time);
                    }
                });
                break;
        }
    }

    /**
     * Dispatches on the request URL: the profile reply fills the form and the area-check reply
     * feeds the picker, so each branch compares the URL exactly.
     */
    @Override
    public void onFragmentJSONObject(JSONObject response, String url) {
        super.onFragmentJSONObject(response, url);

        try {
            if (url.equals("https://app.example/api/user/driverPersonalCenter")) {
                // A value of "-1" marks a field not filled in yet, so the field keeps its current
                // text.
                if (response.has("name") && !response.getString("name").equals("-1")) {
                    etName.setText(response.getString("name"));
                }
                if (response.has("surname") && !response.getString("surname").equals("-1")) {
                    etSubName.setText(response.getString("surname"));
                }

                if (response.has("id_card") && !response.getString("id_card").equals("-1")) {
                    etShenfenzheng.setText(response.getString("id_card"));
                }
                if (response.optString("id_card_indate").length() >= 10) {
                    // Keeps the first ten characters, the yyyy-MM-dd part. A shorter value (not
                    // entered yet) leaves "请选择" to be picked.
                    tvSfzDate.setText(response.optString("id_card_indate").substring(0,10));
                }
                if (response.optString("driving_licence_indate").length() >= 10) {
                    tvJszDate.setText(response.optString("driving_licence_indate").substring(0,10));
                }
                // Sex 0 shows as 女, and any other value shows as 男; the form's gender follows.
                gender = response.getInt("sex") == 0 ? "女" : "男";
                tv_sex.setText(gender);

                if (response.has("emergency_uph") && !response.getString("emergency_uph").equals("-1")) {
                    etJinjiPhone.setText(response.getString("emergency_uph"));
                }

                if (response.has("emergency_contact") && !response.getString("emergency_contact").equals("-1")) {
                    etJinjiName.setText(response.getString("emergency_contact"));
                }

                if (response.has("detailed_address") && !response.getString("detailed_address").equals("-1")) {
                    etShoujianDizhi.setText(response.getString("detailed_address"));
                }

                // A weight of 0 or a missing key leaves the field as it is; otherwise the double
                // is turned into text, so 65 shows as 65.0.
                if (response.optDouble("weight", 0) != 0) {
                    etWeight.setText(response.optDouble("weight") + "");
                }

                if (response.optDouble("stature", 0) != 0) {
                    etHeight.setText(response.getDouble("stature") + "");
                }

                // getString and getInt throw when a key is absent, jumping to the outer catch; as
                // with sex above, that leaves the area label, the ids and the driving type unset.
                if (!TextUtils.isEmpty(response.getString("province_name"))) {
                    // The label joins the province, city and area names with no separator.
                    tvArea.setText(response.getString("province_name") + response.getString("city_name") + response.getString("urban_area"));
                }
                cityId = response.getInt("city");
                provinceId = response.getInt("province");
                areaId = response.getInt("area");

                // Codes 1 to 4 select the same option the matching tap would; any other code
                // leaves the selection as it was but is still stored in mChexing.
                switch (response.getInt("driving_type")) {
                    case 1:
                        tvDahuo.setSelected(false);
                        tvShoudongdang.setSelected(false);
                        tvZidongdang.setSelected(false);
                        tvDake.setSelected(true);
                        break;
                    case 2:
                        tvDahuo.setSelected(true);
                        tvShoudongdang.setSelected(false);
                        tvZidongdang.setSelected(false);
                        tvDake.setSelected(false);
                        break;
                    case 3:
                        tvDahuo.setSelected(false);
                        tvShoudongdang.setSelected(false);
                        tvZidongdang.setSelected(true);
                        tvDake.setSelected(false);
                        break;
                    case 4:
                        tvDahuo.setSelected(false);
                        tvShoudongdang.setSelected(true);
                        tvZidongdang.setSelected(false);
                        tvDake.setSelected(false);
                        break;
                }
                mChexing = response.getInt("driving_type");


            }

            if (url.equals("https://app.example/api/user/checkArea")) {
                try {
                    // The level recorded by the last getNet decides which array is read:
                    // provincesList, cityList or areaList.
                    if (tempFlag == 0) {
                        //当前是省
                        mCityBeans = JSON.parseArray(response.getJSONArray("provincesList").toString(), CityBean.class);
                        // A new province list makes both lower caches stale, so they are emptied.
                        mTempProvinces = mCityBeans;

                        mChooseCityAdapter.setType(0);
                        mTabProvince.setChecked(true);
                        mTempCitys.clear();
                        mTempArea.clear();
                    } else if (tempFlag == 1) {
                        //当前是市
                        mCityBeans = JSON.parseArray(response.getJSONArray("cityList").toString(), CityBean.class);

                        mChooseCityAdapter.setType(1);
                        mTempCitys = mCityBeans;
                        mTabCity.setChecked(true);
                        mTempArea.clear();
                    } else if (tempFlag == 2) {
                        //当前是区
                        mCityBeans = JSON.parseArray(response.getJSONArray("areaList").toString(), CityBean.class);

                        mChooseCityAdapter.setType(2);
                        mTempArea = mCityBeans;
                        mTabArea.setChecked(true);
                    }

                    // The popup is opened only for a province list; city and area lists replace
                    // the grid content of the popup already showing.
                    mChooseCityAdapter.setList(mCityBeans);
                    if (mCustomPopWindow != null && tempFlag == 0) {
                        mCustomPopWindow.showAtLocation(mPopLinLayout, Gravity.BOTTOM, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views bound in onCreateView; the inflated view itself is kept and bound
        // again next time.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_pop_ll:
            case R.id.iv_close:
            case R.id.rule_pop_ll:
                setCustomPopWindowDismiss();
                break;

            // Redisplays the cached provinces without a new request.
            case R.id.tab_province_rb:
                mChooseCityAdapter.setType(0);
                mChooseCityAdapter.setList(mTempProvinces);
                mTabProvince.setChecked(true);
                break;

            case R.id.tab_city_rb:
                // The city tab opens only after a province pick has filled the city cache;
                // otherwise the check returns to the province tab with a prompt.
                if (mTempCitys.size() > 0) {
                    mChooseCityAdapter.setType(1);
                    mChooseCityAdapter.setList(mTempCitys);
                    mTabCity.setChecked(true);
                } else {
                    mTabProvince.setChecked(true);
                    ToastUtil.showMessageShort(getResources().getString(R.string.toast_choose_province));
                }
                break;
            case R.id.tab_area_rb:
                LogUtil.e("---::::" + mTabArea.isChecked());
                // Three cases: areas cached, show them; no cities either, prompt for province and
                // city and return to the province tab; cities but no areas, prompt for a city and
                // re-check the tab matching the level now shown.
                if (mTempArea.size() > 0) {
                    mChooseCityAdapter.setType(2);
                    mChooseCityAdapter.setList(mTempArea);
                    mTabArea.setChecked(true);
                } else if (mTempArea.size() <= 0 && mTempCitys.size() <= 0) {
                    ToastUtil.showMessageShort(getResources().getString(R.string.toast_choose_province_city));

                    mTabProvince.setChecked(true);
                } else {
                    ToastUtil.showMessageShort(getResources().getString(R.string.toast_choose_city));
                    if (mChooseCityAdapter.getType() == 0) {
                        mTabProvince.setChecked(true);
                    } else {
                        mTabCity.setChecked(true);
                    }
                }
                break;


        }
    }
}

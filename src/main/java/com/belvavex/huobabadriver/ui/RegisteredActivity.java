/*
 * Runs a three-page driver form for personal details, vehicle details and photos, which either
 * registers a new driver or edits an existing driver's data. onCreate calls bindView, which calls
 * doGetDate to build the pager, tabs and listeners. The photo page is reachable only after a
 * vehicle type is chosen. On submit, onAudit finds each page's fragment by its pager tag, checks
 * the fields in a fixed order and posts one JSON body. The network callbacks then close the
 * progress dialog shared with onAudit, or, after a registration, load a survey whose answer comes
 * back through okLisenger and is posted to upSource before the screen closes.
 */
package com.belvavex.huobabadriver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.SurveyBean;
import com.belvavex.huobabadriver.bean.TabEntity;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.RegisteredDialog;
import com.belvavex.huobabadriver.dialog.SurveyDialog;
import com.belvavex.huobabadriver.fragment.CommonFragment;
import com.belvavex.huobabadriver.fragment.RegisterChePaiFragment;
import com.belvavex.huobabadriver.fragment.RegisterMyFragment;
import com.belvavex.huobabadriver.fragment.RegisterZhaoPianFragment;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.util.ValidateUtils;
import com.belvavex.huobabadriver.view.CustomViewPager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisteredActivity extends CommonActivity implements DialogLisenterBack {


    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.fl_registerd_title)
    FrameLayout flRegisterdTitle;
    @BindView(R.id.tablay)
    CommonTabLayout tablay;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.tv_audit)
    TextView tvAudit;

    private List<CommonFragment> mFragments;
    /**
     * Static reference to the vehicle page fragment. It is assigned only when the photo tab is
     * tapped, so it stays null until then.
     */
    public static RegisterChePaiFragment chePaiDateFragment0;
    private ProgressDialog progressDialog;
    /**
     * One title per page, in page order. The count also decides how many tab entries doGetDate
     * creates.
     */
    private String[] mTitles = {"个人资料", "车辆资料", "照片资料"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    /**
     * Gates the exit confirmation in onKeyDown. Nothing in this class assigns it after
     * initialisation.
     */
    private boolean isback = true;
    /**
     * phone comes from the launching Intent's "phone" extra. Guige is rebuilt on every submit from
     * the vehicle page's special-specification list.
     */
    private String phone, Guige;
    private List<SurveyBean> sSurveyBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the keyboard opens, so the lower fields of the long forms can
        // still be reached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_registered);
        bindView();
    }

    @Override
    public void bindView() {
        ButterKnife.bind(this);
        // A stored uid means the driver already exists, so the title says basic info; an empty uid
        // means a new registration.
        if (TextUtils.isEmpty(SpUtil.uid())) {
            tvRegist.setText("注册");
        } else {
            tvRegist.setText("基本资料");
        }
        flRegisterdTitle.setVisibility(View.VISIBLE);
        // 手机
        phone = getIntent().getStringExtra("phone");
        // Building the pages needs the bound views, which is why this runs after ButterKnife.bind.
        doGetDate();
    }

    @Override
    public void doGetDate() {
        // The list order fixes the page positions 0, 1 and 2. onAudit and the tab listener rely on
        // those positions when they look fragments up by tag.
        mFragments = new ArrayList<>();
        mFragments.add(new RegisterMyFragment());
        mFragments.add(new RegisterChePaiFragment());
        mFragments.add(new RegisterZhaoPianFragment());

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 3 keeps every page created and its view alive. This
        // lets onAudit call getView() on pages the user never opened without getting null.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setScroll(false);
        viewpager.setAdapter(myPagerAdapter);
        tablay.setTabData(mTabEntities);
        tablay.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 2) {

                    // FragmentPagerAdapter tags each fragment "android:switcher:<pager
                    // id>:<position>", so position 1 returns the vehicle page instance the pager
                    // actually holds.
                    chePaiDateFragment0 = (RegisterChePaiFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 1);
                    // A missing vehicle type, or one whose car load is 0, blocks the photo page.
                    if (chePaiDateFragment0.guigeBean == null || (chePaiDateFragment0.guigeBean != null && chePaiDateFragment0.guigeBean.getCar_load() == 0)) {
                        ToastUtil.showMessage("请选择车辆类型");
                        // The tab strip has already moved its highlight, so it is reset to the
                        // page the pager still shows.
                        tablay.setCurrentTab(viewpager.getCurrentItem());
                    } else {
                        viewpager.setCurrentItem(position);
                    }


                } else {
                    viewpager.setCurrentItem(position);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the page changes in code rather than by
                // tapping a tab.
                tablay.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }


    /**
     * Return asks for confirmation in a dialog; the audit button submits the form.
     */
    @OnClick({R.id.ll_return, R.id.tv_audit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:   // 返回
                // The dialog gets this activity as its listener, so its answer arrives in
                // okLisenger. It cannot be dismissed by tapping outside or by back.
                RegisteredDialog dialog = new RegisteredDialog(this, this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.tv_audit: // 注册
                onAudit();
                break;

        }
    }

    /**
     * 注册
     */
    public void onAudit() {
        // All field views are read straight from each page's fragment view, using the same tag
        // scheme as the tab listener.
        RegisterMyFragment myFragment = (RegisterMyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 0);
        EditText et_subname = myFragment.getView().findViewById(R.id.et_subname);  // 姓
        EditText et_name = myFragment.getView().findViewById(R.id.et_name); // 名
        TextView tv_sex = myFragment.getView().findViewById(R.id.tv_sex);   // 性别
        EditText et_shenfenzheng = myFragment.getView().findViewById(R.id.et_shenfenzheng); // 身份证号码
        TextView tv_sfz_date = myFragment.getView().findViewById(R.id.tv_sfz_date);  // 身份证有效期
        TextView tv_jsz_date = myFragment.getView().findViewById(R.id.tv_jsz_date); // 驾驶证有效期
        EditText et_height = myFragment.getView().findViewById(R.id.et_height);   // 身高
        EditText et_weight = myFragment.getView().findViewById(R.id.et_weight);      // 体重
        EditText et_shoujian_dizhi = myFragment.getView().findViewById(R.id.et_shoujian_dizhi); // 详细收件地址
        EditText et_jinji_name = myFragment.getView().findViewById(R.id.et_jinji_name);// 紧急联系人姓名
        EditText et_jinji_phone = myFragment.getView().findViewById(R.id.et_jinji_phone); // 紧急联系人电话号码

        RegisterChePaiFragment chePaiFragment = (RegisterChePaiFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 1);
        EditText et_chepai_haoma = chePaiFragment.getView().findViewById(R.id.et_chepai_haoma);// 车牌号码
        TextView tv_nianjian = chePaiFragment.getView().findViewById(R.id.tv_nianjian);  // 年检到期
        TextView tv_baoxian = chePaiFragment.getView().findViewById(R.id.tv_baoxian);   // 保险到期
        EditText et_jixian = chePaiFragment.getView().findViewById(R.id.et_jixian);   // 超载极限
        EditText et_fanwei = chePaiFragment.getView().findViewById(R.id.et_fanwei);  // 接单范围

        RegisterZhaoPianFragment zhaoPianFragment = (RegisterZhaoPianFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 2);


        // Checks run in screen order, and the first failure shows a toast and stops the submit. An
        // areaId of 0 means no area was picked.
        if (myFragment.areaId == 0) {
            ToastUtil.showMessage("请选择地区");
            return;
        }
        // "性别" is the placeholder the sex field shows until a value is chosen.
        if (TextUtils.isEmpty(tv_sex.getText().toString()) || tv_sex.getText().toString().equals("性别")) {
            ToastUtil.showMessage("请选择性别");
            return;
        }


        if (TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_subname.getText().toString())) {
            ToastUtil.showMessage("请输入姓名");
            return;
        }
        try {
            // IDCardValidate reports a problem as a non-empty string, and an empty result means
            // the number passed. A ParseException is only printed, and checking goes on.
            if (!ValidateUtils.IDCardValidate(et_shenfenzheng.getText().toString()).equals("")) {
                ToastUtil.showMessage("请输入正确的身份证号码");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // "请选择" is the placeholder of an unpicked date field, so equal text means no date was
        // chosen.
        if (tv_sfz_date.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择身份证有效期");
            return;
        }
        if (tv_jsz_date.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择驾驶证有效期");
            return;
        }
        if (TextUtils.isEmpty(et_height.getText().toString())) {
            ToastUtil.showMessage("请输入身高");
            return;
        }
        if (TextUtils.isEmpty(et_weight.getText().toString())) {
            ToastUtil.showMessage("请输入体重");
            return;
        }
        // Both fields must parse as doubles. For example, "175.5" passes and "175cm" shows the
        // toast. This is what makes the later parseDouble calls succeed.
        try {
            Double.parseDouble(et_height.getText().toString());
            Double.parseDouble(et_weight.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showMessage("请输入正确的身高和体重");
            return;
        }
        if (TextUtils.isEmpty(et_shoujian_dizhi.getText().toString())) {
            ToastUtil.showMessage("请输入收件人地址");
            return;
        }
        if (TextUtils.isEmpty(et_jinji_name.getText().toString())) {
            ToastUtil.showMessage("请输入紧急联系人");
            return;
        }
        if (!TlfxUtil.isMobile(et_jinji_phone.getText().toString())) {
            ToastUtil.showMessage("请输入正确的紧急联系人号码");
            return;
        }
        // ChengType holds the plate colour chosen on the vehicle page, and it stays empty until
        // one is picked.
        if (TextUtils.isEmpty(chePaiFragment.ChengType)) {
            ToastUtil.showMessage("请选择车牌颜色");
            return;
        }
        if (!TlfxUtil.isCarnumberNO(et_chepai_haoma.getText().toString())) {
            ToastUtil.showMessage("请输入正确的车牌号码");
            return;
        }
        if (chePaiFragment.guigeBean == null) {
            ToastUtil.showMessage("请选择车辆类型");
            return;
        }
        // Joins the chosen special specifications with commas. For example, ["a","b","c"] becomes
        // "a,b,c".
        for (int i = 0; i < chePaiFragment.sList.size(); i++) {
            if (i == 0) {
                Guige = chePaiFragment.sList.get(i);
            } else {
                Guige += "," + chePaiFragment.sList.get(i);
            }
        }
        // With an empty list the loop above never runs, so Guige would keep the text from an
        // earlier submit. It is cleared here.
        if (chePaiFragment.sList.size() == 0) {
            Guige = "";
        }
        LogUtil.e("规格:" + Guige);
        if (tv_nianjian.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择车辆年检日期");
            return;
        }
        if (tv_baoxian.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择车辆保险日期");
            return;
        }
        if (TextUtils.isEmpty(et_jixian.getText().toString())) {
            ToastUtil.showMessage("请输入超载极限");
            return;
        }
        if (TextUtils.isEmpty(et_fanwei.getText().toString())) {
            ToastUtil.showMessage("请输入接单范围");
            return;
        }
        // Every photo slot needs an uploaded path. One empty slot blocks the submit.
        for (int i = 0; i < zhaoPianFragment.zList.size(); i++) {
            if (TextUtils.isEmpty(zhaoPianFragment.zList.get(i).getImgPath())) {
                ToastUtil.showMessage("请上传全部照片");
                return;
            }
        }
        JSONObject params = new JSONObject();
        // A stored uid sends the details as an edit (upUserCopyInfo); without one they register a
        // new driver (register) under the phone this screen was opened with.
        try {
            // A stored uid sends the details as an edit (upUserCopyInfo); without one they register
            // a new driver (register) under the phone this screen was opened with.
            if (!TextUtils.isEmpty(SpUtil.uid()) || !TextUtils.isEmpty(phone)) {
                // An edit sends the stored type reduced by one, a registration sends it unchanged.
                params.put("type", TextUtils.isEmpty(SpUtil.uid()) ? SpUtil.type() : SpUtil.type() - 1);
                // For a registration the uid is empty, and the server must rely on uph instead.
                params.put("uid", SpUtil.uid());
                params.put("uph", phone);
                params.put("surname", et_subname.getText().toString());    // 姓
                params.put("name", et_name.getText().toString());    // 名
                params.put("sex", tv_sex.getText().toString().equals("男") ? 1 : 0);   // 性别
                params.put("idCard", et_shenfenzheng.getText().toString());  // 身份证号码
                // dateToStamp can throw ParseException, which is caught at the end of this try. In
                // that case no request is sent.
                params.put("idCardIndate", TlfxUtil.dateToStamp(tv_sfz_date.getText().toString()));   // 身份证有效日期
                // Height and weight have been checked as numbers above.
                params.put("stature", Double.parseDouble("" + et_height.getText().toString())); //身高
                params.put("weight", Double.parseDouble("" + et_weight.getText().toString()));  //体重
                // areaId was already checked non-zero above, so the region ids are always included
                // here.
                if (myFragment.areaId != 0) {
                    params.put("province", myFragment.provinceId);
                    params.put("city", myFragment.cityId);
                    params.put("area", myFragment.areaId);
                }
                params.put("detailedAddress", et_shoujian_dizhi.getText().toString());  // 详细地址
                params.put("emergencyContact", et_jinji_name.getText().toString());  // 紧急联系人
                params.put("emergencyUph", et_jinji_phone.getText().toString());   // 紧急联系人电话号码
                params.put("transitShipment", "");
                // role and specification both come from the chosen vehicle type bean. The null
                // check above guarantees it exists.
                params.put("role", chePaiFragment.guigeBean.getCy_id());
                params.put("licensePlateColor", chePaiFragment.ChengType);  // 车牌颜色
                params.put("licensePlateNumber", et_chepai_haoma.getText().toString());  // 车牌号码
                params.put("specification", chePaiFragment.guigeBean.getCs_id());   // 车辆规格
                params.put("specialSpecification", Guige);  // 特殊规格
                params.put("asEndtime", TlfxUtil.Nianjian(tv_nianjian.getText().toString()));  // 年检到期日期
                params.put("insuranceEndtime", TlfxUtil.dateToStamp(tv_baoxian.getText().toString()));    // 保险到期日期
                params.put("overload", et_jixian.getText().toString());    // 超载极限
                params.put("orderScope", et_fanwei.getText().toString());   // 接单范围
                params.put("drivingLicence", "");
                params.put("drivingLicenceIndate", TlfxUtil.dateToStamp(tv_jsz_date.getText().toString()));   // 驾驶证有效期
                params.put("drivingType", myFragment.mChexing); // 驾驶类型
                // The photo slots are read by fixed index, so the photo page must keep this order,
                // from ID front at 0 through the policy at 9.
                params.put("idCardFront", zhaoPianFragment.zList.get(0).getImgPath());  // 身份证正面
                params.put("idCardVerso", zhaoPianFragment.zList.get(1).getImgPath());  // 身份证反面
                params.put("idCardHand", zhaoPianFragment.zList.get(2).getImgPath());// 身份证手持照
                params.put("idCardHalf", zhaoPianFragment.zList.get(3).getImgPath());// 身份证半身照
                params.put("drivingLicenceFront", zhaoPianFragment.zList.get(4).getImgPath());// 驾驶证
                params.put("drivingLicenceTranscript", zhaoPianFragment.zList.get(5).getImgPath()); // 驾驶证副页
                params.put("vehicleLicenseFront", zhaoPianFragment.zList.get(6).getImgPath());// 行驶证正面照片
                params.put("vehicleLicenseTranscript", zhaoPianFragment.zList.get(7).getImgPath());// 行驶证副页
                params.put("vehicleLicense45", zhaoPianFragment.zList.get(8).getImgPath());// 车辆斜照
                params.put("policy", zhaoPianFragment.zList.get(9).getImgPath());// 车辆保单
                // Extra transport and qualification permits are required unless cy_id is 1, or
                // cy_id is 2 or 3 with a car load of at most 1.8. For example, cy_id 3 with load
                // 1.5 needs none, while cy_id 2 with load 2.0 or cy_id 4 needs both.
                if (chePaiFragment.guigeBean.getCy_id() != 1 && (chePaiFragment.guigeBean.getCy_id() != 2 && chePaiFragment.guigeBean.getCy_id() != 3 || !(chePaiFragment.guigeBean.getCar_load() <= 1.8))) { // 需上传运输证和从业资格证的车辆
                    // Ten slots means the two permit slots are absent. The submit stops before the
                    // progress dialog appears. With twelve slots, the last two paths are sent.
                    if (zhaoPianFragment.zList.size() == 10) {
                        ToastUtil.showMessageShort("您还有证件尚未提交！");
                        return;
                    } else if (zhaoPianFragment.zList.size() == 12) {
                        params.put("operation", zhaoPianFragment.zList.get(10).getImgPath()); // 运输证
                        params.put("workLicense", zhaoPianFragment.zList.get(11).getImgPath()); // 从业资格证
                    }
                } else {
                    // Vehicles that need no permits still send empty values when the page happens
                    // to hold twelve slots.
                    if (zhaoPianFragment.zList.size() == 12) {
                        params.put("operation", ""); // 运输证
                        params.put("workLicense", ""); // 从业资格证
                    }
                }
                params.put("businessLicense", "");// 公司营业执照

                // The endpoint follows the same uid test as the type above: an empty uid
                // registers, and a stored uid updates.
                doAtyPost(TextUtils.isEmpty(SpUtil.uid()) ? "https://www.freight.example/api/user/register"
                        : "https://www.freight.example/api/user/upUserCopyInfo", params.toString());
            } else {
                // Neither a stored uid nor a phone extra exists, so there is no identity to submit
                // under.
                ToastUtil.showMessage("暂未登录，请先登录");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LogUtil.e("注册类型：" + SpUtil.type());
        // The spinner and the disabled button block repeat submits. They are undone in onNetError,
        // after a registration succeeds, or when the activity is destroyed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("资料提交中...");
        progressDialog.show();
        tvAudit.setClickable(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressDialog stays null when every submit attempt stopped before the dialog was
        // created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        // Responses are routed by their request URL. upSource ends the survey flow, and register
        // leads on to loading the survey source list.
        if (url.contains("https://www.freight.example/api/user/upSource")) {
            ToastUtil.showMessage("感谢您的选择");
            finish();
        } else if (url.contains("https://www.freight.example/api/user/register")) {
            progressDialog.dismiss();

            try {
                // An empty sourceId asks for the full list of sources. The reply is handled in
                // onNetJSONObject.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourceId", "");
                doAtyPost("https://www.freight.example/api/user/sourceList", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);

        // A failed registration or edit closes the spinner and makes the audit button tappable
        // again, so the driver can resubmit.
        if (url.contains("https://www.freight.example/api/user/register")) {
            progressDialog.dismiss();
            tvAudit.setClickable(true);
        } else if (url.equals("https://www.freight.example/api/user/upUserCopyInfo")) {
            progressDialog.dismiss();
            tvAudit.setClickable(true);
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonResult, String url) {
        super.onNetJSONObject(jsonResult, url);
        // fastjson turns the "list" array into SurveyBean objects. A dialog that cannot be
        // dismissed shows them, and the choice comes back through okLisenger.
        if (url.contains("https://www.freight.example/api/user/sourceList")) {
            try {
                sSurveyBeanList = new ArrayList<>();
                sSurveyBeanList = JSON.parseArray(jsonResult.getJSONArray("list").toString(), SurveyBean.class);
                SurveyDialog dialog = new SurveyDialog(this, this);
                dialog.Data(sSurveyBeanList);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals("https://www.freight.example/api/user/upUserCopyInfo")) {
            // A successful edit closes this screen. It also closes the JibenziliaoActivity
            // instance the application has registered, if one exists.
            ToastUtil.showMessage("资料提交成功");
            finish();
            if (MyApplication.getInstance().getActivity(JibenziliaoActivity.class.getSimpleName()) != null) {
                MyApplication.getInstance().getActivity(JibenziliaoActivity.class.getSimpleName()).finish();
            }
        } else if (url.contains("https://www.freight.example/api/user/userLoginStauts")) {
            progressDialog.dismiss();
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {  //错误码code和错误描述desc，可用于定位请求失败原因
                    // A failed IM logout is only logged. The stored session stays, and no screen
                    // changes.
                    Log.d("退出登录", "logout failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {  //登出成功
                    // Resets every stored session key, so the next launch has no uid or token.
                    MyApplication.cleanInfo();
                    PreferenceUtils.putString("uid", "");
                    PreferenceUtils.putString("token", "");
                    PreferenceUtils.putString("phone", "");
                    PreferenceUtils.putInt("rob_order", 0);
                    PreferenceUtils.putBoolean("isExit", false);
                    PreferenceUtils.putString("orderId", "");
                    PreferenceUtils.putString("orderId2", "");
                    PreferenceUtils.putString("type", "");

                    // Closes the app's other activities first, so that after this one finishes
                    // only SelectActivity remains.
                    MyApplication.getInstance().extiApp();
                    startActivity(new Intent(RegisteredActivity.this, SelectActivity.class));
                    finish();
                }

            });

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whether or not the dialog opens. Returning true prevents the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isback) {
                RegisteredDialog dialog = new RegisteredDialog(this, this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void okLisenger(String type, String sourceId) {
        // "1" simply closes the screen. "2" posts the chosen survey source with type 2, and the
        // upSource response in onNetString then thanks the driver and finishes.
        if (type.equals("1")) {
            finish();
        } else if (type.equals("2")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourceId", Integer.valueOf(sourceId));
                jsonObject.put("type", 2);
                doAtyPost("https://www.freight.example/api/user/upSource", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Serves the pre-built fragments by position. Titles come from mTitles, so both lists must
     * keep the same length and order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment with that position's tag
            // exists yet. After a restore, the FragmentManager's own instances are used instead.
            return mFragments.get(position);
        }
    }


}

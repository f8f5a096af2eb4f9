/*
 * Hosts a two-page driver sign-up form, with personal details and photos, in a ViewPager kept in
 * step with a tab strip, then validates both pages and posts them as one JSON body. When no uid is
 * stored the data goes to the register endpoint, and success there fetches a survey list shown in
 * a SurveyDialog whose choice is posted back. With a uid the data goes to the profile update
 * endpoint, after which the order status is set, the messaging session is logged out, stored login
 * values are cleared and SelectActivity is opened. Replies arrive through the onNet callbacks,
 * which branch on the request URL. The back key and the return button both open a RegisteredDialog
 * whose answer comes back through okLisenger.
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
import com.belvavex.huobabadriver.fragment.XsgRegisterMyFragment;
import com.belvavex.huobabadriver.fragment.XsgRegisterZhaoPianFragment;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.util.ValidateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XsgRegisteredActivity extends CommonActivity implements DialogLisenterBack {
    @BindView(R.id.tablay)
    CommonTabLayout tablay;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_audit)
    TextView tvAudit;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.fl_registerd_title)
    FrameLayout flRegisterdTitle;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;

    /**
     * Tab labels, which are also returned as page titles; their count sets how many tab entities
     * are built, so they must match mFragments in size and order.
     */
    private String[] mTitles = {"个人资料", "照片资料"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<CommonFragment> mFragments;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Phone number from the launching Intent extra "phone"; it is sent, as uph, only on the
     * register path.
     */
    private String phone;
    /**
     * Filled from the survey list reply and handed to the survey dialog.
     */
    private List<SurveyBean> sList;
    /**
     * Created in onAudit and dismissed by the reply handlers, which rely on onAudit having run
     * first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        bindView();
    }

    @Override
    public void bindView() {
        ButterKnife.bind(this);
        // An empty stored uid marks a new account, so the title reads as registration, otherwise
        // as basic profile data; onAudit uses the same test to pick the endpoint.
        if (TextUtils.isEmpty(SpUtil.uid())) {
            tvRegist.setText("注册");
        } else {
            tvRegist.setText("基本资料");
        }
        flRegisterdTitle.setVisibility(View.VISIBLE);
        phone = getIntent().getStringExtra("phone");
        doGetDate();
    }

    @Override
    public void doGetDate() {

        // Position 0 is the personal page and position 1 the photo page; onAudit finds them by
        // these positions, so this order must not change.
        mFragments = new ArrayList<>();
        mFragments.add(new XsgRegisterMyFragment());//个人资料
        mFragments.add(new XsgRegisterZhaoPianFragment());//照片资料
        for (int i = 0; i < mTitles.length; i++) {
            // Each tab gets only a title; the two zero arguments give it no icons.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
        // id>:<position>, which is the tag onAudit looks up.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myPagerAdapter);
        //这里我们将标签栏与ViewPager进行绑定
        tablay.setTabData(mTabEntities);
        tablay.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and the page listener below moves the tab, so
                // either control keeps the other in step.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //这里我们将ViewPager与标签栏进行绑定
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tablay.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager.setCurrentItem(0);
    }

    /**
     * Both bound views share this handler: the audit button validates and submits, while the
     * return button shows a RegisteredDialog that cannot be dismissed by touching outside or by
     * back.
     */
    @OnClick({R.id.tv_audit, R.id.ll_return})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_audit:
                onAudit();
                break;
            case R.id.ll_return:
                RegisteredDialog registeredDialog = new RegisteredDialog(XsgRegisteredActivity.this, this);
                registeredDialog.setCanceledOnTouchOutside(false);
                registeredDialog.setCancelable(false);
                registeredDialog.show();
                break;
        }
    }

    /**
     * Reads every field straight from the personal page's views and its public region ids, checks
     * them in a fixed order and stops at the first failure with a toast, then builds and posts the
     * JSON body. For example, with areaId 0 the user sees only the region prompt, even when every
     * other field is still empty.
     */
    public void onAudit() {
        XsgRegisterMyFragment myFragment = (XsgRegisterMyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 0);
        EditText name = myFragment.getView().findViewById(R.id.et_name);//姓名
        EditText idCard = myFragment.getView().findViewById(R.id.et_shenfenzheng);//身份证件号码
        TextView idCardDate = myFragment.getView().findViewById(R.id.tv_sfz_date);//身份证有效期
        EditText insurance = myFragment.getView().findViewById(R.id.et_yiwaixian);//意外险
        TextView insuranceDate = myFragment.getView().findViewById(R.id.tv_ywx_date);//意外险有效期
        EditText sheBao = myFragment.getView().findViewById(R.id.et_shebao);//社保号码
        EditText health = myFragment.getView().findViewById(R.id.et_jiankanghao);//健康证号码
        TextView healthDate = myFragment.getView().findViewById(R.id.tv_jkz_date);//健康证有效期
        EditText urgentName = myFragment.getView().findViewById(R.id.et_jinji_name);//紧急联系人
        EditText urgentPhone = myFragment.getView().findViewById(R.id.et_jinji_phone);//紧急联系人手机号
        EditText scope = myFragment.getView().findViewById(R.id.et_fanwei);//接单范围

        // Page 1 is found the same way; with the default offscreen limit of one it is created
        // alongside page 0, so the photo page is normally present when the audit button is pressed.
        XsgRegisterZhaoPianFragment zhaoPianFragment = (XsgRegisterZhaoPianFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + 1);

        //判断区域
        if (myFragment.areaId == 0) {
            ToastUtil.showMessage("请选择地区");
            return;
        }
        //判断姓名
        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtil.showMessage("请输入姓名");
            return;
        }
        //身份证件号码验证
        try {
            // IDCardValidate returns an empty string for a valid number, and any other text counts
            // as a failure; a ParseException is only logged, so checking carries on to the next
            // field.
            if (!ValidateUtils.IDCardValidate(idCard.getText().toString()).equals("")) {
                ToastUtil.showMessage("请输入正确的身份证号码");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //身份证有效日期
        if (idCardDate.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择身份证有效期");
            return;
        }

        //判断意外险
        if (TextUtils.isEmpty(insurance.getText().toString())) {
            ToastUtil.showMessage("请输入意外险号码");
            return;
        }

        //意外险到期日
        if (insuranceDate.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择意外险有效期");
            return;
        }

        //社保号码判断
        if (TextUtils.isEmpty(sheBao.getText().toString())) {
            ToastUtil.showMessage("请输入社保号码");
            return;
        }

        //判断健康证
        if (TextUtils.isEmpty(health.getText().toString())) {
            ToastUtil.showMessage("请输入健康证号码");
            return;
        }
        //健康证有效期
        if (healthDate.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择健康证有效期");
            return;
        }


        //判断紧急联系人
        if (TextUtils.isEmpty(urgentName.getText().toString())) {
            ToastUtil.showMessage("请输入紧急联系人");
            return;
        }

        //紧急联系人电话
        if (!TlfxUtil.isMobile(urgentPhone.getText().toString())) {
            ToastUtil.showMessage("请输入正确的紧急联系人号码");
            return;
        }

        //判断接单范围
        if (TextUtils.isEmpty(scope.getText().toString())) {
            ToastUtil.showMessage("请输入接单范围");
            return;
        }

        //判断照片是否上传
        for (int i = 0; i < zhaoPianFragment.zList.size(); i++) {
            if (TextUtils.isEmpty(zhaoPianFragment.zList.get(i).getImgPath())) {
                ToastUtil.showMessage("请上传全部照片");
                return;
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            //注册
            if (TextUtils.isEmpty(SpUtil.uid())) {
                jsonObject.put("uph", phone);
                jsonObject.put("referrer", "");
                jsonObject.put("type", SpUtil.type());
                jsonObject.put("sex", 1);
                jsonObject.put("name", name.getText().toString());
                jsonObject.put("province", myFragment.provinceId);
                jsonObject.put("city", myFragment.cityId);
                jsonObject.put("area", myFragment.areaId);
                jsonObject.put("idCard", idCard.getText().toString());//身份证号
                // dateToStamp turns the displayed date into a timestamp and can throw
                // ParseException, which the outer catch logs, abandoning the request.
                jsonObject.put("idCardIndate", TlfxUtil.dateToStamp(idCardDate.getText().toString()));
                jsonObject.put("accidentInsurance", insurance.getText().toString());
                jsonObject.put("accidentInsuranceIndate", TlfxUtil.dateToStamp(insuranceDate.getText().toString()));//意外险到期时间
                jsonObject.put("socialSecurityNumber", sheBao.getText().toString());//社保号码
                jsonObject.put("healthCertificate", health.getText().toString());
                jsonObject.put("healthCertificateIndate", TlfxUtil.dateToStamp(healthDate.getText().toString()));
                jsonObject.put("emergencyContact", urgentName.getText().toString());
                jsonObject.put("emergencyUph", urgentPhone.getText().toString());
                jsonObject.put("orderScope", scope.getText().toString());
                jsonObject.put("idCardFront", zhaoPianFragment.zList.get(0).getImgPath());
                jsonObject.put("idCardHand", zhaoPianFragment.zList.get(1).getImgPath());
                jsonObject.put("accidentInsurancePicture", zhaoPianFragment.zList.get(2).getImgPath());
                jsonObject.put("socialSecurityPicture", zhaoPianFragment.zList.get(3).getImgPath());
                jsonObject.put("healthExaminationPicture", zhaoPianFragment.zList.get(4).getImgPath());
                jsonObject.put("healthCertificatePicture", zhaoPianFragment.zList.get(5).getImgPath());
                doAtyPost("https://www.driverapp.example/api/user/register", jsonObject.toString());
            } else {
                // Existing account: identified by uid, and the type sent is the stored type minus
                // one, where registration sends it unchanged.
                jsonObject.put("uid", SpUtil.uid());
                jsonObject.put("type", SpUtil.type() - 1);
                jsonObject.put("name", name.getText().toString());
                jsonObject.put("province", myFragment.provinceId);
                jsonObject.put("city", myFragment.cityId);
                jsonObject.put("area", myFragment.areaId);
                jsonObject.put("idCard", idCard.getText().toString());//身份证号
                jsonObject.put("idCardIndate", TlfxUtil.dateToStamp(idCardDate.getText().toString()));
                jsonObject.put("accidentInsurance", insurance.getText().toString());
                jsonObject.put("accidentInsuranceIndate", TlfxUtil.dateToStamp(insuranceDate.getText().toString()));//意外险到期时间
                jsonObject.put("socialSecurityNumber", sheBao.getText().toString());//社保号码
                jsonObject.put("healthCertificate", health.getText().toString());
                jsonObject.put("healthCertificateIndate", TlfxUtil.dateToStamp(healthDate.getText().toString()));
                jsonObject.put("emergencyContact", urgentName.getText().toString());
                jsonObject.put("emergencyUph", urgentPhone.getText().toString());
                jsonObject.put("orderScope", scope.getText().toString());
                jsonObject.put("idCardFront", zhaoPianFragment.zList.get(0).getImgPath());
                jsonObject.put("idCardHand", zhaoPianFragment.zList.get(1).getImgPath());
                jsonObject.put("accidentInsurancePicture", zhaoPianFragment.zList.get(2).getImgPath());
                jsonObject.put("socialSecurityPicture", zhaoPianFragment.zList.get(3).getImgPath());
                jsonObject.put("healthExaminationPicture", zhaoPianFragment.zList.get(4).getImgPath());
                jsonObject.put("healthCertificatePicture", zhaoPianFragment.zList.get(5).getImgPath());
                doAtyPost("https://www.driverapp.example/api/user/upUserCopyInfo", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.e("注册类型：" + SpUtil.type());
        // The spinner is shown and the button disabled after the request is issued, whichever
        // branch ran; an error reply re-enables the button, and success paths dismiss the spinner.
        progressDialog = new ProgressDialog(XsgRegisteredActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("资料提交中...");
        progressDialog.show();
        // Blocks a second submission while one is in flight.
        tvAudit.setClickable(false);
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        // Replies are routed by their request URL; a successful survey upload thanks the user and
        // closes the screen.
        if (url.contains("https://www.driverapp.example/api/user/upSource")) {
            ToastUtil.showMessage("感谢您的选择");
            finish();
        } else if (url.contains("https://www.driverapp.example/api/user/register")) {
            // Registration accepted: close the spinner and request the survey list with an empty
            // sourceId; the list is handled in onNetJSONObject.
            progressDialog.dismiss();
            //提交成功，获取调查问卷
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sourceId", "");
                doAtyPost("https://www.driverapp.example/api/user/sourceList", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
        // The register URL is matched with contains but the update URL needs an exact match; both
        // branches clear the spinner and re-enable the button so the user can resubmit.
        if (url.contains("https://www.driverapp.example/api/user/register")) {
            progressDialog.dismiss();
            tvAudit.setClickable(true);
        } else if (url.equals("https://www.driverapp.example/api/user/upUserCopyInfo")) {
            progressDialog.dismiss();
            tvAudit.setClickable(true);
        }
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        super.onNetJSONObject(response, url);
        try {
            if (url.contains("https://www.driverapp.example/api/user/sourceList")) {
                sList = new ArrayList<>();
                // Parses the reply's list array into SurveyBean objects; the dialog gets this
                // activity as its listener, so its choice returns through okLisenger.
                sList = JSON.parseArray(response.getJSONArray("list").toString(), SurveyBean.class);
                SurveyDialog surveyDialog = new SurveyDialog(XsgRegisteredActivity.this, this);
                surveyDialog.Data(sList);
                surveyDialog.setCanceledOnTouchOutside(false);
                surveyDialog.setCancelable(false);
                surveyDialog.show();
            } else if (url.equals("https://www.driverapp.example/api/user/upUserCopyInfo")) {
                ToastUtil.showMessage("资料提交成功");
                //更新接单状态
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("robOrder", 1);
                    doAtyPost("https://www.driverapp.example/api/user/userLoginStauts", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.contains("https://www.driverapp.example/api/user/userLoginStauts")) {
                progressDialog.dismiss();
                //退出登录
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d("退出登录", "logout failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        // Empties the saved uid, token, phone, order and type values and resets
                        // the flags so the next start finds no session.
                        MyApplication.cleanInfo();//清除保存的数据
                        PreferenceUtils.putString("uid", "");
                        PreferenceUtils.putString("token", "");
                        PreferenceUtils.putString("phone", "");
                        PreferenceUtils.putInt("rob_order", 0);
                        PreferenceUtils.putBoolean("isExit", false);
                        PreferenceUtils.putString("orderId", "");
                        PreferenceUtils.putString("type", "");
                        // Leaves the app's other screens via extiApp, then opens SelectActivity
                        // and closes this one.
                        MyApplication.getInstance().extiApp();
                        startActivity(new Intent(XsgRegisteredActivity.this, SelectActivity.class));
                        finish();
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back press so the screen is not closed directly; the user
        // must confirm through the dialog, and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            RegisteredDialog registeredDialog = new RegisteredDialog(this, this);
            registeredDialog.setCanceledOnTouchOutside(false);
            registeredDialog.setCancelable(false);
            registeredDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void okLisenger(String type, String sourceId) {
        if (type.equals("1")) {
            finish();
        } else if (type.equals("2")) {//确定提交调查问卷调查
            try {
                JSONObject jsonObject = new JSONObject();
                // sourceId is converted with Integer.valueOf, so it must be a decimal integer
                // string.
                jsonObject.put("sourceId", Integer.valueOf(sourceId));
                jsonObject.put("type", 2);
                doAtyPost("https://www.driverapp.example/api/user/upSource", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Serves the pages from mFragments and titles from mTitles; FragmentPagerAdapter keeps each
     * created fragment in the fragment manager under its position tag, which is what onAudit's
     * lookups find.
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
            return mFragments.get(position);
        }

    }
}

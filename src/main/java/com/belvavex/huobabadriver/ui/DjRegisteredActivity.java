/*
 * Collects a driver's registration or profile data across two pager tabs and submits it. Whether a
 * uid is stored decides between a new-account request and an update request. Submission reads
 * values straight out of both fragments' views, validates them in a fixed order and posts one JSON
 * body. Responses chain further requests. A new registration fetches a source list for a survey
 * dialog, whose answer is posted before the screen closes. An update posts a login-status request,
 * then logs out of Tencent IM, clears stored login data and opens SelectActivity.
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
import com.belvavex.huobabadriver.fragment.DjRegisterMyFragment;
import com.belvavex.huobabadriver.fragment.DjRegisterZhaoPianFragment;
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

/**
 * Acts as the DialogLisenterBack for its own RegisteredDialog and SurveyDialog, so both dialogs'
 * choices arrive in okLisenger.
 */
public class DjRegisteredActivity extends CommonActivity implements DialogLisenterBack{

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
     * Never reassigned in this class, so the back key always opens the confirmation dialog.
     */
    private boolean isback=true;
    /**
     * Tab labels; position i must match mFragments position i, and MyPagerAdapter also returns
     * these as page titles.
     */
    private String[] mTitles = { "个人资料", "照片资料"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    private List<CommonFragment> mFragments;
    /**
     * Created and shown on each submit; the response handlers dismiss it, so they rely on onAudit
     * having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Number passed in the starting intent under "phone"; sent as uph only for a new registration.
     */
    private String phone;
    private List<SurveyBean> sList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        bindView();
    }

    @Override
    public void bindView() {
        ButterKnife.bind(this);
        // An empty stored uid means no account yet; onAudit repeats this check to choose the
        // register or update endpoint.
        if (TextUtils.isEmpty(SpUtil.uid())){
            tvRegist.setText("注册");
        }else {
            tvRegist.setText("基本资料");
        }
        flRegisterdTitle.setVisibility(View.VISIBLE);
        phone=getIntent().getStringExtra("phone");
        doGetDate();
    }

    @Override
    public void doGetDate() {
        mFragments=new ArrayList<>();
        mFragments.add(new DjRegisterMyFragment());
        mFragments.add(new DjRegisterZhaoPianFragment());
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 3 keeps both fragments attached and their views alive,
        // which onAudit needs because it reads fields from both pages whichever tab is showing.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(myPagerAdapter);
        tablay.setTabData(mTabEntities);

        // The tab strip and pager drive each other: a tab tap moves the pager, and a page swipe
        // highlights the matching tab.
        tablay.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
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
                tablay.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }
    @OnClick({R.id.ll_return, R.id.tv_audit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_return:
                // Non-cancellable, so back presses and outside touches don't close it; the choice
                // made in it comes back through okLisenger.
                RegisteredDialog registeredDialog=new RegisteredDialog(this,this);
                registeredDialog.setCanceledOnTouchOutside(false);
                registeredDialog.setCancelable(false);
                registeredDialog.show();
                break;
            case R.id.tv_audit:
                onAudit();
                break;
        }
    }


    /**
     * Validates the form and posts it; the first failing check shows a toast and returns without
     * sending anything.
     */
    public void onAudit(){
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds page 0 and the later lookup finds page 1; both must be attached with created
        // views, which the offscreen limit keeps true once the pager has laid out.
        DjRegisterMyFragment myFragment = (DjRegisterMyFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        EditText et_name = myFragment.getView().findViewById(R.id.et_name);
        EditText et_shenfenzheng = myFragment.getView().findViewById(R.id.et_shenfenzheng);
        TextView tv_sfz_date = myFragment.getView().findViewById(R.id.tv_sfz_date);
        TextView tv_jsz_date = myFragment.getView().findViewById(R.id.tv_jsz_date);
        EditText et_jinji_name = myFragment.getView().findViewById(R.id.et_jinji_name);
        EditText et_jinji_phone = myFragment.getView().findViewById(R.id.et_jinji_phone);
        EditText et_fanwei = myFragment.getView().findViewById(R.id.et_fanwei);
        DjRegisterZhaoPianFragment zhaoPianFragment= (DjRegisterZhaoPianFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // areaId and chexing hold 0 while nothing has been selected.
        if (myFragment.areaId == 0) {
            ToastUtil.showMessage("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            ToastUtil.showMessage("请输入姓名");
            return;
        }
        // A ParseException here is only printed and validation goes on, so a malformed number can
        // reach the request; IDCardValidate returns an empty string for a valid number.
        try {
            String error = ValidateUtils.IDCardValidate(et_shenfenzheng.getText().toString());
            if (!error.equals("")) {
                ToastUtil.showMessage("请输入正确的身份证号码");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date views keep their placeholder text until a date is picked, so comparing against
        // it detects an unset date.
        if (tv_sfz_date.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择身份证有效期");
            return;
        }
        if (tv_jsz_date.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择驾驶证有效期");
            return;
        }
        if (myFragment.chexing==0){
            ToastUtil.showMessage("请选择车型");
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
        if (TextUtils.isEmpty(et_fanwei.getText().toString())) {
            ToastUtil.showMessage("请输入接单范围");
            return;
        }
        // Every photo slot needs an image path; the request below then reads slots 0 to 5 by
        // index, so the list must hold at least six entries.
        for (int i = 0; i <zhaoPianFragment.zList.size() ; i++) {
            if (TextUtils.isEmpty(zhaoPianFragment.zList.get(i).getImgPath())){
                ToastUtil.showMessage("请上传全部照片");
                return;
            }
        }
        JSONObject object=new JSONObject();
        try {
            // A new account sends the intent's phone and SpUtil.type(); an update sends the stored
            // uid and SpUtil.type() minus one. The remaining fields are the same in both, with
            // dates converted by TlfxUtil.dateToStamp.
            if (TextUtils.isEmpty(SpUtil.uid())){
                //注册
                object.put("uph", phone);
                object.put("referrer", "");
                object.put("type",  SpUtil.type());
                object.put("sex",  1);
                object.put("name", et_name.getText().toString());
                object.put("province", myFragment.provinceId);
                object.put("city", myFragment.cityId);
                object.put("area", myFragment.areaId);
                object.put("idCard", et_shenfenzheng.getText().toString());
                object.put("idCardIndate", TlfxUtil.dateToStamp(tv_sfz_date.getText().toString()));
                object.put("drivingLicence", "");
                object.put("drivingLicenceIndate", TlfxUtil.dateToStamp(tv_jsz_date.getText().toString()));
                object.put("drivingType",myFragment.chexing);
                object.put("emergencyContact", et_jinji_name.getText().toString());
                object.put("emergencyUph", et_jinji_phone.getText().toString());
                object.put("orderScope",et_fanwei.getText().toString());
                object.put("idCardFront", zhaoPianFragment.zList.get(0).getImgPath());
                object.put("idCardHand", zhaoPianFragment.zList.get(1).getImgPath());
                object.put("drivingLicenceFront", zhaoPianFragment.zList.get(2).getImgPath());
                object.put("drivingLicenceTranscript", zhaoPianFragment.zList.get(3).getImgPath());
                object.put("policy", zhaoPianFragment.zList.get(4).getImgPath());
                object.put("workLicense",zhaoPianFragment.zList.get(5).getImgPath());
                doAtyPost("https://api.example/hbb/user/register", object.toString());
            }else {
                //修改
                object.put("uid", SpUtil.uid());
                object.put("type",  SpUtil.type()-1);
                object.put("name", et_name.getText().toString());
                object.put("province", myFragment.provinceId);
                object.put("city", myFragment.cityId);
                object.put("area", myFragment.areaId);
                object.put("idCard", et_shenfenzheng.getText().toString());
                object.put("idCardIndate", TlfxUtil.dateToStamp(tv_sfz_date.getText().toString()));
                object.put("drivingLicence", "");
                object.put("drivingLicenceIndate", TlfxUtil.dateToStamp(tv_jsz_date.getText().toString()));
                object.put("drivingType",myFragment.chexing);
                object.put("emergencyContact",et_jinji_name.getText().toString());
                object.put("emergencyUph", et_jinji_phone.getText().toString());
                object.put("orderScope", et_fanwei.getText().toString());
                object.put("idCardFront", zhaoPianFragment.zList.get(0).getImgPath());
                object.put("idCardHand", zhaoPianFragment.zList.get(1).getImgPath());
                object.put("drivingLicenceFront", zhaoPianFragment.zList.get(2).getImgPath());
                object.put("drivingLicenceTranscript", zhaoPianFragment.zList.get(3).getImgPath());
                object.put("policy",zhaoPianFragment.zList.get(4).getImgPath());
                object.put("workLicense", zhaoPianFragment.zList.get(5).getImgPath());
                doAtyPost("https://api.example/hbb/user/upUserCopyInfo",object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.e("注册类型："+SpUtil.type());
        // The spinner and the unclickable submit button block a second submission until a response
        // arrives; onNetError makes the button clickable again so the user can retry.
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("资料提交中...");
        progressDialog.show();
        tvAudit.setClickable(false);
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        if (url.contains("https://api.example/hbb/user/upSource")){
            ToastUtil.showMessage("感谢您的选择");
            finish();
        }else if (url.contains("https://api.example/hbb/user/register")){
            progressDialog.dismiss();
            try {
                JSONObject object = new JSONObject();
                object.put("sourceId", "");
                doAtyPost("https://api.example/hbb/user/sourceList", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
        if (url.contains("https://api.example/hbb/user/register")){
            progressDialog.dismiss();
            tvAudit.setClickable(true);
        }else if (url.equals("https://api.example/hbb/user/upUserCopyInfo")){
            progressDialog.dismiss();
            tvAudit.setClickable(true);
        }
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        super.onNetJSONObject(response, url);
        if (url.contains("https://api.example/hbb/user/sourceList")){
            try {
                sList=new ArrayList<>();
                // Parses the response's "list" array into SurveyBean objects; a missing key throws
                // JSONException, which is only printed, so no dialog appears.
                sList= JSON.parseArray(response.getJSONArray("list").toString(),SurveyBean.class);
                // Like RegisteredDialog, it reports to okLisenger; a chosen source arrives as type
                // "2".
                SurveyDialog surveyDialog=new SurveyDialog(this,this);
                surveyDialog.Data(sList);
                surveyDialog.setCanceledOnTouchOutside(false);
                surveyDialog.setCancelable(false);
                surveyDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (url.equals("https://api.example/hbb/user/upUserCopyInfo")){
            ToastUtil.showMessage("资料提交成功");
            try {
                JSONObject object=new JSONObject();
                // After a successful update the next step is a userLoginStauts post with robOrder
                // 1; its response triggers the logout below.
                object.put("robOrder", 1);
                doAtyPost("https://api.example/hbb/user/userLoginStauts", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (url.contains("https://api.example/hbb/user/userLoginStauts")){
            // Closes the spinner left open since onAudit.
            progressDialog.dismiss();
            // Local login data is cleared only when the IM logout succeeds; on failure it is only
            // logged and the user stays on this screen.
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.d("退出登录", "logout failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {
                    // Resets the stored session values (uid, token, phone, order state, type)
                    // before calling extiApp and opening SelectActivity.
                    MyApplication.cleanInfo();
                    PreferenceUtils.putString("uid", "");
                    PreferenceUtils.putString("token", "");
                    PreferenceUtils.putString("phone", "");
                    PreferenceUtils.putInt("rob_order", 0);
                    PreferenceUtils.putBoolean("isExit",false);
                    PreferenceUtils.putString("orderId","");
                    PreferenceUtils.putString("type","");
                    MyApplication.getInstance().extiApp();
                    startActivity(new Intent(DjRegisteredActivity.this, SelectActivity.class));
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every back press, so the activity never closes directly from the key;
        // the dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isback) {
                RegisteredDialog registeredDialog=new RegisteredDialog(this,this);
                registeredDialog.setCanceledOnTouchOutside(false);
                registeredDialog.setCancelable(false);
                registeredDialog.show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Type "1" closes the screen; type "2" sends the chosen survey source id, which must
     * parse as an integer or Integer.valueOf throws.
     */
    @Override
    public void okLisenger(String type, String value) {
        if (type.equals("1")){
            finish();
        }else if (type.equals("2")){
            try {
                JSONObject object=new JSONObject();
                object.put("sourceId", Integer.valueOf(value));
                object.put("type", 2);
                doAtyPost("https://api.example/hbb/user/upSource", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Backed by mFragments, so the count is 2, matching the two entries getPageTitle reads
            // from mTitles.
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

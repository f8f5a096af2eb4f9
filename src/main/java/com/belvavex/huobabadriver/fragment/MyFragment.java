/*
 * Builds the driver's account page: a ListView of fixed menu rows, plus a profile header that is
 * attached only while a uid is stored. Profile data is requested from the personal-center endpoint
 * on every resume and whenever the fragment is shown again. The response handler fills the header
 * and caches status fields (userStatus, upStatus, cach, cheTieStatus) that the click handlers
 * later read to choose where to navigate. Avatar and nickname edits go through dialogs that call
 * back into okLisenger; a picked image is compressed and uploaded, and that upload's response
 * posts the profile update, whose success fetches the profile again.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.nanchen.compresshelper.CompressHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ExitDialog;
import com.belvavex.huobabadriver.dialog.ImageDialog;
import com.belvavex.huobabadriver.dialog.NickNameDialog;
import com.belvavex.huobabadriver.ui.CashDepositActivity;
import com.belvavex.huobabadriver.ui.CheTieListActivity;
import com.belvavex.huobabadriver.ui.FeedbackActivity;
import com.belvavex.huobabadriver.ui.JiayoukaActivity;
import com.belvavex.huobabadriver.ui.JibenziliaoActivity;
import com.belvavex.huobabadriver.ui.MembersActivity;
import com.belvavex.huobabadriver.ui.MyWalletActivity2;
import com.belvavex.huobabadriver.ui.OrderExploitsActivity;
import com.belvavex.huobabadriver.ui.RefundDepositActivity;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.ui.SettingActivity;
import com.belvavex.huobabadriver.ui.WangYeActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.PushUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responses to doPost and doFile arrive in onFragmentJSONObject together with the request URL as
 * action, which is how the handlers there tell the requests apart.
 */
public class MyFragment extends ImageUploadFragment implements DialogLisenterBack,View.OnClickListener{

    /**
     * Cached root view: onCreateView inflates, binds and registers only while this is null, and
     * later calls return the same view.
     */
    private View view;
    @BindView(R.id.listview)
    ListView listview;
    private View headerView;
    /**
     * Row labels; their order must match czImage and the 1-based case numbers in OnItemClick, so
     * new rows have to be inserted in all three places.
     */
    private List<String> sList =new ArrayList<>();

    CircleImageView circleimage;
    TextView tvNickname;
    TextView tvPhone;
    TextView tvLevel;
    TextView tvHaoping;
    TextView tvJudan;
    TextView tvZhundian;
    ImageView iv_right_arrow;
    TextView tv_baozhengjin;
    LinearLayout baozhengjin_ll;

    /**
     * Icons indexed by the adapter position; twelve entries, one per label including the logout
     * row that is appended last.
     */
    private int[] czImage = {R.drawable.wode_zhanji,R.drawable.wode_dianshichengjin, R.drawable.wode_jiayouka, R.drawable.wode_huiyuanfuwu,
            R.drawable.wode_chetieguanggao,R.mipmap.wode_yonghuxieyi, R.mipmap.wode_huowutuoyunxieyi,R.drawable.wode_shoufeibiaozhun, R.drawable.wode_guanyuwomen,
            R.drawable.wode_geiwomenjianyi,R.drawable.wode_shezhi, R.drawable.wode_tuichu};
    private String image;
    private String nickname;
    /**
     * -1 until a response carries "status"; the values 0 to 4 select the branches in onClick.
     */
    private int userStatus=-1;
    /**
     * Deposit state taken from cash_deposit: 0 unpaid, 1 paid, 2 waived, -1 if never received.
     */
    private int upStatus=-1;
    /**
     * Deposit amount shown in the header and passed to the deposit and refund screens.
     */
    private double cach;
    LinearLayout top_head_info_ll;
    LinearLayout my_info_top_ll;
    /**
     * advertisingStatus from the server; 2 or 5 keeps the sticker list closed. cheTieId is only
     * written to preferences.
     */
    private int cheTieStatus=0;
    private int cheTieId=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.fragment_my,container,false);
            ButterKnife.bind(this, view);
            // EventBus throws if the same subscriber registers twice, and onDestroy unregisters,
            // so the pairing stays one to one.
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            initData();
        }
        return view;
    }

    /**
     * Appends to sList rather than replacing it, so callers must clear the list first or the rows
     * appear twice; onPostingEvent does this.
     */
    public void initData() {
        sList.add("订单战绩");
        sList.add("我的钱包");
        sList.add("加油卡");
        sList.add("会员服务");
        sList.add("车贴广告");
        sList.add("用户协议");
        sList.add("货物托运服务协议");
        sList.add("收费标准");
        sList.add("关于我们");
        sList.add("给我们建议");
        sList.add("设置");


        // The logout row exists only while a uid is stored; onResume keeps this in sync after
        // login or logout.
        if (!TextUtils.isEmpty(SpUtil.uid())){
            sList.add("退出");
        }

        // The header is inflated once and reused across calls; its views are found by hand because
        // they are not in the fragment layout that ButterKnife binds.
        if (headerView == null){
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.my_head_view, null);
            circleimage = headerView.findViewById(R.id.circleimage);
            iv_right_arrow = headerView.findViewById(R.id.iv_right_arrow);
            tvNickname = headerView.findViewById(R.id.tv_nickname);
            tvPhone = headerView.findViewById(R.id.tv_phone);
            tvLevel = headerView.findViewById(R.id.tv_level);
            tvHaoping = headerView.findViewById(R.id.tv_haoping);
            tvJudan = headerView.findViewById(R.id.tv_judan);
            tvZhundian = headerView.findViewById(R.id.tv_zhundian);
            my_info_top_ll = headerView.findViewById(R.id.my_info_top_ll);
            top_head_info_ll = headerView.findViewById(R.id.top_head_info_ll);
            tv_baozhengjin = headerView.findViewById(R.id.tv_baozhengjin);
            baozhengjin_ll = headerView.findViewById(R.id.baozhengjin_ll);
            my_info_top_ll.setOnClickListener(this);
            circleimage.setOnClickListener(this);
            circleimage.setOnClickListener(this);
            baozhengjin_ll.setOnClickListener(this);
            tvNickname.setOnClickListener(this);
        }

        // The adapter wraps sList itself, so the adds and removes in onResume change which rows
        // the list shows.
        MyAdapter adapter = new MyAdapter(getActivity(),0,sList);
        listview.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show transactions do not trigger onResume, so the profile is refreshed here when
        // the page becomes visible again.
        if (!hidden){
            getUserInfo();
        }
    }

    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, which avoids repeated findViewById
            // calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.listview_item_my, null);
                holder.ivMyLogo =convertView.findViewById(R.id.iv_my_logo);
                holder.tvMyText = convertView.findViewById(R.id.tv_my_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvMyText.setText(getItem(position));
            // position is the index in sList, so czImage must have at least as many entries as
            // there are labels.
            holder.ivMyLogo.setBackgroundResource(czImage[position]);
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        // Removing before adding leaves exactly one header, because addHeaderView on its own would
        // add another copy on each resume.
        if (!TextUtils.isEmpty(SpUtil.uid())){
            if (headerView != null){
                listview.removeHeaderView(headerView);
                listview.addHeaderView(headerView);
            }
            // top_head_info_ll belongs to headerView, so this relies on initData having run in
            // onCreateView.
            top_head_info_ll.setVisibility(View.VISIBLE);
            if (!sList.contains("退出")){
                sList.add("退出");
            }
        }else {
            if (headerView != null){
                listview.removeHeaderView(headerView);
            }
            if (sList.contains("退出")){
                sList.remove("退出");
            }
            top_head_info_ll.setVisibility(View.GONE);
        }
    }
    @OnItemClick(R.id.listview)
    public void OnItemClick(int position){
        // Logged out the header is not shown, so the rows are shifted to count as if it were.
        position += 1 - listview.getHeaderViewsCount();
        // Example: logged out, tapping the eleventh row gives 10 + 1 - 0 = 11, which opens
        // settings; any other row sends the user to SelectActivity instead.
        if(position != 11 && TextUtils.isEmpty(SpUtil.uid())){
            ToastUtil.showMessage("暂未登录，请先登录");
            PreferenceUtils.putBoolean("isExit",true);
            // Request code 5 is the value onActivityResult checks to detect a finished login.
            startActivityForResult(new Intent(getActivity(), SelectActivity.class),5);
            return;
        }
        switch (position) {
            case 1:
                startActivity(new Intent(getActivity(), OrderExploitsActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), MyWalletActivity2.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), JiayoukaActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), MembersActivity.class));
                break;
            case 5:
                // Statuses 2 and 5 are treated as under review; every other value opens the list,
                // carrying the status along.
                if(cheTieStatus==2||cheTieStatus==5){
                    ToastUtil.showMessageShort("您的车贴正在审核中");
                }else{
                    startActivity(new Intent(getActivity(), CheTieListActivity.class).putExtra("cheTieStatus",cheTieStatus));
                }

                break;
            case 6:
                // The four WangYeActivity rows differ only in the type extra: 1, 3, 6 and 2 for
                // the user agreement, consignment agreement, fee standard and about-us rows.
                startActivity(new Intent(getActivity(), WangYeActivity.class).putExtra("type",1));
                break;
            case 7:
                startActivity(new Intent(getActivity(), WangYeActivity.class).putExtra("type",3));
                break;
            case 8:
                startActivity(new Intent(getActivity(), WangYeActivity.class).putExtra("type",6));
                break;
            case 9:
                startActivity(new Intent(getActivity(), WangYeActivity.class).putExtra("type",2));
                break;
            case 10:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case 11:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case 12:
                // On confirmation the dialog calls back into okLisenger; any type other than "0",
                // "1" or "14" ends in logout.
                ExitDialog exitDialog = new ExitDialog(getActivity(),this);
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.show();
                break;
        }
    }
    @Override
    public void okLisenger(String type,String name) {
        switch (type){
            case "1":
                // "1" and "0" both open the image picker with different flags; the chosen file
                // comes back through getUrl.
                showSelectImage(false,false,true);
                break;
            case "0":
                showSelectImage(true,true,true);
                break;
            case "14":
                try {
                    JSONObject object = new JSONObject();
                    object.put("unick",name);
                    // The cached portrait is sent back unchanged, so only the nickname changes;
                    // image is "" if the profile has not loaded yet.
                    object.put("portrait",image);
                    doPost("https://www.driver-app.example/api/user/upUserInfo",object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                logout();
                break;
        }
    }

    private void logout() {
        // Local account data is cleared in onSuccess, and also when the IM logout fails (no
        // network, say): the app exits below either way, so the user is logged out.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("退出登录", "logout failed. code: " + code + " errmsg: " + desc);
                onSuccess();
            }

            @Override
            public void onSuccess() {
                MyApplication.cleanInfo();
                PreferenceUtils.putString("uid","");
                PreferenceUtils.putString("token","");
                PreferenceUtils.putString("phone","");
                PreferenceUtils.putInt("rob_order",0);
                PreferenceUtils.putBoolean("isExit",false);
                PreferenceUtils.putString("orderId","");
                PreferenceUtils.putString("orderId2","");
                PreferenceUtils.putString("type","");
            }
        });
        // These two steps run at once and do not wait for the IM callback, so the clearing in
        // onSuccess can finish after the app is already exiting.
        MyApplication.getInstance().extiApp();
        startActivity(new Intent(getActivity(), SelectActivity.class));
    }


    @Override
    public void onFragmentJSONObject(JSONObject object, String action) {
        super.onFragmentJSONObject(object, action);
        try {
            // A login-status response logs out. The following check is a plain if, not an else-if,
            // so the other branches are still tested afterwards.
            if (action.contains("https://www.driver-app.example/api/user/userLoginStauts")){
                logout();
            }
            if (action.contains("https://www.driver-app.example/api/user/driverPersonalCenter")){
                tvLevel.setText("基本资料");
                // getInt throws when advertisingStatus is missing; the outer catch then stops the
                // whole update, leaving the header only partly filled.
                cheTieStatus =object.getInt("advertisingStatus");
                try {
                    // A missing or non-integer upAdvStatus is stored as -1 instead of aborting.
                    cheTieId =object.getInt("upAdvStatus");
                } catch (JSONException e) {
                    cheTieId = -1;
                }
                PreferenceUtils.putInt("che_tie_status", cheTieStatus);
                PreferenceUtils.putInt("che_tie_id", cheTieId);
                Log.i("11111", "onFragmentJSONObject: "+object.toString());
                tvPhone.setText(object.getString("uph"));
                tvNickname.setText(object.getString("unick"));
                // The rate arrives as a string and is truncated, not rounded: "97.6" becomes 97
                // and is shown as "97%".
                tvHaoping.setText((int)Double.parseDouble(object.getString("good"))+"%");
                tvZhundian.setText((int)Double.parseDouble(object.getString("fiducial_rate"))+"%");
                tvJudan.setText((int)object.getDouble("refuse_rate")+"%");
                if(object.has("portrait")){
                    // Absolute URLs load as they are; anything else is treated as a
                    // server-relative path and gets the API base prefixed.
                    if (object.getString("portrait").startsWith("http")) {
                        Glide.with(getActivity()).load(object.getString("portrait")).error(R.drawable.morentouxiang).into(circleimage);
                    } else {
                        Glide.with(getActivity()).load("https://www.driver-app.example/api"+ object.getString("portrait")).error(R.drawable.morentouxiang)
                                .into(circleimage);
                    }
                    MyApplication.setImage(object.getString("portrait"));
                }
                // This read sits outside the has() check; a response with no portrait (none
                // uploaded yet) gives "".
                image = object.optString("portrait");
                // Kept so that a later avatar upload can resend the current nickname with the new
                // portrait.
                nickname = object.getString("unick");
                if(object.has("status")){
                    userStatus = object.getInt("status");
                }
                if(object.has("cachPrice")){
                    // The default 500 applies only when cachPrice is present but not numeric; if
                    // the key is absent, cach keeps its previous value.
                    cach = object.optDouble("cachPrice", 500);
                }
                if(object.has("cash_deposit")){
                    // A cash_deposit value other than "0", "1" or "2" leaves both the label and
                    // upStatus as they were.
                    if(object.getString("cash_deposit").equals("1")){
                        tv_baozhengjin.setText("已缴纳保证金"+cach+"元");
                        tv_baozhengjin.setTextColor(getActivity().getResources().getColor(R.color.yellows));
                        upStatus = 1;
                    }else if(object.getString("cash_deposit").equals("0")){
                        tv_baozhengjin.setText("去支付");
                        tv_baozhengjin.setTextColor(getActivity().getResources().getColor(R.color.red));
                        upStatus = 0;
                    }else if(object.getString("cash_deposit").equals("2")){
                        tv_baozhengjin.setText("已免押金");
                        tv_baozhengjin.setTextColor(getActivity().getResources().getColor(R.color.red));
                        upStatus = 2;
                    }
                }

            }else if (action.equals("https://www.driver-app.example/api/user/upUserInfo")){
                ToastUtil.showMessage("修改成功");
                getUserInfo();
            }else if (action.contains("https://www.driver-app.example/api/file/fileUpload")){
                // imgPath is relative: it is shown at once with the base prefixed, then saved
                // through upUserInfo together with the cached nickname.
                Glide.with(getActivity()).load("https://www.driver-app.example/api" + object.getString("imgPath")).error(R.drawable.morentouxiang)
                        .into(circleimage);
                JSONObject object1 = new JSONObject();
                object1.put("unick",nickname);
                object1.put("portrait",object.getString("imgPath"));
                doPost("https://www.driver-app.example/api/user/upUserInfo",object1.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getUserInfo() {
        // Logged out there is no account to query, so no request is sent and the header keeps
        // whatever it showed last.
        if (TextUtils.isEmpty(SpUtil.uid())){
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("status",1);
            doPost("https://www.driver-app.example/api/user/driverPersonalCenter",object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        TextView tvMyText;
        ImageView ivMyLogo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 200 from the login screen broadcasts event type 1, which this fragment's own
        // onPostingEvent receives and uses to rebuild the menu.
        if(requestCode == 5 && resultCode == 200){
            EventMessage eventMessage = new EventMessage(1,"");
            EventBus.getDefault().post(eventMessage);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //上传头像
            case R.id.circleimage:
                ImageDialog dialog = new ImageDialog(getActivity(),this);
                // Anchors the avatar chooser dialog to the bottom edge of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
            case R.id.tv_nickname:
                NickNameDialog nickNameDialog = new NickNameDialog(getActivity(),this);
                // Seeds the dialog with the nickname currently shown in the header.
                nickNameDialog.setNicknam(tvNickname.getText().toString());
                nickNameDialog.show();
                break;
            case R.id.baozhengjin_ll:
                // Statuses 3 and 4 mean the profile is incomplete, so the registration form opens
                // before any deposit action.
                if(userStatus==3||userStatus==4){
                    ToastUtil.showMessageShort("请先完善资料后再缴纳保证金!");
                    startActivity(new Intent(getActivity(), RegisteredActivity.class));

                    return;
                }
                if(userStatus==1){
                    if (upStatus==0) {
                        //未缴纳保证金
                        startActivity(new Intent(getActivity(), CashDepositActivity.class)
                                .putExtra("cach",cach));
                    }else if(upStatus==1){
                        //已缴纳保证金
                        startActivity(new Intent(getActivity(), RefundDepositActivity.class)
                                .putExtra("cach",cach));
                    }else if(upStatus==2){
                        //已免押金
                        ToastUtil.showMessageShort("您已免押金");
                    }
                }else if(userStatus==0){
                    ToastUtil.showMessageShort("资料审核中，通过后再缴纳保证金");
                }else if(userStatus==2){
                    ToastUtil.showMessage("您的账号已被冻结，请联系客服");
                }
                break;
            case R.id.my_info_top_ll:
                // The request is asynchronous, so the branches below use userStatus from the
                // previous response; before any response it is -1 and nothing happens.
                getUserInfo();
                //点击整个个人信息跳转
                if(userStatus==3||userStatus==4){
                    startActivity(new Intent(getActivity(), RegisteredActivity.class));
                    return;
                }
                //已成功
                if(userStatus==1){
                    startActivity(new Intent(getActivity(), JibenziliaoActivity.class));
                    return;
                }
                if(userStatus==0){
                    ToastUtil.showMessageShort( "资料审核中");
                    return;
                }
                if(userStatus==2){
                    ToastUtil.showMessage("您的账号已被冻结，请联系客服");
                    return;
                }

                break;
        }
    }

    @Override
    public void getUrl(String path) {
        super.getUrl(path);
        // An empty path is ignored; the image is compressed before upload, and the reply is
        // handled in the fileUpload branch of onFragmentJSONObject.
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            doFile("https://www.driver-app.example/api/file/fileUpload", CompressHelper.getDefault(getActivity()).compressToFile(file));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onCreateView, so no events are delivered after
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * POSTING runs the handler on the thread that posted; the post in onActivityResult comes from
     * the main thread, so touching the list here is allowed.
     */
    @Subscribe(threadMode= ThreadMode.POSTING)
    public void onPostingEvent(EventMessage eventMessage) {
        if (eventMessage.getType()==1){
            // Clearing first is required because initData appends labels; PushUtil is reset before
            // the rows are rebuilt.
            sList.clear();
            PushUtil.getInstance().reset();
            initData();
        }
    }
}

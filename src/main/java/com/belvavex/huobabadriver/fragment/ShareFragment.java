/*
 * Shows a referral screen with a QR code and an invite code, both built from
 * MyApplication.getVid(). Buttons share a web link carrying the same value to QQ, QZone, WeChat
 * and WeChat Moments through Umeng's ShareAction. Whether the share buttons or a login prompt
 * appear depends on whether SpUtil.uid() is empty when the view is first built. The login prompt
 * opens SelectActivity with request code 2. A result code of 200 becomes an EventBus EventMessage
 * of type 1, which this fragment also receives and uses to switch to the share buttons. The
 * subscription is made on first view creation and dropped in onDestroy.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.ui.SelectActivity;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.PushUtil;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareFragment extends CommonFragment {


    /**
     * Keeps the inflated layout across onCreateView calls so the view, bindings and event
     * subscription are created once per fragment instance.
     */
    private View view;
    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_qq_space)
    TextView tvQqSpace;
    @BindView(R.id.tv_weixin_space)
    TextView tvWeixinSpace;
    @BindView(R.id.tv_yaoqingma)
    TextView tvYaoqingma;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_share_login)
    TextView tvShareLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls return the same view, so initData and its
        // login check do not run again.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_share,container,false);
            ButterKnife.bind(this,view);
            // The guard avoids registering twice, which EventBus rejects for a subscriber that is
            // already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initData();
        }
        return view;
    }


    /**
     * tv_share_more is bound to the handler, but no case below matches it, so a click on it does
     * nothing.
     */
    @OnClick({R.id.tv_qq, R.id.tv_qq_space, R.id.tv_weixin, R.id.tv_weixin_space,R.id.tv_share_login, R.id.tv_share_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_qq://QQ朋友
                ShareWeb(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_qq_space://QQ空间
                ShareWeb(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_weixin://微信朋友
                ShareWeb(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_weixin_space://朋友圈
                ShareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_login:
                //退出别的登录
                PreferenceUtils.putBoolean("isExit",true);
                // Request code 2 is the value that onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(),SelectActivity.class),2);
                break;
        }
    }

    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    /**
     * Used by every ShareWeb call. Each outcome only shows a toast, and the error toast appends
     * the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showMessage("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showMessage("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showMessage("取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

    };


    /**
     * Builds a new UMWeb and ShareAction on each click. The link ends with the recommend query set
     * to MyApplication.getVid(), the same link that initData encodes in the QR code. It has a
     * fixed title and description and uses the app icon as thumbnail.
     */
    private void ShareWeb(SHARE_MEDIA sharemedia) {
        UMWeb web = new UMWeb("https://www.app-host.example/hbb/h5/shareHref.html?recommend="+MyApplication.getVid());
        web.setTitle("分享标题");//标题
        web.setDescription("分享内容");//描述
        web.setThumb(new UMImage(getActivity(),R.drawable.icon));  //缩略图
        new ShareAction(getActivity()).setPlatform(sharemedia)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }


    //初始化数据
    public void initData() {
        // TextUtils.isEmpty treats null and "" alike. Either hides the share row and shows the
        // login prompt instead.
        if(TextUtils.isEmpty(SpUtil.uid())){
            llShare.setVisibility(View.GONE);
            tvShareLogin.setVisibility(View.VISIBLE);
        }else{
            llShare.setVisibility(View.VISIBLE);
            tvShareLogin.setVisibility(View.GONE);
        }
        // Encodes the referral link as a 450 by 450 pixel QR bitmap with no centre logo. It is set
        // once here and is not rebuilt by the login event handler.
        Bitmap bitmap = CodeUtils.createImage("https://www.app-host.example/hbb/h5/shareHref.html?recommend="+MyApplication.getVid(), 450, 450, null);
        ivErweima.setImageBitmap(bitmap);
        tvYaoqingma.setText("邀请码:"+MyApplication.getVid());
    }
    /**
     * 判断登录返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match: 2 is the request code used for SelectActivity and 200 the result
        // code it must return. Any other pair is ignored.
        if(requestCode==2&&resultCode==200){
            EventMessage message=new EventMessage(1,"");
            EventBus.getDefault().post(message);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers on the thread that called post. The post in onActivityResult runs on the
     * main thread, so the view changes below happen there.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage msg) {
        // Type 1 is the value posted after a successful login; other types are ignored.
        if(msg.getType()==1){
            PushUtil.getInstance().reset();
            llShare.setVisibility(View.VISIBLE);
            tvShareLogin.setVisibility(View.GONE);
        }
    }


}

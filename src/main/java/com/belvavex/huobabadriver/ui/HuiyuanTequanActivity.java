/*
 * Shows one membership tier's offer from the MembersListBean passed in the intent. The offer has
 * two day-count packages, their prices and struck-through original prices. The radio group records
 * the chosen package as "1" or "2". The pay button refuses to go on until a package is chosen,
 * then forwards type, choice, balance and bean to HuiyuanZhifuActivity. Binding also posts a
 * member-info query built from the intent's type.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.MembersListBean;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiyuanTequanActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_tisnshu1)
    TextView tvTisnshu1;
    @BindView(R.id.tv_zhekou1)
    TextView tvZhekou1;
    @BindView(R.id.tv_yuanjia1)
    TextView tvYuanjia1;
    @BindView(R.id.tv_tianshu2)
    TextView tvTianshu2;
    @BindView(R.id.tv_zhekou2)
    TextView tvZhekou2;
    @BindView(R.id.tv_yuanjia2)
    TextView tvYuanjia2;
    @BindView(R.id.rg_radio)
    RadioGroup rgRadio;
    @BindView(R.id.tv_teiquan2)
    TextView tvTeiQuan2;
    @BindView(R.id.tv_teiquan3)
    TextView tvTeiQuan3;
    @BindView(R.id.tv_teiquan4)
    TextView tvTeiQuan4;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_taocan)
    TextView tvTaocan;
    @BindView(R.id.tv_shuoming)
    TextView tvShuoming;
    /**
     * Comes from the intent (default 0); it is forwarded unchanged to payment and sent minus 3 in
     * the query.
     */
    private int type;
    /**
     * Stays null until a package radio is checked; the pay button checks for that.
     */
    private String xuanze;
    /**
     * Read from the intent only to pass on to the payment screen.
     */
    private double balance;

    private MembersListBean mbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_huiyuantequan);
    }

    @Override
    public void bindView() {
        type = getIntent().getIntExtra("type", 0);
        balance = getIntent().getDoubleExtra("balance", 0.0);
        mbean = (MembersListBean) getIntent().getSerializableExtra("bean");
        // setFlags replaces the paint's flags with strike-through alone, marking these prices as
        // the old ones.
        tvYuanjia1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvYuanjia2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //加粗
        tvShuoming.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The bean must be present; a tier outside 1 to 3 leaves the title and perk labels at
        // their layout text.
        if (mbean.getType() == 1) {
            setTitle("初级会员");
            tvShuoming.setText("有单你先抢 想赚就赚\n初级会员专享");
            tvTaocan.setText("初级会员套餐");
            tvTeiQuan2.setText("兼职抢单");
            tvTeiQuan3.setText("黑屏倒数");
            tvTeiQuan4.setText("每天接3单");
        } else if (mbean.getType() == 2) {
            setTitle("高级会员");
            tvShuoming.setText("有单你先抢 轻松赚一万\n高级会员专享");
            tvTaocan.setText("高级会员套餐");
            tvTeiQuan2.setText("全职抢单");
            tvTeiQuan3.setText("无黑屏倒数");
            tvTeiQuan4.setText("每天接3单");
        } else if (mbean.getType() == 3) {
            setTitle("超级会员");
            tvShuoming.setText("有单你先抢 轻松赚二万\n超级会员专享");
            tvTaocan.setText("超级会员套餐");
            tvTeiQuan2.setText("全职抢单");
            tvTeiQuan3.setText("无黑屏倒数");
            tvTeiQuan4.setText("无限接单");
        }
        tvTisnshu1.setText(mbean.getTianshu1() + "天");
        tvTianshu2.setText(mbean.getTianshu2() + "天");
        tvZhekou1.setText("¥" + mbean.getZhekou1());
        tvZhekou2.setText("¥" + mbean.getZhekou2());
        // An original price is filled in only when its is_hot flag is 1; otherwise the layout's
        // text remains.
        if (mbean.getIs_hot2() == 1)
            tvYuanjia2.setText("原价 " + mbean.getYuanjia2());
        if (mbean.getIs_hot1() == 1)
            tvYuanjia1.setText("原价 " + mbean.getYuanjia1());
        rgRadio.setOnCheckedChangeListener(this);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject object = new JSONObject();
            // The query sends type minus 3, so type 4 sends 1 and the default 0 sends -3.
            object.put("type", type - 3);
            doAtyPost("https://www.app.example/api/user/checkMemberInfo2", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        if (TextUtils.isEmpty(xuanze)) {
            ToastUtil.showMessage("请先选择套餐");
            return;
        }
        // The bean object itself is forwarded, so the payment screen sees the same tier data shown
        // here.
        startActivity(new Intent(this, HuiyuanZhifuActivity.class)
                .putExtra("type", type)
                .putExtra("xuanze", xuanze)
                .putExtra("balance", balance)
                .putExtra("bean", mbean));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves xuanze as it was.
        switch (checkedId) {
            case R.id.rb_xuanze1:
                xuanze = "1";
                break;
            case R.id.rb_xuanze2:
                xuanze = "2";
                break;
        }
    }
}

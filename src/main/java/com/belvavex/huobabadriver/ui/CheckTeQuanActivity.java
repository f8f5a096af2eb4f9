/*
 * Shows membership privilege text chosen by the integer extra "leve". Values 1, 2 and 3 each set
 * the description and three privilege lines. Any other value, including the default 0 when the
 * extra is missing, leaves the layout's own text in place.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;

public class CheckTeQuanActivity extends CommonActivity {
    @BindView(R.id.tv_tequan2)
    TextView tvTeQuan2;
    @BindView(R.id.tv_tequan3)
    TextView tvTeQuan3;
    @BindView(R.id.tv_tequan4)
    TextView tvTeQuan4;
    @BindView(R.id.tv_shuoming)
    TextView tvShuoming;
    private int leve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_check_tequan);
    }

    @Override
    public void bindView() {
        setTitle("会员特权");
        leve = getIntent().getIntExtra("leve", 0);
        if (leve == 1) {
            tvShuoming.setText("有单你先抢 想赚就赚\n初级会员专享");
            tvTeQuan2.setText("兼职抢单");
            tvTeQuan3.setText("黑屏倒数");
            tvTeQuan4.setText("每天接3单");
        } else if (leve == 2) {
            tvShuoming.setText("有单你先抢 轻松赚一万\n高级会员专享");
            tvTeQuan2.setText("全职抢单");
            tvTeQuan3.setText("无黑屏倒数");
            tvTeQuan4.setText("每天接3单");

        } else if (leve == 3) {
            tvShuoming.setText("有单你先抢 轻松赚二万\n超级会员专享");
            tvTeQuan2.setText("全职抢单");
            tvTeQuan3.setText("无黑屏倒数");
            tvTeQuan4.setText("无限接单");

        }
    }

    @Override
    public void doGetDate() {

    }

}

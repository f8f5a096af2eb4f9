/*
 * Shows the bank card layout under the title "银行卡". It requests no data, because doGetDate does
 * nothing.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;

import com.belvavex.huobabadriver.R;

/**
 * 银行卡页面
 */
public class BankCardAvtivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_bank_card);
    }

    @Override
    public void bindView() {
        setTitle("银行卡");
    }

    @Override
    public void doGetDate() {

    }
}

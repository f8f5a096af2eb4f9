/*
 * Static screen explaining a withdrawal under review; it only inflates its layout and sets the
 * title, and doGetDate loads nothing.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;

import com.belvavex.huobabadriver.R;

/**
 * 提现审核中说明页面
 */
public class WithdrawAuditAmountActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_withdraw_audit_amount);
    }

    @Override
    public void bindView() {
        setTitle("审核中说明");
    }

    @Override
    public void doGetDate() {

    }

}

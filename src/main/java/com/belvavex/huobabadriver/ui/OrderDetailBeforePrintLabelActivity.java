/*
 * Collects a product type and a product number before labels are printed for an order. bindView
 * loads the type choices from a string-array resource and reads the OrderDetailBean passed as
 * "order_detail". Tapping the type field opens OrderDetailTypeDialog with those choices, and the
 * dialog reports back through okLisenger with the command "OrderDetailType". Tapping print checks
 * both fields in turn, shows a toast and stops at the first empty one, then starts
 * OrderDetailPrintLabelActivity with the type, the number and the bean.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.OrderDetailBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.OrderDetailTypeDialog;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class OrderDetailBeforePrintLabelActivity extends CommonActivity implements DialogLisenterBack {

    @BindView(R.id.product_type_tv)
    TextView productTypeTv;
    @BindView(R.id.product_number_tv)
    TextView productNumberTv;
    /**
     * Arrays.asList returns a fixed-size list backed by the resource array, so the list cannot
     * grow or shrink.
     */
    private List<String> costTypeList;
    private OrderDetailTypeDialog mDialog;
    private OrderDetailBean orderDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_order_detail_before_print);
    }
    @Override public void bindView() {
        setTitle(getString(R.string.input_product_type_number));
        // Any failure here is only logged; if loading the array throws, the bean is never read and
        // both stay null.
        try {
            costTypeList = Arrays.asList(getResources().getStringArray(R.array.order_detail_type));
            // A missing extra gives null, which is forwarded unchanged to the print screen; an
            // extra of another type throws ClassCastException, which is caught below.
            orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("order_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doGetDate() {

    }

    @OnClick({R.id.product_type_tv, R.id.tv_print_label}) protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.product_type_tv:setTypeDate();break;
            case R.id.tv_print_label:
                // The type is checked first, so when both fields are empty only the type toast
                // appears.
                if (TextUtils.isEmpty(productTypeTv.getText().toString())){
                    ToastUtil.showMessageShort(getResources().getString(R.string.input_product_type));
                    return;
                }
                if (TextUtils.isEmpty(productNumberTv.getText().toString())){
                    ToastUtil.showMessageShort(getResources().getString(R.string.input_product_number));
                    return;
                }
                // Both values go on as raw text strings; nothing is parsed or range-checked here.
                startActivity(new Intent(this,OrderDetailPrintLabelActivity.class)
                        .putExtra("print_type",productTypeTv.getText().toString())
                        .putExtra("print_number",productNumberTv.getText().toString())
                        .putExtra("order_detail",orderDetailBean));
                break;
        }

    }
    /**
     * Only "OrderDetailType" is handled; its content is the chosen entry, and other commands are
     * ignored.
     */
    @Override public void okLisenger(String cmd, String content) {
        switch (cmd) {
            case "OrderDetailType":
                productTypeTv.setText(content);
                break;
            default:
                break;
        }

    }

    private void setTypeDate() {
        // The dialog is created once and reused; Data resends the same list on every show.
        if (mDialog==null) mDialog = new OrderDetailTypeDialog(this, this);
        mDialog.Data(costTypeList);
        // With both flags false, neither an outside touch nor back closes the dialog; only its own
        // controls can.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }
}

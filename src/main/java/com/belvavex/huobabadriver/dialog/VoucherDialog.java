/*
 * Lists fixed coupon percentages in the complaints list layout. A tap on a row closes the dialog
 * and sends the tag "10" with the matching entry of VALUES, while the cancel text only closes it.
 */
package com.belvavex.huobabadriver.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;

/**
 * Coupon choice for a return trip: a list of percentages; a tap returns ("10", value), the value
 * without the "%" sign.
 */
public class VoucherDialog extends ComonDialog {

    /**
     * Row positions index this array directly, so the labels built in bindDialog must keep the
     * same order and count.
     */
    private static final String[] VALUES = {"5", "8", "10"};

    private DialogLisenterBack dBack;

    public VoucherDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        // This layout holds the title, list and cancel views that bindDialog looks up by id, so it
        // is set first.
        setContentView(R.layout.dialog_complaints);
        bindDialog();
    }

    @Override
    public void bindDialog() {
        ((TextView) findViewById(R.id.tv_tuosu_title)).setText("选择优惠券");
        String[] labels = new String[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) {
            // Example: "8" becomes the label "8%", while a tap on that row still returns "8".
            labels[i] = VALUES[i] + "%";
        }
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<>(getContext(), R.layout.listview_item_tousu, R.id.tv_tousu, labels));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position comes from the adapter built on labels, which has one row per VALUES
                // entry, so the index is always in range.
                dBack.okLisenger("10", VALUES[position]);
            }
        });
        findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

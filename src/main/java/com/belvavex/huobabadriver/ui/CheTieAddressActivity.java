/*
 * Collects the recipient name, phone and address for a vehicle sticker order. On bind it posts
 * status 2 to the personal-center endpoint, and the reply prefills the three fields. Tapping
 * tv_next checks that no field is blank, then posts them with the stored uid and the "id" extra as
 * "type". onNetJSONObject tells the two replies apart by URL, and the submit reply closes this
 * screen and opens CheTieListActivity.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheTieAddressActivity extends CommonActivity {
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_user_address)
    EditText et_user_address;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_che_tie_address);
    }

    @Override
    public void bindView() {
        setTitle("收件信息");
        // The prefill request is sent before id is read, which is harmless because id is only
        // needed on submit.
        doGetDate();
        try {
            // If the extra is absent, id stays null, and org.json's put with a null value drops
            // the "type" key from the submit body.
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject json = new JSONObject();
            json.put("status", 2);
            doAtyPost("https://www.freight-app.example/hbb/user/driverPersonalCenter", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_next})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The blank checks use trimmed text, so whitespace-only input is rejected, but the
                // untrimmed text is what gets sent.
                if (TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
                    ToastUtil.showMessageShort("请填写收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_user_phone.getText().toString().trim())) {
                    ToastUtil.showMessageShort("请填写收件人电话");
                    return;
                }
                if (TextUtils.isEmpty(et_user_address.getText().toString().trim())) {
                    ToastUtil.showMessageShort("请填写收件人地址");
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("uid", PreferenceUtils.getString("uid"));
                    json.put("type", id);
                    json.put("postalAddress", et_user_address.getText().toString());
                    json.put("name", et_user_name.getText().toString());
                    json.put("phone", et_user_phone.getText().toString());
                    doAtyPost("https://www.freight-app.example/hbb/manager/addAdvertisingCar", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
        super.onNetJSONObject(jsonObject, url);
        // Getting a reply for the submit URL counts as success; no field of the reply is read.
        if (url.contains("https://www.freight-app.example/hbb/manager/addAdvertisingCar")) {
            ToastUtil.showMessageShort("提交成功，收到车贴后请及时上传审核");
            finish();
            // finish only marks the activity to close, so the list screen still starts after it.
            startActivity(new Intent(this, CheTieListActivity.class));
        }
        if (url.contains("https://www.freight-app.example/hbb/user/driverPersonalCenter")) {
            // getString throws on a missing key, so fields after the missing one stay empty; for
            // example, a reply without "surname" fills the phone but not the name or address.
            try {
                et_user_phone.setText(jsonObject.getString("emergency_uph"));
                // The full name is the surname followed directly by the given name, with no
                // separator.
                et_user_name.setText(jsonObject.getString("surname") + jsonObject.getString("name"));
                et_user_address.setText(jsonObject.getString("detailed_address"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

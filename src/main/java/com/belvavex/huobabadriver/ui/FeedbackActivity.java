/*
 * Feedback form that shows a live character count and posts the entered text as content to the
 * addSuggest endpoint. Tapping tv_tijiao calls doGetDate, which rejects empty text with a toast
 * before sending.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends CommonActivity {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_zishu)
    TextView tvZishu;
    @BindView(R.id.tv_tijiao)
    TextView tvTijiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_feedback);
    }

    @Override
    public void bindView() {
        setTitle("意见反馈");
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only updates while the text is 100 characters or fewer; past that it
                // keeps its last value, e.g. 100/100.
                if (s.length()<=100){
                    tvZishu.setText(s.length() + "/100");
                }
            }
        });
    }

    @Override
    public void doGetDate() {
        if (TextUtils.isEmpty(etFeedback.getText().toString())) {
            ToastUtil.showMessage("意见反馈不能为空");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("content", etFeedback.getText().toString());
            doAtyPost("https://api.example/hbb/user/addSuggest",object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        // Any JSON response counts as success and closes the screen, whatever its url; addSuggest
        // is the only request this activity posts.
        super.onNetJSONObject(response, url);
        ToastUtil.showMessage("提交成功");
        finish();
    }

    @OnClick(R.id.tv_tijiao)
    public void onViewClicked() {
        doGetDate();
    }
}

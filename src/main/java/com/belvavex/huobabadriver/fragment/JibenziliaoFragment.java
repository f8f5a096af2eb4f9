/*
 * Fills the basic-profile page. Each time it becomes visible it posts status 1 to the
 * personal-centre endpoint, and the reply fills the nickname, phone, three rates and the avatar.
 * The view is inflated and bound once and handed back on later onCreateView calls.
 */
package com.belvavex.huobabadriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page (基本资料) of JibenziliaoActivity for types 3 and 4: the account's avatar, nickname,
 * phone and rates from the personal centre (status 1, as the My tab reads it).
 */
public class JibenziliaoFragment extends CommonFragment {
    private View view;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_haoping)
    TextView tvHaoping;
    @BindView(R.id.tv_zhundian)
    TextView tvZhundian;
    @BindView(R.id.tv_judan)
    TextView tvJudan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeping the inflated view in a field means a later onCreateView returns the same bound
        // view with its text intact instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jibenziliao, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The request is sent on every onVisible call, so the page shows fresh data each time it
        // comes into view.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            doPost("https://www.driver-app.example/api/user/driverPersonalCenter", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject object, String url) {
        super.onFragmentJSONObject(object, url);
        try {
            // getString throws when the nickname or phone is missing, which skips every later
            // field. The rates fall back to 0 through optDouble instead.
            tvNickname.setText(object.getString("unick"));
            tvPhone.setText(object.getString("uph"));
            // Rates are truncated to whole percents, as on the My tab.
            tvHaoping.setText("好评率 " + (int) object.optDouble("good", 0) + "%");
            tvZhundian.setText("准点率 " + (int) object.optDouble("fiducial_rate", 0) + "%");
            tvJudan.setText("拒单率 " + (int) object.optDouble("refuse_rate", 0) + "%");
            String portrait = object.optString("portrait");
            // A relative path such as /img/a.png gets the API host put in front; a value already
            // starting with http is used as it is.
            if (!portrait.startsWith("http")) {
                portrait = "https://www.driver-app.example/api" + portrait;
            }
            // If loading fails, the default avatar drawable is shown instead.
            Glide.with(this).load(portrait).error(R.drawable.morentouxiang).into(ivPortrait);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

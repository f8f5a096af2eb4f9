/*
 * Shows and edits a driver's personal details form: name, ID number, two dates, a scope number, an
 * emergency contact, an area, and one choice among four tags. onCreateView inflates and binds the
 * layout once, and initData builds the tag list. Each time the page becomes visible with a stored
 * uid, onVisible posts status 8 to the personal-center endpoint. onFragmentJSONObject then copies
 * the reply into the fields, the area ids and the selected tag. The date rows open a
 * year-month-day picker, and the area row opens ProvinceActivity, whose result replaces the area
 * text and the three ids.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.ui.ProvinceActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.Util;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DjRegisterMyFragment extends CommonFragment {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_jsz_date)
    TextView tvJszDate;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.tv_sfz_date)
    TextView tvSfzDate;
    @BindView(R.id.et_shenfenzheng)
    EditText etShenfenzheng;
    @BindView(R.id.et_fanwei)
    EditText etFanwei;
    @BindView(R.id.et_jinji_phone)
    EditText etJinjiPhone;
    @BindView(R.id.et_jinji_name)
    EditText etJinjiName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    private View view;
    private List<String> sList = new ArrayList<>();

    /**
     * These are the starting ids until a server reply or a ProvinceActivity result overwrites
     * them; they are public, so code outside the fragment can read them.
     */
    public int provinceId =19;
    public int areaId = 1750;
    public int cityId = 201;
    private TagAdapter<String> mAdapter;
    /**
     * Starts at 0 and changes only in onSelected or from driving_type, so 0 means neither has
     * happened yet.
     */
    public int chexing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, because
        // initData appends to sList and running it twice would show every tag twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dj_registered_my, container, false);
            ButterKnife.bind(this, view);
            initData(view);
        }
        return view;
    }

    public void initData(View view) {
        etName = view.findViewById(R.id.et_name);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        sList.add("大客");
        sList.add("黄牌大货");
        sList.add("轿车自动挡");
        sList.add("轿车手挡 蓝牌小货");
        // Each tag is a TextView inflated from R.layout.tv and filled with its string; the
        // layout's TagFlowLayout settings decide how many tags can be selected at once.
        mAdapter = new TagAdapter<String>(sList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        parent, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Stores a 1-based code, e.g. tapping the third tag "轿车自动挡" (position 2) sets
                // chexing to 3, the same numbering the server returns as driving_type; deselecting
                // does not reset it.
                chexing = position+1;
            }
        };
        flowlayout.setAdapter(mAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Without a stored uid no request is sent, so the form keeps its defaults.
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject j = new JSONObject();
                // The reply is matched in onFragmentJSONObject by this exact URL, so the two
                // strings must stay identical.
                j.put("status", 8);
                doPost("https://www.api-host.example/hbb/user/driverPersonalCenter", j.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled, with extras value, provinceId, cityId and areaId; any
        // other code leaves the area text and ids unchanged, and a missing id extra becomes 0.
        if (resultCode == 200) {
            String s = data.getStringExtra("value");
            tvArea.setText(s);
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            areaId = data.getIntExtra("areaId", 0);
        }
    }

    @OnClick({R.id.tv_sfz_date, R.id.tv_jsz_date, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sfz_date:

                Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvSfzDate.setText(time);
                    }
                });
                break;
            case R.id.tv_jsz_date:

                Util.alertTimerPicker(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvJszDate.setText(time);
                    }
                });
                break;
            case R.id.tv_area:
                // Request code 0 is never checked in onActivityResult; only the result code
                // matters there.
                startActivityForResult(new Intent(getActivity(),ProvinceActivity.class),0);
                break;
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject j, String url) {
        super.onFragmentJSONObject(j, url);
        // Fields are filled in order, so if a key is missing, that getter throws and every later
        // field keeps its previous value.
        try {
            if (url.equals("https://www.api-host.example/hbb/user/driverPersonalCenter")) {
                etName.setText(j.getString("name"));
                etShenfenzheng.setText(j.getString("id_card"));
                // substring(0,10) keeps the yyyy-MM-dd part, e.g. "2020-05-01 00:00:00" becomes
                // "2020-05-01"; a date not entered yet (shorter) leaves "请选择" to be picked.
                if (j.getString("id_card_indate").length() >= 10) tvSfzDate.setText(j.getString("id_card_indate").substring(0,10));
                if (j.getString("driving_licence_indate").length() >= 10) tvJszDate.setText(j.getString("driving_licence_indate").substring(0,10));
                // order_scope is read as a double, so a reply of 50 is shown as "50.0".
                etFanwei.setText(j.getDouble("order_scope")+"");
                etJinjiPhone.setText(j.getString("emergency_uph"));
                etJinjiName.setText(j.getString("emergency_contact"));
                // City name and urban-area name are joined with no separator.
                tvArea.setText(j.getString("city_name")+j.getString("urban_area"));
                cityId = j.getInt("city");
                provinceId = j.getInt("province");
                areaId = j.getInt("area");
                chexing =j.getInt("driving_type");
                // The server code is 1-based, so subtract one to get the tag index, e.g. 2 selects
                // "黄牌大货".
                mAdapter.setSelectedList(j.getInt("driving_type")-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

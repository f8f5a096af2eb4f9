/*
 * Loads the driver's registration details and shows them in read-only text fields, with a button
 * that offers to update them. Each call to onVisible posts a status 8 request.
 * onFragmentJSONObject then copies the reply's fields into the bound views, turning the numeric
 * driving type into a label. Tapping the update text opens a confirmation dialog. When it is
 * confirmed, the dialog calls okLisenger, which starts the registration screen.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.ui.DjRegisteredActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DjMyDetailsFragment extends CommonFragment implements DialogLisenterBack {
    private View view;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_sfz_date)
    TextView tvSfzDate;
    @BindView(R.id.tv_jsz_date)
    TextView tvJszDate;
    @BindView(R.id.tv_jinji_name)
    TextView tvJinjiName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_fanwei)
    TextView tvFanwei;
    @BindView(R.id.tv_chexing)
    TextView tvChexing;
    @BindView(R.id.tv_dj_update)
    TextView tvDjUpdate; // 更新登记信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only the first time; later calls return the same view, so
        // its bindings and the values already shown are kept.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dj_mydetails, container, false);
            ButterKnife.bind(this, view);

        }
        return view;
    }




    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            JSONObject jsonObject=new JSONObject();
            // The request is sent on every onVisible call, so the details are fetched again each
            // time this runs.
            jsonObject.put("status",8);
            doPost("https://www.driverapp.example/hbb/user/driverPersonalCenter", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFragmentJSONObject(JSONObject response, String url) {
        super.onFragmentJSONObject(response, url);
        try {
            // City name and urban area are joined with no separator between them.
            tvCity.setText(response.getString("city_name")+response.getString("urban_area"));
            tvName.setText(response.getString("name"));
            tvCard.setText(response.getString("id_card"));
            // Only the first ten characters of each validity value are shown.
            tvSfzDate.setText(response.getString("id_card_indate").substring(0,10)); // 身份证有效期
            tvJszDate.setText(response.getString("driving_licence_indate").substring(0,10)); // 驾驶证有效期
            tvJinjiName.setText(response.getString("emergency_contact")); // 紧急联系人
            tvPhone.setText(response.getString("emergency_uph")); // 紧急联系人手机号
            // The scope is read as a double, so a whole number is shown with a decimal, for
            // example 5 is shown as "5.0".
            tvFanwei.setText(response.getDouble("order_scope")+""); // 接单范围
            // Codes 1 to 4 each map to a fixed vehicle label; any other code leaves the text
            // unchanged.
            if (response.getInt("driving_type")==1){
                tvChexing.setText("大客");
            }else if (response.getInt("driving_type")==2){
                tvChexing.setText("黄牌大货");
            }else if (response.getInt("driving_type")==3){
                tvChexing.setText("轿车自动挡");
            }else if (response.getInt("driving_type")==4){
                tvChexing.setText("轿车手动挡/蓝牌小货");
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_dj_update)
    public void onViewClicked() {
        WarningDialog2 warningDialog = new WarningDialog2(getActivity(),this);
        // Type 4 selects the dialog's variant, and this fragment receives its callback.
        warningDialog.setType(4,"");
        warningDialog.show();
        warningDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void okLisenger(String type, String value) {

        // Both callback arguments are ignored; any confirmation opens the registration screen.
        startActivity(new Intent(getActivity(), DjRegisteredActivity.class));
    }
}

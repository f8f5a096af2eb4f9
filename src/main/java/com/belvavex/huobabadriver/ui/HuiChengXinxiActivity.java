/*
 * Picks a single address for the return-trip form and returns it to the caller. Choosing an area
 * (result 200) stores its text and ids and starts an async geocode of that text. The geocode's
 * first match sets lat/log, which are passed to SelectAddressActivity when the address view is
 * tapped. That picker's result 100 supplies the bean. Confirming then returns the bean and the
 * area text to the caller as result code 100.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.SelectAddressBean;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

public class HuiChengXinxiActivity extends CommonActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    public int provinceId;
    public int areaId;
    public int cityId;
    private SelectAddressBean bean;
    private GeocodeSearch geocoderSearch;
    /**
     * Both stay 0.0 until a geocode succeeds, so an address pick before then sends zeros.
     */
    double lat;
    double log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_huichengxinxi);
    }
    @Override
    public void bindView() {
        setTitle("回程信息");
        setDefineText("确定");
        setRightVisiable(true);
        doGetDate();
    }
    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        // Confirm requires an address bean; an area alone is not enough.
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("bean", bean);
            intent.putExtra("area",tvArea.getText().toString());
            // Result code 100 is what HuiChengCheActivity tests before it reads "bean" and "area".
            setResult(100, intent);
            finish();
        } else {
            ToastUtil.showMessage("请先选择地址");
        }
    }

    @Override
    public void doGetDate() {
        // Must run before any area result arrives, because onActivityResult queries through
        // geocoderSearch.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @OnClick({R.id.tv_area, R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                startActivityForResult(new Intent(this, ProvinceActivity.class
                ),0);
                break;
            case R.id.tv_address:
                startActivityForResult(
                        new Intent(this, SelectAddressActivity.class)
                        .putExtra("lat", lat)
                        .putExtra("log", log)
                        , 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            tvArea.setText(data.getStringExtra("value"));
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            areaId = data.getIntExtra("areaId", 0);
            // The area text is the whole query, and the city argument is null.
            GeocodeQuery query = new GeocodeQuery(data.getStringExtra("value"), null);
            geocoderSearch.getFromLocationNameAsyn(query);
        } else if (resultCode == 100 && data != null) {
            bean = (SelectAddressBean) data.getSerializableExtra("bean");
            tvAddress.setText(bean.getAddressName() + bean.getAddressTitle());
            // An address pick overwrites the area text with the bean's address, so confirm returns
            // that text as "area".
            tvArea.setText(bean.getAddress());
        }
    }

    /**
     * Reverse geocoding is never requested here, so this callback is left empty.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Any code other than 1000 is ignored, with no message shown.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; further matches are ignored.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                lat = address.getLatLonPoint().getLatitude();
                log = address.getLatLonPoint().getLongitude();

                String addressName = "经纬度值:" + lat + "  :"
                        + log + "\n位置描述:"
                        + address.getFormatAddress();
                LogUtil.e(addressName);
            } else {
                ToastUtil.showMessage("对不起，没有搜索到相关数据！");
            }
        }
    }
}

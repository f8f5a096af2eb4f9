/*
 * Reverse-geocodes the given point once within 1000 m and lists the point itself followed by the
 * places found. selected tracks the ticked row; it stays -1 until results arrive, so "确定" is
 * refused before then. The row chosen in the list and the place sent back by SearchAddressActivity
 * both go through returnAddress. It stamps the area text from the latest reverse-geocode onto the
 * place and sends it back. The city from the same result is passed to the search screen.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.SelectAddressBean;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an exact address around the point given in "lat"/"log": the places near it are listed
 * (tap marks one, "确定" returns it), or a search in its city picks one directly. Returns result
 * 100 with "bean", whose address is the area text (province, city, district).
 */
public class SelectAddressActivity extends CommonActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.listview)
    ListView listview;

    /**
     * The adapter shares this list, so it is cleared and refilled in place and then the adapter is
     * notified.
     */
    private List<SelectAddressBean> places = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Index into places of the ticked row; -1 means none yet.
     */
    private int selected = -1;
    private double lat;
    /**
     * Longitude, paired with lat.
     */
    private double log;
    /**
     * Null until the reverse-geocode succeeds, so a search opened before then gets no city.
     */
    private String city;
    /**
     * Empty until a result arrives, so a search pick returned before that carries an empty area.
     */
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_select_address);
    }

    @Override
    public void bindView() {
        setTitle("选择地址");
        setDefineText("确定");
        setRightVisiable(true);
        // Missing extras give 0, 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        log = getIntent().getDoubleExtra("log", 0);
        adapter = new AddressAdapter(this, places);
        listview.setAdapter(adapter);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Search radius 1000 m, with coordinates in the AMAP system.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, log), 1000, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 with an address is taken as a result; anything else leaves the list as
        // it was.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            ToastUtil.showMessage("对不起，没有搜索到相关数据！");
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        city = address.getCity();
        // The three parts are joined with no separator.
        area = address.getProvince() + address.getCity() + address.getDistrict();
        places.clear();
        // The point itself comes first, then the places the search found around it.
        SelectAddressBean here = new SelectAddressBean();
        here.setLat(lat);
        here.setLon(log);
        here.setAddressTitle(address.getFormatAddress());
        // The point's own row has an empty subtitle.
        here.setAddressName("");
        places.add(here);
        if (address.getPois() != null) {
            for (PoiItem poi : address.getPois()) {
                SelectAddressBean bean = new SelectAddressBean();
                bean.setLat(poi.getLatLonPoint().getLatitude());
                bean.setLon(poi.getLatLonPoint().getLongitude());
                bean.setAddressTitle(poi.getTitle());
                bean.setAddressName(poi.getSnippet());
                places.add(bean);
            }
        }
        // Each new result ticks the point itself, so "确定" works without a tap.
        selected = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(int position) {
        // A tap only moves the tick; nothing is returned until "确定".
        selected = position;
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // The request code is not checked in onActivityResult; the result code 200 is what counts.
        startActivityForResult(new Intent(this, SearchAddressActivity.class)
                .putExtra("city", city)
                .putExtra("lat", lat)
                .putExtra("log", log), 0);
    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        // Covers the -1 from before the first result and any index left over after the list
        // changed.
        if (selected < 0 || selected >= places.size()) {
            ToastUtil.showMessage("请先选择地址");
            return;
        }
        returnAddress(places.get(selected));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchAddressActivity answers 200 with the picked place.
        if (resultCode == 200 && data != null) {
            // The searched place is returned at once, with no confirmation step.
            returnAddress((SelectAddressBean) data.getSerializableExtra("bean"));
        }
    }

    private void returnAddress(SelectAddressBean bean) {
        // The bean is changed in place, so a row from places keeps the area text too.
        bean.setAddress(area);
        setResult(100, new Intent().putExtra("bean", bean));
        finish();
    }

    class AddressAdapter extends ArrayAdapter<SelectAddressBean> {

        AddressAdapter(Context context, List<SelectAddressBean> objects) {
            super(context, 0, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Rows are recycled; the tick below is set on every call so a reused row never keeps a
            // stale tick.
            View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.listview_item_select_address, null);
            ((TextView) view.findViewById(R.id.tv_address_title)).setText(getItem(position).getAddressTitle());
            ((TextView) view.findViewById(R.id.tv_address_name)).setText(getItem(position).getAddressName());
            // The tick marks the place that "确定" will return.
            view.findViewById(R.id.iv_xuanze).setVisibility(position == selected ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}

/*
 * Registers itself as a listener on the AMapNavi singleton, starts GPS guidance at once, and
 * forwards the navigation view's lifecycle. Only a few callbacks act. onStartNavi shows a route
 * summary, both onGetNavigationText overloads replace it with each spoken instruction,
 * onArriveDestination closes the screen, and onCalculateRouteFailure(int) shows the code; the rest
 * are empty bodies the listener interface requires. onDestroy stops guidance and removes the
 * listener but leaves the instance itself alive.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.util.Utils;

/**
 * Turn-by-turn guidance along the route that NavigationActivity calculated and selected on the
 * shared AMapNavi instance. The spoken instructions are shown above the navigation view; arrival
 * closes the screen. NavigationActivity, still open underneath, destroys the instance later.
 */
public class RouteNaviActivity extends CommonActivity implements AMapNaviListener {

    /**
     * Gets onCreate with the saved state, and onResume, onPause and onDestroy are forwarded to it
     * below.
     */
    @BindView(R.id.navi_view)
    AMapNaviView mAMapNaviView;
    /**
     * Found in bindView rather than bound by annotation; the text callbacks write to it.
     */
    private TextView tvNaviText;
    private AMapNavi mAMapNavi;
    /**
     * Read from the intent only to be logged.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_route_navi);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The listener is added before startNavi so that onStartNavi reaches this screen.
        mAMapNavi.addAMapNaviListener(this);
        // The route was already chosen with selectRouteId, so guidance starts at once.
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void bindView() {
        setTitle("导航");
        orderId = getIntent().getStringExtra("orderId");
        tvNaviText = (TextView) findViewById(R.id.tv_navi_text);
        LogUtil.e("导航订单：" + orderId);
    }

    @Override
    public void doGetDate() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Guidance stops and the listener is removed, but the instance is not destroyed here.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
        // Until the first instruction arrives, the chosen route's length and time are shown.
        AMapNaviPath path = mAMapNavi.getNaviPath();
        if (path != null) {
            // The whole route's length and time, made readable by Utils.
            tvNaviText.setText("全程" + Utils.getFriendlyDistance(path.getAllLength()) + "，约" + Utils.getFriendlyTime(path.getAllTime()));
        }
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Both overloads show the latest instruction, so the label always holds the most recent
        // one.
        tvNaviText.setText(text);
    }

    @Override
    public void onGetNavigationText(String text) {
        tvNaviText.setText(text);
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
        ToastUtil.showMessage("已到达目的地");
        // Closing runs onDestroy, which stops guidance.
        finish();
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // Only the raw code is shown; the screen stays open.
        ToastUtil.showMessage("错误码" + errorInfo);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onPlayRing(int i) {
    }

    /**
     * The route-result overloads do nothing; only the int variant above reports failure.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    /**
     * Reroute notices are ignored; the label keeps its last instruction until a new one arrives.
     */
    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    /**
     * Waypoint arrivals are ignored; only the final destination closes the screen.
     */
    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }
}

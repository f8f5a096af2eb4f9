/*
 * Plans driving routes to a destination taken from the launching Intent and shows up to three of
 * them as selectable tabs over an AMap map, then hands the chosen route to RouteNaviActivity.
 * onCreate prepares the map and registers this activity as a listener on the AMapNavi singleton,
 * and route planning starts only when the map reports it has loaded. A successful calculation
 * draws one overlay per route, keyed by route ID, and writes each shown route's ID into its tab's
 * view tag, so later clicks can find the overlay through that tag. Selecting a tab stores its ID
 * in routeID, which startNavi needs before it will launch. The strategy screen returns new
 * avoidance flags, and these trigger a fresh calculation that replaces all overlays.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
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
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.StrategyBean;
import com.belvavex.huobabadriver.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationActivity extends CommonActivity implements AMapNaviListener, AMap.OnMapLoadedListener {

    /**
     * Same navi_view as the bound naviView; every MapView lifecycle forward goes through this
     * reference.
     */
    private MapView mMapView;
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    /**
     * Destination coordinates read from the Intent in bindView; a missing extra gives 0.
     */
    private double EndLat, EndLon;
    private NaviLatLng endLatlng;

    /**
     * 保存当前算好的路线
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<>();

    /**
     * Four avoidance/preference flags fed to strategyConvert; all start false and are replaced
     * from the strategy screen's result.
     */
    private StrategyBean mStrategyBean;
    /**
     * Keeps its last value if strategyConvert throws, so a failed conversion reuses the previous
     * strategy (0 before any success).
     */
    int strategyFlag = 0;
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    /**
     * Opacity for the focused route; other routes get the fainter value below.
     */
    private static final float ROUTE_SELECTED_TRANSPARENCY = 1.0f;
    private static final float ROUTE_UNSELECTED_TRANSPARENCY = 0.3f;
    private String orderId;
    @BindView(R.id.navi_view)
    MapView naviView;
    @BindView(R.id.tv_shezhi)
    TextView tvShezhi;
    @BindView(R.id.tv_honglvdeng)
    TextView tvHonglvdeng;
    @BindView(R.id.tv_lukuang)
    TextView tvLukuang;
    @BindView(R.id.btn_daohang)
    Button btnDaohang;
    @BindView(R.id.tv_yi_fangan)
    TextView tvYiFangan;
    @BindView(R.id.tv_yi_shijian)
    TextView tvYiShijian;
    @BindView(R.id.tv_yi_juli)
    TextView tvYiJuli;
    @BindView(R.id.view_yi_xian)
    View viewYiXian;
    @BindView(R.id.ll_diyige)
    LinearLayout llDiyige;
    @BindView(R.id.tv_er_fangan)
    TextView tvErFangan;
    @BindView(R.id.tv_er_shijian)
    TextView tvErShijian;
    @BindView(R.id.tv_er_juli)
    TextView tvErJuli;
    @BindView(R.id.view_er_xian)
    View viewErXian;
    @BindView(R.id.ll_er)
    LinearLayout llEr;
    @BindView(R.id.tv_san_fangan)
    TextView tvSanFangan;
    @BindView(R.id.tv_san_shijian)
    TextView tvSanShijian;
    @BindView(R.id.tv_san_juli)
    TextView tvSanJuli;
    @BindView(R.id.view_san_xian)
    View viewSanXian;
    @BindView(R.id.ll_san)
    LinearLayout llSan;
    @BindView(R.id.calculate_route_strategy_tab)
    LinearLayout calculateRouteStrategyTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must be found after the layout is added, and MapView.onCreate must run before
        // getMap is used in doGetDate.
        addContentView(R.layout.activity_navigation);

        /**
         * 设置地图
         */
        mMapView = (MapView) findViewById(R.id.navi_view);
        mMapView.onCreate(savedInstanceState);
        doGetDate();

    }


    @Override
    public void bindView() {
        setTitle("导航");
        // Reads the Intent extras into fields; endLatlng must be set before initNavi appends it to
        // endList, or the route target would be null.
        EndLat = getIntent().getDoubleExtra("endLat", 0);
        EndLon = getIntent().getDoubleExtra("endLon", 0);
        orderId = getIntent().getStringExtra("orderId");

        endLatlng = new NaviLatLng(EndLat, EndLon);
    }


    @Override
    public void doGetDate() {

        // The null check keeps map setup to one time even if doGetDate is called again; initNavi
        // below still runs on every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setTrafficEnabled(false);
            // Registering for map load is what eventually starts route planning, through
            // onMapLoaded.
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
        }
        initNavi();
    }


    /**
     * 初始化路线导航
     */
    private void initNavi() {
        mStrategyBean = new StrategyBean(false, false, false, false);
        // endList is appended to, not replaced, so each initNavi call adds another copy of the
        // destination.
        endList.add(endLatlng);
        // AMapNavi is a process-wide instance; adding this activity as listener routes the
        // calculation callbacks back here.
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.addAMapNaviListener(this);
    }

    /**
     * 规划路线
     */
    private void calculateDriveRoute() {
            try {
                // The last argument true asks the SDK for multiple routes, which is what lets up
                // to three tabs be filled.
                strategyFlag = mAMapNavi.strategyConvert(
                        mStrategyBean.isCongestion(),
                        mStrategyBean.isCost(),
                        mStrategyBean.isAvoidhightspeed(),
                        mStrategyBean.isHightspeed(),
                        true
                );

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Results arrive asynchronously through onCalculateRouteSuccess or
            // onCalculateRouteFailure, not as a return value.
            mAMapNavi.calculateDriveRoute(endList, wayList, strategyFlag);



    }

    /**
     * 绘制路线
     *
     * @param routeId
     * @param path
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {
        // Flattens the camera tilt before each overlay is added, so routes are shown top-down.
        mAMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, this);
        routeOverLay.setTrafficLine(true);
        routeOverLay.addToMap();
        // Stored by route ID so the tab setters can later look up the overlay from the ID kept in
        // each tab's tag.
        routeOverlays.put(routeId, routeOverLay);
    }

    /**
     * 开启导航
     */
    private void startNavi() {
        // routeID stays -1 until a visible tab has been focused, so the button does nothing before
        // routes are shown.
        if (routeID != -1) {
            // Re-selects the route on the shared navigator just before launching, so the next
            // screen starts with this route.
            mAMapNavi.selectRouteId(routeID);
            Intent intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    /**
     * 路径选择
     *
     * @param diyige
     * @param er
     * @param san
     */
    private void focuseRouteLine(boolean diyige, boolean er, boolean san) {
        // Calls the three tab setters in order; only one argument is true per click, so exactly
        // one visible tab becomes selected and the rest are dimmed.
        Log.d("LG", "lineOne:" + diyige + " lineTwo:" + er + " lineThree:" + san);
        setLinelayoutOne(diyige);
        setLinelayoutTwo(er);
        setLinelayoutThree(san);
    }

    /**
     * 设置路况开关
     */
    private void setTraffic() {
        // Flips the current state; the label always shows the state after the toggle, starting
        // from the off state set in doGetDate.
        if (mAMap.isTrafficEnabled()) {
            tvLukuang.setText("路况  关");
            mAMap.setTrafficEnabled(false);
        } else {
            tvLukuang.setText("路况  开");
            mAMap.setTrafficEnabled(true);
        }
    }

    /**
     * 清除之前的起终点图标和路线
     */
    private void cleanRouteOverlay() {
        // Removes each overlay from the map and frees it, then clears the keys so stale IDs cannot
        // match a new calculation's routes.
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            RouteOverLay overLay = routeOverlays.get(key);
            overLay.removeFromMap();
            overLay.destroy();
        }
        routeOverlays.clear();
    }

    /**
     * 给多条路线设置标签
     *
     * @param routeMap
     * @param allRouteIds -1:没有数据 1条:只有一个方案 2条:两个方案
     */
    private void setRouteLineTag(HashMap<Integer, AMapNaviPath> routeMap, int[] allRouteIds) {
        //没有线路可以展示-三条都隐藏
        if (allRouteIds.length < 1) {
            // With no routes every tab is hidden, so later focus calls skip all three because of
            // their visibility checks.
            visiableRouteLine(false, false, false);
            return;
        }

        //第一条线肯定可以展示
        AMapNaviPath path = routeMap.get(allRouteIds[0]);
        // The tab's label text comes from the path itself; the overlay it reads time and distance
        // from was drawn earlier in onCalculateRouteSuccess.
        String tag1 = path.getLabels();
        setLinelayoutOneContent(allRouteIds[0], tag1);

        //只有一条线可以展示
        if (allRouteIds.length == 1) {
            // Visibility must be set before focusing, since each setLinelayout method returns
            // early for a tab that is not visible.
            visiableRouteLine(true, false, false);
            focuseRouteLine(true, false, false);
            return;
        }

        //第二条线可以展示
        AMapNaviPath path1 = routeMap.get(allRouteIds[1]);
        String tag2 = path1.getLabels();
        setLinelayoutTwoContent(allRouteIds[1], tag2);

        //只有两条线可以展示
        if (allRouteIds.length == 2) {
            visiableRouteLine(true, true, false);
            focuseRouteLine(true, false, false);
            return;
        }

        //第三条线可以展示
        AMapNaviPath path2 = routeMap.get(allRouteIds[2]);
        String tag3 = path2.getLabels();
        setLinelayoutThreeContent(allRouteIds[2], tag3);
        // Reaching this point means at least three IDs, so this branch always runs; any routes
        // past the third are drawn on the map but get no tab.
        if (allRouteIds.length >= 3) {
            // For example, with IDs {12, 13, 14} all three tabs show, tab one is focused and
            // routeID becomes 12.
            visiableRouteLine(true, true, true);
            focuseRouteLine(true, false, false);
        }
    }

    private void visiableRouteLine(boolean linelayoutOneVisiable, boolean linelayoutTwoVisiable, boolean linelayoutThreeVisiable) {
        setLinelayoutOneVisiable(linelayoutOneVisiable);
        setLinelayoutTwoVisiable(linelayoutTwoVisiable);
        setLinelayoutThreeVisiable(linelayoutThreeVisiable);
    }

    private void setLinelayoutOneVisiable(boolean lineOneVisiable) {
        // GONE removes the tab from the layout entirely, unlike the INVISIBLE used for the
        // selection underline.
        if (lineOneVisiable) {
            llDiyige.setVisibility(View.VISIBLE);
        } else {
            llDiyige.setVisibility(View.GONE);
        }
    }

    private void setLinelayoutTwoVisiable(boolean lineTwoVisiable) {
        if (lineTwoVisiable) {
            llEr.setVisibility(View.VISIBLE);
        } else {
            llEr.setVisibility(View.GONE);
        }
    }

    private void setLinelayoutThreeVisiable(boolean lineThreeVisiable) {
        if (lineThreeVisiable) {
            llSan.setVisibility(View.VISIBLE);
        } else {
            llSan.setVisibility(View.GONE);
        }
    }

    private void setLinelayoutOneContent(int routeId, String tag) {
        // The route ID is boxed into the view tag here and unboxed by the click handlers, tying
        // each tab to its overlay.
        llDiyige.setTag(routeId);
        RouteOverLay routeOverlay = routeOverlays.get(routeId);
        // Only the first route fits the camera to its bounds; the other tabs' setters leave the
        // camera where it is.
        routeOverlay.zoomToSpan();
        AMapNaviPath naviPath = routeOverlay.getAMapNaviPath();
        tvYiFangan.setText(tag);
        // Time and distance come from the path totals and are formatted by Utils for display.
        String time = Utils.getFriendlyTime(naviPath.getAllTime());
        tvYiShijian.setText(time);
        String distance = Utils.getFriendlyDistance(naviPath.getAllLength());
        tvYiJuli.setText(distance);

    }

    private void setLinelayoutTwoContent(int routeId, String tag) {
        // Same steps as tab one but with no zoomToSpan.
        llEr.setTag(routeId);
        RouteOverLay routeOverlay = routeOverlays.get(routeId);
        AMapNaviPath naviPath = routeOverlay.getAMapNaviPath();
        tvErFangan.setText(tag);
        String time = Utils.getFriendlyTime(naviPath.getAllTime());
        tvErShijian.setText(time);
        String distance = Utils.getFriendlyDistance(naviPath.getAllLength());
        tvErJuli.setText(distance);
    }

    private void setLinelayoutThreeContent(int routeId, String tag) {
        llSan.setTag(routeId);
        RouteOverLay routeOverlay = routeOverlays.get(routeId);
        AMapNaviPath naviPath = routeOverlay.getAMapNaviPath();
        tvSanFangan.setText(tag);
        String time = Utils.getFriendlyTime(naviPath.getAllTime());
        tvSanShijian.setText(time);
        String distance = Utils.getFriendlyDistance(naviPath.getAllLength());
        tvSanJuli.setText(distance);
    }


    /**
     * ID of the currently selected route, or -1 while none is chosen; read by startNavi.
     */
    private int routeID = -1;

    /**
     * 路线选择
     *
     * @param selected
     */
    private void setLinelayoutOne(boolean selected) {
        // A hidden tab may hold a tag from an earlier calculation, so it is left untouched.
        if (llDiyige.getVisibility() != View.VISIBLE) return;
        try {
            // Any failure in the lookup, cast or setters below is caught and printed, so a broken
            // tab leaves the UI partly updated rather than crashing.
            RouteOverLay routeOverlay = routeOverlays.get((int) llDiyige.getTag());
            if (selected) {
                routeID = (int) llDiyige.getTag();
                // For tab one the summary line also appends the path's toll cost; tabs two and
                // three show the overview alone.
                tvHonglvdeng.setText(Utils.getRouteOverView(routeOverlay.getAMapNaviPath()) + "过路费："
                        + routeOverlay.getAMapNaviPath().getTollCost());
                // Tells the navigator which route is active, which is what RouteNaviActivity later
                // starts from.
                mAMapNavi.selectRouteId(routeID);
                routeOverlay.setTransparency(ROUTE_SELECTED_TRANSPARENCY);
                viewYiXian.setVisibility(View.VISIBLE);
                tvYiFangan.setTextColor(getResources().getColor(R.color.colorBlue));
                tvYiShijian.setTextColor(getResources().getColor(R.color.colorBlue));
                tvYiJuli.setTextColor(getResources().getColor(R.color.colorBlue));

            } else {
                // The deselected path keeps its overlay but drawn at 0.3 opacity, so all routes
                // stay visible with the focused one on top visually.
                routeOverlay.setTransparency(ROUTE_UNSELECTED_TRANSPARENCY);
                // INVISIBLE keeps the underline's space, so the tab layout does not shift when
                // focus moves.
                viewYiXian.setVisibility(View.INVISIBLE);
                tvYiFangan.setTextColor(getResources().getColor(R.color.colorDark));
                tvYiShijian.setTextColor(getResources().getColor(R.color.colorBlack));
                tvYiJuli.setTextColor(getResources().getColor(R.color.colorDark));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setLinelayoutTwo(boolean selected) {
        if (llEr.getVisibility() != View.VISIBLE) return;
        try {
            RouteOverLay routeOverlay = routeOverlays.get((int) llEr.getTag());
            if (selected) {
                routeID = (int) llEr.getTag();
                tvHonglvdeng.setText(Utils.getRouteOverView(routeOverlay.getAMapNaviPath()));
                mAMapNavi.selectRouteId(routeID);
                routeOverlay.setTransparency(ROUTE_SELECTED_TRANSPARENCY);
                viewErXian.setVisibility(View.VISIBLE);
                tvErFangan.setTextColor(getResources().getColor(R.color.colorBlue));
                tvErShijian.setTextColor(getResources().getColor(R.color.colorBlue));
                tvErJuli.setTextColor(getResources().getColor(R.color.colorBlue));

            } else {
                routeOverlay.setTransparency(ROUTE_UNSELECTED_TRANSPARENCY);
                viewErXian.setVisibility(View.INVISIBLE);
                tvErFangan.setTextColor(getResources().getColor(R.color.colorDark));
                tvErShijian.setTextColor(getResources().getColor(R.color.colorBlack));
                tvErJuli.setTextColor(getResources().getColor(R.color.colorDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLinelayoutThree(boolean selected) {
        if (llSan.getVisibility() != View.VISIBLE) return;
        try {
            RouteOverLay routeOverlay = routeOverlays.get((int) llSan.getTag());
            // Unlike tabs one and two, a missing overlay here returns quietly instead of going
            // through the catch.
            if (routeOverlay == null) {
                return;
            }
            if (selected) {
                routeID = (int) llSan.getTag();
                tvHonglvdeng.setText(Utils.getRouteOverView(routeOverlay.getAMapNaviPath()));
                mAMapNavi.selectRouteId(routeID);
                routeOverlay.setTransparency(ROUTE_SELECTED_TRANSPARENCY);
                viewSanXian.setVisibility(View.VISIBLE);
                tvSanFangan.setTextColor(getResources().getColor(R.color.colorBlue));
                tvSanShijian.setTextColor(getResources().getColor(R.color.colorBlue));
                tvSanJuli.setTextColor(getResources().getColor(R.color.colorBlue));
            } else {
                routeOverlay.setTransparency(ROUTE_UNSELECTED_TRANSPARENCY);
                viewSanXian.setVisibility(View.INVISIBLE);
                tvSanFangan.setTextColor(getResources().getColor(R.color.colorDark));
                tvSanShijian.setTextColor(getResources().getColor(R.color.colorBlack));
                tvSanJuli.setTextColor(getResources().getColor(R.color.colorDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.tv_shezhi, R.id.ll_diyige, R.id.ll_er, R.id.ll_san, R.id.tv_lukuang, R.id.btn_daohang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_shezhi:
                // Sends the four current flags so the strategy screen can show them; its answer
                // comes back through onActivityResult.
                Intent intent = new Intent(this, StrategyChooseActivity.class);
                intent.putExtra("AVOID_CONGESTION", mStrategyBean.isCongestion());
                intent.putExtra("AVOID_COST", mStrategyBean.isCost());
                intent.putExtra("AVOID_HIGHSPEED", mStrategyBean.isAvoidhightspeed());
                intent.putExtra("PRIORITY_HIGHSPEED", mStrategyBean.isHightspeed());
                // Request code 1; onActivityResult does not check it and reacts only to result
                // code 2.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_diyige:
                focuseRouteLine(true, false, false);
                break;
            case R.id.ll_er:
                focuseRouteLine(false, true, false);
                break;
            case R.id.ll_san:
                focuseRouteLine(false, false, true);
                break;
            case R.id.tv_lukuang:
                setTraffic();
                break;
            case R.id.btn_daohang:
                startNavi();
                break;
            default:
                break;
        }
    }

    /**
     * 收到Activity回调的结果后，重新计算路线
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 counts as a new choice; any other result, such as backing out, keeps
        // the old flags and routes.
        if (2 == resultCode) {
            // A flag missing from the returned Intent is read as false, clearing that option.
            boolean bCongestion = data.getBooleanExtra("AVOID_CONGESTION", false);
            mStrategyBean.setCongestion(bCongestion);
            boolean bCost = data.getBooleanExtra("AVOID_COST", false);
            mStrategyBean.setCost(bCost);
            boolean bAvoidhightspeed = data.getBooleanExtra("AVOID_HIGHSPEED", false);
            mStrategyBean.setAvoidhightspeed(bAvoidhightspeed);
            boolean bhightspeed = data.getBooleanExtra("PRIORITY_HIGHSPEED", false);
            mStrategyBean.setHightspeed(bhightspeed);
            // Recalculation clears and redraws all overlays and tabs through
            // onCalculateRouteSuccess.
            calculateDriveRoute();
            Log.e("TAG", "避免拥堵：" + bCongestion + " 避免收费：" + bCost + " 不走高速:" + bAvoidhightspeed + "  走高速：" + bhightspeed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each Activity lifecycle step forwarded to it to manage its rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // mAMapNavi is null only if initNavi never ran; destroying it also ends the navigator this
        // activity registered with.
        if (mAMapNavi != null) {
            mAMapNavi.destroy();
        }

    }


    /**
     * The listener callbacks that follow do nothing here except route calculation success and
     * failure, which drive the tab UI.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }


    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // Shows the SDK's numeric error code in a long toast; existing overlays and tabs are left
        // as they were.
        Toast.makeText(getApplicationContext(), "错误码" + errorInfo, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // Old overlays must go first, since new route IDs may reuse old keys and the tabs read
        // overlays by key.
        cleanRouteOverlay();
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath path = paths.get(routeIds[i]);
            // A route ID without a path is skipped here, so it gets no overlay.
            if (path != null) {
                drawRoutes(routeIds[i], path);
            }
        }

        // Receives the full ID array, so the tab fill relies on each listed ID having been drawn
        // above.
        setRouteLineTag(paths, routeIds);
        // Switches to the navigation map style only after routes are drawn.
        mAMap.setMapType(AMap.MAP_TYPE_NAVI);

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
     * The result-object overloads stay empty, so route handling rests on the int-based callbacks
     * above.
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

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }


    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onMapLoaded() {
        // Planning waits for the map to load so overlays and zoomToSpan work against a ready map.
        calculateDriveRoute();
    }
}

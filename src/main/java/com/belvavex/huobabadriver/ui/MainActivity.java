/*
 * Hosts the driver app's five bottom tabs and, while a user id is stored, reports the device's
 * location to the server. doGetDate builds the fragment list in tab order; checking a radio button
 * maps its id to a static position, which replaceFragment uses to hide the shown fragment and add
 * or show the next. An AMap MapView with location enabled calls onMyLocationChange, which posts
 * each point and, while isHistory marks an unfinished order, also adds it to the stored orders'
 * path once it is at least 5 metres from the last acknowledged path point. The static Notice
 * method and onResume together let code outside the activity switch it to the home or order tab.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.belvavex.huobabadriver.MyApplication;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.fragment.CommonFragment;
import com.belvavex.huobabadriver.fragment.CustomerFragment;
import com.belvavex.huobabadriver.fragment.HomeFragment;
import com.belvavex.huobabadriver.fragment.MyFragment;
import com.belvavex.huobabadriver.fragment.OrderCarriedFragment;
import com.belvavex.huobabadriver.fragment.OrderFragment;
import com.belvavex.huobabadriver.fragment.RedPacketFragment;
import com.belvavex.huobabadriver.fragment.XsgMyFragment;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.PushUtil;
import com.belvavex.huobabadriver.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener, AMap.OnMyLocationChangeListener {


    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    private List<CommonFragment> mBaseFragments;
    /**
     * The fragment currently shown; replaceFragment compares against it and updates it, and it is
     * null until the first tab is picked.
     */
    private CommonFragment mFragment;
    /**
     * Static, so the last chosen tab index is shared by every instance; getFragment uses it as an
     * index into mBaseFragments, from 0 to 4.
     */
    private static int position;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows it.
     */
    private long exitTime = 0;
    /**
     * Set by Notice before the activity is started and read in onResume: 1 opens the home tab, 2
     * the order tab, and it is reset to 0 after use.
     */
    private static int notice;
    /**
     * Static so other code can reach these tabs; they are assigned in doGetDate and stay null
     * until then.
     */
    public static RadioButton rbHome;
    public static RadioButton rbOrder;
    /**
     * True while a stored order id exists; it gates path uploads in onMyLocationChange and is
     * cleared by an event of type 4.
     */
    public static boolean isHistory;
    public String orderId;
    public String orderId2;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Latest fix passed to the map's location callback.
     */
    private Location correctLocation;
    /**
     * The fix that was current when the last addPath answer came back; canDistance measures from
     * it, and null means no path point has been acknowledged yet.
     */
    private Location tempLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_main);
        setTitleLayoutVisiable(false);
        // The map view is created in code and not added to any layout here; it serves for its
        // location callbacks, and its lifecycle calls are forwarded in onResume, onPause,
        // onSaveInstanceState and onDestroy.
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        doGetDate();
        //初始化定位参数
        init();
    }

    /**
     * 初始化高德地图定位
     */
    private void init() {
        // getMap is fetched only once; later calls reuse the same AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.interval(10000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * Works from any context because it starts the activity through the application context, which
     * needs FLAG_ACTIVITY_NEW_TASK; the stored notice takes effect in onResume.
     */
    public static void Notice(int notice_) {
        notice = notice_;
        Intent i = new Intent(MyApplication.getContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(i);
    }

    @Override
    public void doGetDate() {
        // Guarded because EventBus throws when the same subscriber is registered twice, and
        // doGetDate may run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order here must match the ids in onCheckedChanged: home 0, share 1, kefu 2, order 3,
        // my 4.
        mBaseFragments = new ArrayList<>();
        mBaseFragments.add(new HomeFragment());
        mBaseFragments.add(new RedPacketFragment());
        mBaseFragments.add(new CustomerFragment());
        mBaseFragments.add(new OrderFragment());
        // User types 3 and 4 get XsgMyFragment as the last tab; every other type gets MyFragment.
        if (SpUtil.type() == 3 || SpUtil.type() == 4) {
            mBaseFragments.add(new XsgMyFragment());
        } else {
            mBaseFragments.add(new MyFragment());
        }

        //判断是否有未完成订单
        if (TextUtils.isEmpty(SpUtil.orderId()) && TextUtils.isEmpty(SpUtil.orderId2())) {
            isHistory = false;
        } else {
            isHistory = true;
            orderId = SpUtil.orderId();
            orderId2 = SpUtil.orderId2();
        }

        LogUtil.e("isHistory:" + isHistory);

        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbOrder = (RadioButton) findViewById(R.id.rb_order);
        rgTab.setOnCheckedChangeListener(this);
        // Checking the home button fires onCheckedChanged, which shows the first fragment, so the
        // listener has to be set on the line before.
        rgTab.check(R.id.rb_home);

        if (!TextUtils.isEmpty(SpUtil.uid())) {
            PushUtil.getInstance().reset();
        }
    }

    private void replaceFragment(CommonFragment currentFragment, CommonFragment nextFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Choosing the tab already shown does nothing, and the transaction begun above is then
        // never committed.
        if (currentFragment != nextFragment) {
            mFragment = nextFragment;
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Fragments are added once and afterwards only hidden and shown, so each keeps its
            // state while other tabs are in view.
            if (!nextFragment.isAdded()) { // 先判断是否被add过
                if (nextFragment != null) {
                    transaction.add(R.id.fl_fragment, nextFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
                }
            } else {
                if (nextFragment != null) {
                    transaction.show(nextFragment).commit(); // 隐藏当前的fragment，显示下一个
                }
            }
        }
    }

    private CommonFragment getFragment() {
        return mBaseFragments.get(position);
    }

    /**
     * Each fix with both coordinates above zero is stored in preferences and sent to
     * taskUpUserLonLat; a point at zero or below is skipped for both uploads.
     */
    public void UpdatedLocation(double lat, double lng, boolean isHis) {
        if (lat > 0 && lng > 0) {
            try {
                JSONObject json = new JSONObject();
                json.put("lon", lng);
                json.put("lat", lat);
                PreferenceUtils.putString("latitude", String.valueOf(lat));
                PreferenceUtils.putString("longitude", String.valueOf(lng));
                doAtyPost("https://www.freight.example/hbb/user/taskUpUserLonLat", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Path points go out only while isHis is true and the device has moved far enough since
        // the last acknowledged path point.
        if (isHis && canDistance(tempLocation, correctLocation)) {
            String orderIds = "";
            orderId = SpUtil.orderId();
            orderId2 = SpUtil.orderId2();
            // Order ids are read again from storage on each fix and joined by a comma when both
            // exist: "A" and "B" give "A,B", a single one is sent as is, and none skips the
            // upload.
            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderId2)) {
                orderIds = orderId + "," + orderId2;
            } else if (!TextUtils.isEmpty(orderId) && TextUtils.isEmpty(orderId2)) {
                orderIds = orderId;
            } else if (TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderId2)) {
                orderIds = orderId2;
            }
            if (lat > 0 && lng > 0 && !TextUtils.isEmpty(orderIds)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("lon", lng);
                    json.put("lat", lat);
                    json.put("oids", orderIds);
                    doAtyPost("https://www.freight.example/hbb/order/addPath", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true with no earlier point, false when either latitude is negative, and otherwise
     * true only for a straight-line distance of 5 metres or more; a move of 3 metres gives false
     * and no path upload.
     */
    private boolean canDistance(Location temp, Location location) {
        if (temp == null) {
            return true;
        } else if (temp != null && temp.getLatitude() < 0) {
            return false;
        } else if (location.getLatitude() < 0) {
            return false;
        }
        float distance = AMapUtils.calculateLineDistance(new LatLng(temp.getLatitude(), temp.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude()));
        if (distance < 5) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        super.onNetJSONObject(response, url);
        if (url.equals("https://www.freight.example/hbb/order/addPath")) {
            // The baseline moves only once the server answers addPath, and it takes the fix
            // current at that moment, which may be newer than the one sent.
            tempLocation = correctLocation;
        }
    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        // Same baseline move as in onNetJSONObject, for an addPath answer that arrives as a
        // string.
        if (url.equals("https://www.freight.example/hbb/order/addPath")) {
            tempLocation = correctLocation;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids fall back to the home tab.
        switch (checkedId) {
            case R.id.rb_home:
                position = 0;
                break;
            case R.id.rb_share:
                position = 1;
                break;
            case R.id.rb_kefu:
                position = 2;
                break;
            case R.id.rb_order:
                position = 3;
                break;
            case R.id.rb_my:
                position = 4;
                break;
            default:
                position = 0;
                break;
        }
        CommonFragment fragment = getFragment();
        replaceFragment(mFragment, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notice == 1) {
            // Checking the button fires onCheckedChanged first, so the replaceFragment call below
            // finds the home fragment already shown and does nothing.
            rbHome.setChecked(true);
            position = 0;
            CommonFragment fragment = getFragment();
            replaceFragment(mFragment, fragment);
            notice = 0;
        } else if (notice == 2) {
            position = 3;
            CommonFragment fragment = getFragment();
            replaceFragment(mFragment, fragment);
            OrderCarriedFragment.isShow = true;
            rbOrder.setChecked(true);
            notice = 0;
            EventMessage mEventMessage = new EventMessage(31, "");
            EventBus.getDefault().post(mEventMessage);
        }
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Matches the registration made in doGetDate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only non-null fixes are kept, and uploads happen only when a user id is stored.
        if (location != null) {
            correctLocation = location;
            if (!TextUtils.isEmpty(SpUtil.uid())) {
                UpdatedLocation(location.getLatitude(), location.getLongitude(), isHistory);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostingEvent(EventMessage message) {
        // The pushed packets and notices open their screens here as on every other screen.
        super.onPostingEvent(message);
        // Type 4 turns path uploading off for later fixes, while plain location uploads go on.
        if (message.getType() == 4) {
            isHistory = false;
            LogUtil.e("结束上传");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Two presses within 2000 ms exit: pressing at 0 s and again at 1.5 s exits,
                    // while a second press at 2.5 s shows the toast again and restarts the window.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        MyApplication.getInstance().extiApp();
                        System.exit(0);
                    }
                    // The back press is consumed in both branches, so the default back handling
                    // never finishes the activity.
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}

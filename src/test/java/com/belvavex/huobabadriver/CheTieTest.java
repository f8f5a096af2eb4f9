/*
 * Drives the car-sticker screens from the my tab's hub, for drivers seeded on the backend server:
 * applying with an address, uploading the five sticker photos, and the monthly statistics and
 * photo grid. Camera and album results are produced here. The camera's result is a JPEG written to
 * the requested EXTRA_OUTPUT path, and the album's result is a file URI. Each test then waits on
 * the main looper for uploads and replies. Success is judged from toasts, from the activity
 * finishing, and from the server's advCars, advertisingPhotos and advertisingStatus afterwards.
 * Reflection reads the upload screen's private bean to see which slot received a photo.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvavex.huobabadriver.bean.UploadCheTieBean;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.CheTieAddressActivity;
import com.belvavex.huobabadriver.ui.CheTieListActivity;
import com.belvavex.huobabadriver.ui.CheTieUploadActivity;
import com.belvavex.huobabadriver.ui.ChetieGuanggaoActivity;
import com.belvavex.huobabadriver.ui.LookPictrueActivity;
import com.belvavex.huobabadriver.ui.MainActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static com.belvavex.huobabadriver.MyTabTest.mainOnMyTab;
import static com.belvavex.huobabadriver.MyTabTest.started;
import static com.belvavex.huobabadriver.MyTabTest.tapRow;
import static com.belvavex.huobabadriver.MyTabTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The car-sticker programme: its hub from the my tab, applying, the sticker photos, the monthly statistics. */
public class CheTieTest extends AppTest {

    /** The hub as the my tab's 车贴广告 row opens it. */
    static CheTieListActivity hubFromMyTab() {
        // MyTabTest provides the main screen with the my tab selected.
        MainActivity main = mainOnMyTab();
        // A filled phone label shows the profile request has answered before the row is tapped.
        waitFor(() -> !text(main, R.id.tv_phone).isEmpty());
        // Row index 5 of the my tab is the one that opens the sticker hub.
        tapRow(main, 5);
        CheTieListActivity hub = (CheTieListActivity) next(main);
        ListView list = (ListView) hub.findViewById(R.id.listview);
        // The hub is returned only once its list holds both seeded programmes.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return hub;
    }

    /** Row n of the hub, as the list draws it. */
    static View hubRow(Activity hub, int n) {
        ListView list = (ListView) hub.findViewById(R.id.listview);
        // Builds a fresh row from the adapter with no recycled view, so its texts come straight
        // from the adapter's current data.
        return list.getAdapter().getView(n, null, list);
    }

    /**
     * This overload of AppTest.text reads from a row view instead of an activity.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static File photo(String name) throws IOException {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 400 by 300 JPEG, whose 4:3 ratio is what the viewer check later traces back
            // to this file.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Acts as the camera: writes a photo where the request asks and answers OK. */
    static void takePhoto(Activity activity) throws IOException {
        // The last started intent must be an image capture request.
        Intent camera = started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Moving the file to the EXTRA_OUTPUT path plays the camera's part in writing the photo,
        // and assertTrue fails if the rename does not succeed.
        assertTrue(photo("cam.jpg").renameTo(new File(out.getPath())));
        // The result is RESULT_OK with no data intent, because the photo is already at the
        // requested path.
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void applyForAStickerWithAShippingAddress() {
        loginAs("10001", 2);
        CheTieListActivity hub = hubFromMyTab();
        assertEquals("车贴广告", text(hub, R.id.tv_title));
        // The first programme's row offers 申请车贴 here, and 上传车贴 once advertisingStatus is 1, as the
        // next test shows.
        View row = hubRow(hub, 0);
        assertEquals("整车车身广告", text(row, R.id.tv_name));
        assertEquals("补贴：200元/月", text(row, R.id.tv_price));
        assertEquals("申请车贴", text(row, R.id.tv_action));
        click(row.findViewById(R.id.tv_action));
        Activity form = next(hub);
        assertEquals(CheTieAddressActivity.class, form.getClass());
        assertEquals("收件信息", text(form, R.id.tv_title));
        // The form fills itself from a request, so the test waits for the address before reading
        // any field.
        waitFor(() -> !text(form, R.id.et_user_address).isEmpty());
        assertEquals("张建国", text(form, R.id.et_user_name));
        assertEquals("13900000011", text(form, R.id.et_user_phone));
        assertEquals("天河路100号", text(form, R.id.et_user_address));

        ((EditText) form.findViewById(R.id.et_user_name)).setText(" ");
        // A name of one space is treated as missing.
        click(form.findViewById(R.id.tv_next));
        assertEquals("请填写收件人姓名", toast());
        ((EditText) form.findViewById(R.id.et_user_name)).setText("张建国");
        ((EditText) form.findViewById(R.id.et_user_phone)).setText("");
        click(form.findViewById(R.id.tv_next));
        assertEquals("请填写收件人电话", toast());
        ((EditText) form.findViewById(R.id.et_user_phone)).setText("13800000001");
        // It is this edited phone, not the prefilled one, that the server stores.
        click(form.findViewById(R.id.tv_next));
        waitFor(form::isFinishing);
        assertEquals("提交成功，收到车贴后请及时上传审核", toast());
        // On success the form starts the hub again and finishes.
        assertEquals(CheTieListActivity.class.getName(), started(form).getComponent().getClassName());
        JSONObject car = user("10001").getJSONArray("advCars").getJSONObject(0);
        assertEquals(1, car.getIntValue("type"));
        assertEquals("13800000001", car.getString("phone"));
        assertEquals("天河路100号", car.getString("postalAddress"));
        // advertisingStatus becomes 1, the same value the upload test presets to reach the upload
        // action.
        assertEquals(1, user("10001").getIntValue("advertisingStatus"));
    }

    @Test
    public void uploadTheStickerPhotosForReview() throws Exception {
        loginAs("10001", 2);
        // Presetting the server record to status 1 skips the application, so the row offers upload
        // instead.
        user("10001").put("advertisingStatus", 1);
        CheTieListActivity hub = hubFromMyTab();
        View row = hubRow(hub, 0);
        assertEquals("上传车贴", text(row, R.id.tv_action));
        click(row.findViewById(R.id.tv_action));
        Activity up = next(hub);
        assertEquals(CheTieUploadActivity.class, up.getClass());
        waitFor(() -> !text(up, R.id.tv_mark).isEmpty() && !text(up, R.id.tv_name1).isEmpty());
        assertEquals("请按示例拍摄车贴照片：车头、车尾、两侧及协议。", text(up, R.id.tv_mark));
        // tv_name1 shows only the first character of the seeded name 张建国.
        assertEquals("张", text(up, R.id.tv_name1));
        assertEquals("13900000011", text(up, R.id.tv_phone1));
        assertEquals("天河路100号", text(up, R.id.tv_address1));
        // each slot keeps its size, to be tapped
        for (int id : new int[]{R.id.iv_chetie_1, R.id.iv_chetie_2, R.id.iv_chetie_3, R.id.iv_chetie_4, R.id.iv_chetie_5}) {
            assertTrue(up.findViewById(id).getHeight() > 0);
        }

        // slot 1 by camera only (the album is not offered)
        click(up.findViewById(R.id.iv_chetie_1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_album).getVisibility());
        click(dialog.findViewById(R.id.tv_photographic));
        synchronized (BackendServer.class) { // slot 2 tapped while the photo is on its way: it still fills slot 1
            takePhoto(up);
            click(up.findViewById(R.id.iv_chetie_2));
        }
        // Slot 1's path in the bean gets the /upload/1_ prefix, which shows the photo landed in
        // the first slot despite the tap on slot 2.
        waitFor(() -> slot(up).getCarOne().startsWith("/upload/1_"));
        ImageView shown = (ImageView) up.findViewById(R.id.iv_chetie_1);
        waitFor(() -> shown.getDrawable() instanceof GlideDrawable); // the uploaded photo, not the error picture
        // The viewer is opened directly with slot 1's path in the imgName extra.
        Activity look = start(LookPictrueActivity.class, new Intent(up, LookPictrueActivity.class).putExtra("imgName", slot(up).getCarOne()));
        ImageView big = (ImageView) look.findViewById(R.id.img_name);
        waitFor(() -> big.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) big.getDrawable()).getBitmap(); // the 4:3 photo, not the placeholder
        // For 400 by 300, 400·3 = 300·4 = 1200, and the equation holds for any scaled 4:3 copy as
        // well.
        assertEquals(b.getWidth() * 3, b.getHeight() * 4);
        // Tapping the viewer's layout closes it.
        click(look.findViewById(R.id.ll_look));
        assertTrue(look.isFinishing());
        click(up.findViewById(R.id.tv_next));
        waitFor(up::isFinishing);
        assertEquals("提交成功，我们将尽快审核！", toast());
        JSONArray photos = BackendServer.state().getJSONArray("advertisingPhotos").getJSONObject(0).getJSONArray("photos");
        // Five photos are submitted, and slot 1's photo is found among them by its /upload/1_ URL.
        assertEquals(5, photos.size());
        assertTrue(photos.toString(), photos.toString().contains("\"url\":\"/upload/1_"));
        // Submitting moves advertisingStatus to 2.
        assertEquals(2, user("10001").getIntValue("advertisingStatus"));
    }

    /** The photos the upload screen will submit. */
    static UploadCheTieBean slot(Activity up) throws Exception {
        // Reads the private bean field by reflection; its getCarOne holds slot 1's uploaded path.
        Field f = CheTieUploadActivity.class.getDeclaredField("bean");
        f.setAccessible(true);
        return (UploadCheTieBean) f.get(up);
    }

    /** The seeded driver whose stickers are reviewed, with two on the car; the hub opens the programme's screen. */
    static Activity programme() {
        // Seeded driver 10007 is the one whose row offers the statistics action.
        loginAs("10007", 2);
        CheTieListActivity hub = hubFromMyTab();
        View row = hubRow(hub, 0);
        assertEquals("车贴统计", text(row, R.id.tv_action));
        click(row.findViewById(R.id.tv_action));
        Activity ad = next(hub);
        assertEquals(ChetieGuanggaoActivity.class, ad.getClass());
        return ad;
    }

    @Test
    public void statisticsShowTheMonthlySubsidy() {
        Activity ad = programme();
        assertEquals("车贴统计", text(ad, R.id.tv_regist));
        ViewGroup tabs = (ViewGroup) ad.findViewById(R.id.tablay);
        assertEquals(2, tabs.getChildCount());
        assertEquals("车贴统计", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The screen opens on its second tab, at index 1, which is the statistics.
        assertEquals(1, ((ViewPager) ad.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = (RecyclerView) ad.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // the month and the load-more footer
        // Draws row 0 through a freshly created holder of view type 0, so the test does not depend
        // on layout.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);
        assertEquals("2024-04", text(h.itemView, R.id.tv_1));
        // The submit time is checked only by this prefix.
        assertTrue(text(h.itemView, R.id.tv_send_tijiao1).startsWith("已提交：20"));
        assertEquals("已审核：2024-05-01 10:00:00", text(h.itemView, R.id.tv_uptime1));
        assertEquals("补贴200元", text(h.itemView, R.id.tv_jinqiang));
    }

    @Test
    public void monthlyPhotosOfEachStickerAreSubmittedTogether() throws Exception {
        Activity ad = programme();
        // Tapping the first tab switches the pager to page 0, where the monthly photo grid is.
        click(((ViewGroup) ad.findViewById(R.id.tablay)).getChildAt(0));
        assertEquals(0, ((ViewPager) ad.findViewById(R.id.viewpager)).getCurrentItem());
        GridView grid = (GridView) ad.findViewById(R.id.gridview);
        // The grid has two cells, one for each sticker on the car.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("车门广告", text(grid.getAdapter().getView(1, null, grid), R.id.tv_chetie_type));

        // the first sticker's photo from the album
        grid.performItemClick(null, 0, 0);
        // With cell 0 tapped, the album choice in its dialog starts a pick intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Intent pick = started(ad);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album photo comes back as a file URI in the result's data, where a picker puts it.
        Shadows.shadowOf(ad).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("album.jpg"))));
        // A cell counts as uploaded once its bean's image is non-empty.
        waitFor(() -> uploadedCells(grid) == 1);
        click(ad.findViewById(R.id.tv_audit));
        // With only one of the two cells filled, submission is refused on the screen and the
        // server receives no photos.
        assertEquals("请上传全部车贴", toast());
        assertTrue(BackendServer.state().getJSONArray("advertisingPhotos").isEmpty());

        // the second by camera, then both go together
        grid.performItemClick(null, 1, 0);
        // This time cell 1 is filled by camera.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photographic));
        takePhoto(ad);
        waitFor(() -> uploadedCells(grid) == 2);
        // With both cells filled, the submission now goes through.
        click(ad.findViewById(R.id.tv_audit));
        waitFor(ad::isFinishing);
        assertEquals("提交成功", toast());
        JSONArray photos = BackendServer.state().getJSONArray("advertisingPhotos").getJSONObject(0).getJSONArray("photos");
        // The server receives one entry per cell: the first with acid 4, and the second of type 2
        // with an uploaded URL.
        assertEquals("4", photos.getJSONObject(0).getString("acid"));
        assertEquals(2, photos.getJSONObject(1).getIntValue("type"));
        assertTrue(photos.getJSONObject(1).getString("url").startsWith("/upload/"));
    }

    static int uploadedCells(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Counts the cells whose bean image is non-empty, which gives a value from 0 up to the
            // adapter's count.
            if (!((UploadCheTieBean) grid.getAdapter().getItem(i)).getImage().isEmpty()) {
                n++;
            }
        }
        return n;
    }
}

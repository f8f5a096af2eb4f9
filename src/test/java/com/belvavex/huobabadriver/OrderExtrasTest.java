/*
 * Works through the fee, signed-receipt, cost-breakdown and label screens reached from an order's
 * detail, for orders HB2001 to HB2003 and two finished orders of other roles. Photos come from
 * answering the camera intent with a small JPEG. List rows are read through row and text. After
 * each save, the screen is compared with the notes array BackendServer keeps for the order, read
 * as a copy, and with the money the order screen then shows.
 */
package com.belvavex.huobabadriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.belvavex.huobabadriver.bean.OrderDetailBean;
import com.belvavex.huobabadriver.bean.PiaoJuBean;
import com.belvavex.huobabadriver.dialog.CheckImageDialog;
import com.belvavex.huobabadriver.server.BackendServer;
import com.belvavex.huobabadriver.ui.DjOrderDetailedActivity;
import com.belvavex.huobabadriver.ui.OrderDetailedActivity;
import com.belvavex.huobabadriver.ui.PiaoJuActivity;
import com.belvavex.huobabadriver.ui.XsgOrderDetailedActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static com.belvavex.huobabadriver.OrderWorkTest.dialog;
import static com.belvavex.huobabadriver.OrderWorkTest.freight;
import static com.belvavex.huobabadriver.OrderWorkTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fees, signed receipts, cost breakdown and labels of an accepted order. */
public class OrderExtrasTest extends AppTest {

    /** Answers the camera the screen opened with a photo written where it asked. */
    static void takePhoto(Activity screen) throws Exception {
        // Robolectric keeps the startActivityForResult call; its intent has to be an image capture
        // that names an output Uri.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40x30 bitmap is compressed as JPEG at quality 90 to that Uri's path, so the screen
        // finds a real file. Try-with-resources closes the stream before the result is delivered.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // RESULT_OK is returned with no data, since the photo already sits at the path the screen
        // chose.
        Shadows.shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    static View row(Activity screen, int i) {
        ListView rows = (ListView) screen.findViewById(R.id.listview);
        // A ListView only creates children for visible rows, so this waits until index i exists.
        // getChildAt counts from the first visible row, which matches adapter positions while the
        // list is at the top.
        waitFor(() -> rows.getChildCount() > i);
        return rows.getChildAt(i);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static JSONArray notes(String id) {
        // The notes array is cloned while the BackendServer class monitor is held, so callers read
        // a copy of the list rather than the stored array.
        synchronized (BackendServer.class) {
            return (JSONArray) order(id).getJSONArray("_notes").clone();
        }
    }

    @Test
    public void extraFeeIsAddedWithPhotoTaxedAndDeleted() throws Exception {
        loginAs("10001", 2);
        OrderDetailedActivity detail = freight("HB2002");
        waitFor(() -> "卸货中".equals(text(detail, R.id.tv_state)));
        click(detail.findViewById(R.id.tv_piaoju));
        Activity fees = next(detail);
        assertEquals(PiaoJuActivity.class, fees.getClass());
        // A new fee screen starts with an empty first row and a total of ¥0.00.
        waitFor(() -> "¥0.00".equals(text(fees, R.id.tv_total)));

        click(fees.findViewById(R.id.tv_cost));
        // Saving checks the image before the amount: with no photo it gives the image toast, and
        // after the photo a zero amount gives the amount toast.
        assertEquals("票据图片不能为空", toast());
        click(row(fees, 0).findViewById(R.id.et_piaoju_name));
        AdapterView<?> types = (AdapterView<?>) dialog().findViewById(R.id.gridview);
        assertEquals("停车费", types.getAdapter().getItem(1));
        // Grid item 1 is chosen as the fee type for the first row.
        types.performItemClick(null, 1, 1);
        idleFor(0);
        click(row(fees, 0).findViewById(R.id.iv_piaoju_image));
        click(dialog().findViewById(R.id.tv_photographic));
        takePhoto(fees);
        ListView rows = (ListView) fees.findViewById(R.id.listview);
        waitFor(() -> ((PiaoJuBean) rows.getAdapter().getItem(0)).getImage().startsWith("/upload/"));
        assertEquals("停车费", text(row(fees, 0), R.id.et_piaoju_name));
        click(fees.findViewById(R.id.tv_cost));
        assertEquals("票据金额必须大于0", toast());

        ((EditText) row(fees, 0).findViewById(R.id.et_piaoju_qian)).setText("100");
        // Tax follows the typed amount: 100 gives 6.00, a 6% rate, while the total shows the full
        // 100.00.
        assertEquals("6.00元", text(fees, R.id.tax_payment_tv));
        assertEquals("¥100.00", text(fees, R.id.tv_total));
        click(fees.findViewById(R.id.tv_cost));
        waitFor(fees::isFinishing);
        assertEquals("确定成功", toast());
        JSONArray saved = notes("HB2002");
        // Two notes after saving means one existed before; the new fee is at index 1, with its
        // name, price and uploaded URL.
        assertEquals(2, saved.size());
        assertEquals("停车费", saved.getJSONObject(1).getString("note_name"));
        assertEquals(100.0, saved.getJSONObject(1).getDoubleValue("note_price"), 0);
        assertTrue(saved.getJSONObject(1).getString("note_url").startsWith("/upload/"));
        OrderDetailedActivity priced = freight("HB2002"); // the driver gets the fees less their tax
        // 106.43 before, plus the 100 fee, less its 6.00 tax, gives 200.43.
        waitFor(() -> "¥200.43".equals(text(priced, R.id.tv_money)));

        click(detail.findViewById(R.id.tv_piaoju));
        Activity again = next(detail);
        waitFor(() -> "停车费".equals(text(row(again, 0), R.id.et_piaoju_name)));
        assertEquals("100.0", text(row(again, 0), R.id.et_piaoju_qian));
        click(again.findViewById(R.id.tv_piaoju_add));
        ((EditText) row(again, 1).findViewById(R.id.et_piaoju_qian)).setText("30");
        // Deleting the saved first row reaches BackendServer while the screen stays open, dropping
        // the notes to 1, and the order's money falls back to 106.43.
        click(row(again, 0).findViewById(R.id.iv_piaoju_delete));
        waitFor(() -> notes("HB2002").size() == 1);
        waitFor(() -> "".equals(text(row(again, 0), R.id.et_piaoju_name)));
        assertEquals("30", text(row(again, 0), R.id.et_piaoju_qian)); // the row not saved yet stays
        OrderDetailedActivity deleted = freight("HB2002");
        waitFor(() -> "¥106.43".equals(text(deleted, R.id.tv_money)));

        click(detail.findViewById(R.id.tv_piaoju));
        BackendServer.stop(); // no tax rate comes while the server can't be reached
        Activity noScale = next(detail);
        // The failed request is answered before the server starts again, and the value start
        // returns is put into the hbb.server property.
        answerRequests();
        System.setProperty("hbb.server", BackendServer.start(0));
        click(noScale.findViewById(R.id.tv_piaoju_add));
        ((EditText) row(noScale, 0).findViewById(R.id.et_piaoju_qian)).setText("20");
        // Without a rate, 20 gives 0.00 tax.
        assertEquals("0.00元", text(noScale, R.id.tax_payment_tv));
    }

    /**
     * Counts the order's notes whose type field equals type; the receipt test counts type 3.
     */
    static int typeCount(String id, int type) {
        int n = 0;
        for (Object note : notes(id)) {
            n += ((com.alibaba.fastjson.JSONObject) note).getIntValue("type") == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void signedReceiptsAreUploadedDeletedAndReadOnlyOnceComplete() throws Exception {
        loginAs("10001", 2);
        OrderDetailedActivity detail = freight("HB2002");
        waitFor(() -> "卸货中".equals(text(detail, R.id.tv_state)));
        click(detail.findViewById(R.id.tv_qianshoudan));
        Activity receipts = next(detail);
        ListView rows = (ListView) receipts.findViewById(R.id.listview);
        // The receipts list starts with one row. A blank row added with tv_piaoju_add can be
        // deleted again without a save, which brings the count back to 1.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        click(receipts.findViewById(R.id.tv_cost));
        assertEquals("货物签收单不能为空", toast());
        click(receipts.findViewById(R.id.tv_piaoju_add));
        click(row(receipts, 1).findViewById(R.id.iv_piaoju_delete));
        assertEquals(1, rows.getAdapter().getCount());

        click(row(receipts, 0).findViewById(R.id.iv_piaoju_image));
        // Receipts offer no album choice, only the camera.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_album).getVisibility());
        click(dialog().findViewById(R.id.tv_photographic));
        takePhoto(receipts);
        waitFor(() -> ((PiaoJuBean) rows.getAdapter().getItem(0)).getImage().startsWith("/upload/"));
        click(receipts.findViewById(R.id.tv_cost));
        waitFor(receipts::isFinishing);
        assertEquals("确定成功", toast());
        assertEquals(1, typeCount("HB2002", 3));

        click(detail.findViewById(R.id.tv_qianshoudan));
        Activity again = next(detail);
        ListView saved = (ListView) again.findViewById(R.id.listview);
        // Requiring a non-empty note_id ensures the single row shown is the saved note and not a
        // blank one.
        waitFor(() -> saved.getAdapter().getCount() == 1 && ((PiaoJuBean) saved.getAdapter().getItem(0)).getNote_id().length() > 0);
        click(again.findViewById(R.id.tv_piaoju_add));
        click(row(again, 1).findViewById(R.id.iv_piaoju_image));
        click(dialog().findViewById(R.id.tv_photographic));
        takePhoto(again);
        waitFor(() -> ((PiaoJuBean) saved.getAdapter().getItem(1)).getImage().startsWith("/upload/"));
        click(row(again, 0).findViewById(R.id.iv_piaoju_delete));
        // Deleting the saved row removes its type 3 note from BackendServer, and the second row,
        // uploaded but not saved, moves to index 0.
        waitFor(() -> typeCount("HB2002", 3) == 0);
        assertTrue(((PiaoJuBean) saved.getAdapter().getItem(0)).getImage().startsWith("/upload/")); // the new upload stays

        OrderDetailedActivity done = start(OrderDetailedActivity.class,
                new Intent(app(), OrderDetailedActivity.class).putExtra("orderId", "HB2003"));
        // HB2003 is finished, so its screen has no add button and no delete icon, and tapping an
        // image opens CheckImageDialog.
        waitFor(() -> "查看签收单".equals(text(done, R.id.tv_qianshoudan)));
        click(done.findViewById(R.id.tv_qianshoudan));
        Activity readOnly = next(done);
        waitFor(() -> ((ListView) readOnly.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, readOnly.findViewById(R.id.tv_piaoju_add).getVisibility());
        assertEquals(View.GONE, row(readOnly, 0).findViewById(R.id.iv_piaoju_delete).getVisibility());
        click(row(readOnly, 0).findViewById(R.id.iv_piaoju_image));
        assertTrue(dialog() instanceof CheckImageDialog);
    }

    /** The lines of a cost breakdown once it shows the total, checked to add up to it. */
    static String costLines(Activity cost, String total) {
        // Waits for the total, then reads each laid-out line of the RecyclerView as name, a space
        // and price.
        waitFor(() -> total.equals(text(cost, R.id.tv_price)));
        RecyclerView lines = (RecyclerView) cost.findViewById(R.id.recycler_view);
        StringBuilder shown = new StringBuilder();
        double sum = 0;
        for (int i = 0; i < lines.getChildCount(); i++) {
            String price = text(lines.getChildAt(i), R.id.tv_note_price);
            shown.append(text(lines.getChildAt(i), R.id.tv_note_name)).append(' ').append(price).append('\n');
            sum += i == 0 ? 0 : Double.parseDouble(price.replace("元", ""));
        }
        assertEquals(Double.parseDouble(total), sum, 0.001);
        return shown.toString();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void costBreakdownListsFaresDeductionsAndFees() {
        loginAs("10001", 2);
        OrderDetailedActivity detail = freight("HB2002");
        waitFor(() -> "卸货中".equals(text(detail, R.id.tv_state)));
        click(detail.findViewById(R.id.tv_details));
        Activity cost = next(detail);
        // 12.5 km less the 5.0 km base is 7.5 km at 3.5, which is 26.25. Then 45 + 26.25 + 30 + 10
        // − 16.69 − 2.23 + 15 − 0.9 = 106.43, the 0.9 tax being 15.0 at 6%.
        assertEquals("总里程 12.5公里\n起步价(5.0公里) 45.0元\n超出里程(超出7.5公里*3.5元) 26.25元\n搬运 30.0元\n途经点1*10.0 10.0元\n"
                + "平台维护费 -16.69元\n订单推广费 -2.23元\n停车费 15.0元\n税金 -0.9元\n", costLines(cost, "106.43"));
        assertEquals("¥106.43", text(detail, R.id.tv_money)); // the order screen shows the same figure
        assertEquals(View.VISIBLE, cost.findViewById(R.id.cost_detail_tips_tv).getVisibility());
        click(cost.findViewById(R.id.fl_more));
        assertEquals("收费标准", text(next(cost), R.id.tv_title));

        loginAs("10003", 4);
        DjOrderDetailedActivity driven = start(DjOrderDetailedActivity.class,
                new Intent(app(), DjOrderDetailedActivity.class).putExtra("orderId", "DJ4002"));
        waitFor(() -> "已完成".equals(text(driven, R.id.tv_state)));
        click(driven.findViewById(R.id.tv_details));
        // For DJ4002, 14.0 km less 5.0 is 9.0 km at 3.5, which is 31.5; only the first three lines
        // are compared, and the rest only have to add up to 63.49.
        assertTrue(costLines(next(driven), "63.49").startsWith("总里程 14.0公里\n起步价(5.0公里) 45.0元\n超出里程(超出9.0公里*3.5元) 31.5元\n"));

        loginAs("10002", 3);
        XsgOrderDetailedActivity work = start(XsgOrderDetailedActivity.class,
                new Intent(app(), XsgOrderDetailedActivity.class).putExtra("orderId", "XS3002"));
        waitFor(() -> "已完成".equals(text(work, R.id.tv_state)));
        click(work.findViewById(R.id.tv_details));
        Activity hours = next(work);
        // An hourly order shows time, labour and service instead of lines: 2 hours with 80.00
        // labour and 0.00 service make the 80.00 total.
        waitFor(() -> "80.00元".equals(text(hours, R.id.tv_price)));
        assertEquals("2个小时", text(hours, R.id.tv_work_time));
        assertEquals("80.00元", text(hours, R.id.tv_work_power));
        assertEquals("0.00元", text(hours, R.id.tv_service));
    }

    @Test
    public void labelsArePrintedForTheTypedCargo() {
        loginAs("10001", 2);
        OrderDetailedActivity detail = freight("HB2001");
        waitFor(() -> "待装货".equals(text(detail, R.id.tv_state)));
        click(detail.findViewById(R.id.tv_print_label));
        Activity before = next(detail);
        assertEquals("填写货物信息", text(before, R.id.tv_title));
        click(before.findViewById(R.id.tv_print_label));
        // Printing checks the cargo type first, then the quantity.
        assertEquals("请选择货物类型", toast());
        click(before.findViewById(R.id.product_type_tv));
        ((EditText) dialog().findViewById(R.id.others_cost_detail_et)).setText("钢材");
        click(dialog().findViewById(R.id.others_sure_btn));
        assertEquals("钢材", text(before, R.id.product_type_tv));
        click(before.findViewById(R.id.tv_print_label));
        assertEquals("请输入货物数量", toast());

        ((TextView) before.findViewById(R.id.product_number_tv)).setText("3");
        click(before.findViewById(R.id.tv_print_label));
        Activity labels = next(before);
        // The label screen gets the type under print_type and the order bean under order_detail,
        // and lists one label per unit: 3 for a quantity of 3.
        assertEquals("钢材", labels.getIntent().getStringExtra("print_type"));
        assertEquals("HB2001", ((OrderDetailBean) labels.getIntent().getSerializableExtra("order_detail")).getOrder_id());
        assertEquals(3, ((ListView) labels.findViewById(R.id.lv_labels)).getAdapter().getCount());
        click(labels.findViewById(R.id.tv_print));
    }
}

/*
 * Reads the cargo type, the order and the piece count from the intent, previews each label in a
 * list, and on request prints the same labels through PrintManager. The preview and the PDF pages
 * both draw through drawLabel, which lays out the lines from labelLines, so a label looks the same
 * on screen and on paper apart from scale. count alone sets the list length, the page count and
 * the "n/count" numbering.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.OrderDetailBean;
import com.belvavex.huobabadriver.bean.PathwayListBean;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one cargo label per piece ("print_number" of them) for the order and its cargo type, and
 * hands them to Android's print service, one label per page.
 */
public class OrderDetailPrintLabelActivity extends CommonActivity {
    @BindView(R.id.lv_labels)
    ListView lvLabels;

    private String printType;
    /**
     * Number of labels; 0 when the extra is missing or cannot be parsed.
     */
    private int count;
    /**
     * May be null; the order number and the route lines are then left off.
     */
    private OrderDetailBean order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_order_detail_print_label);
    }

    @Override
    public void bindView() {
        setTitle("打印标签");
        printType = getIntent().getStringExtra("print_type");
        order = (OrderDetailBean) getIntent().getSerializableExtra("order_detail");
        try {
            // Surrounding spaces are allowed, so " 3 " gives 3; a missing extra or a non-number
            // falls to 0 through the catch.
            count = Integer.parseInt(getIntent().getStringExtra("print_number").trim());
        } catch (Exception e) {
            count = 0;
        }
        doGetDate();
    }

    @Override
    public void doGetDate() {
        lvLabels.setAdapter(new LabelListAdapter());
    }

    @OnClick(R.id.tv_print)
    public void onViewClicked() {
        // Printing is refused when there is nothing to print; the preview list is then empty as
        // well.
        if (count <= 0) {
            ToastUtil.showMessage("请输入正确的件数");
            return;
        }
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        printManager.print("货物标签", new LabelPrintAdapter(), null);
    }

    // The lines of label number index (0-based).
    private List<String> labelLines(int index) {
        List<String> lines = new ArrayList<>();
        lines.add("货物标签");
        if (order != null) {
            lines.add("订单号：" + order.getOrder_id());
        }
        lines.add("货物类型：" + printType);
        lines.add("件数：" + (index + 1) + "/" + count);
        // Route lines appear only when there is at least one stop; with a single stop that stop is
        // both origin and destination.
        if (order != null && order.getPathwayList() != null && !order.getPathwayList().isEmpty()) {
            List<PathwayListBean> stops = order.getPathwayList();
            // The last stop is the destination, and the consignee's name and phone are taken from
            // it.
            PathwayListBean end = stops.get(stops.size() - 1);
            lines.add("发货地：" + stops.get(0).getIp_site());
            lines.add("收货地：" + end.getIp_site());
            lines.add("收货人：" + end.getPathway_uname() + " " + end.getPathway_uph());
        }
        return lines;
    }

    /**
     * Text size scales with width. On the 600×360 preview the size is 30, lines start at x 18 and
     * baselines fall at 45, 90, … 315, so all seven possible lines fit inside the 2px border.
     */
    private void drawLabel(Canvas canvas, int width, int height, int index) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(1, 1, width - 1, height - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        float size = width / 20f;
        paint.setTextSize(size);
        float y = size * 1.5f;
        for (String line : labelLines(index)) {
            canvas.drawText(line, size * 0.6f, y, paint);
            y += size * 1.5f;
        }
    }

    private class LabelListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row view is reused, but a new bitmap is drawn for each row shown.
            ImageView imageView = convertView == null ? new ImageView(OrderDetailPrintLabelActivity.this) : (ImageView) convertView;
            imageView.setAdjustViewBounds(true);
            Bitmap bitmap = Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawLabel(canvas, 600, 360, position);
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }

    // Writes every label as its own PDF page for the print service.
    private class LabelPrintAdapter extends PrintDocumentAdapter {
        /**
         * Set by onLayout and read by onWrite for the PDF page size; the print framework lays out
         * before it writes.
         */
        private PrintAttributes attributes;

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            attributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder("label.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(count)
                    .build();
            // true tells the framework the layout changed, so it asks for the pages to be written
            // again.
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            PrintedPdfDocument pdf = new PrintedPdfDocument(OrderDetailPrintLabelActivity.this, attributes);
            try {
                // All pages are written whatever range is requested, and ALL_PAGES is reported to
                // match.
                for (int i = 0; i < count; i++) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    PdfDocument.Page page = pdf.startPage(i);
                    // Each label takes the full page width and the top third of its height; on a
                    // 595×842 page that is 595×280 with text size about 29.75.
                    drawLabel(page.getCanvas(), page.getCanvas().getWidth(), page.getCanvas().getHeight() / 3, i);
                    pdf.finishPage(page);
                }
                pdf.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
            } finally {
                // The document is closed on every path, including cancel and failure.
                pdf.close();
            }
        }
    }
}

/*
 * Lets the user attach, view and submit photos of a signed goods receipt for one order. bindView
 * reads the order id, status and completion flag from the intent, attaches the adapter and loads
 * saved receipts from checkOrderNote. Replies from all four endpoints arrive in onNetJSONObject
 * and are told apart by url. Tapping a row's image stores its position in index and opens
 * ImageDialog, whose choice returns through okLisenger. The picked file reaches updateImage, which
 * compresses and uploads it, and the upload reply writes the server path into the row at index.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nanchen.compresshelper.CompressHelper;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.PiaoJuBean;
import com.belvavex.huobabadriver.dialog.CheckImageDialog;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ImageDialog;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.MyListView;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianShouDanActivity extends ImageUploadActivity implements DialogLisenterBack {
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.listview)
    MyListView listview;
    //添加票据
    @BindView(R.id.tv_piaoju_add)
    TextView tvPiaojuAdd;

    //金额费用
    @BindView(R.id.tv_total)
    TextView tvTotal;
    //成本
    @BindView(R.id.tv_cost)
    TextView tvCost;
    private MyAdapter myAdapter;
    private double total;
    private String orderId;
    private String url;
    private boolean isComplete;
    /**
     * The adapter holds this same list object, so rows added, replaced or removed through either
     * reference show up in both.
     */
    private List<PiaoJuBean> pList = new ArrayList<>();
    /**
     * Position of the row whose image was last tapped. The upload reply replaces that row, so the
     * row the user chose is the one that changes even though the upload finishes later.
     */
    private int index;
    /**
     * Two decimals rounded down, e.g. 12.349 formats as 12.34.
     */
    private DecimalFormat df;
    private Bitmap bitmap;
    /**
     * Comes from the intent and is -1 when the extra is absent. With -1 or 11, an empty list gets
     * no blank starter row.
     */
    private int status;
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 7;//拍照
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 8;//本地图库
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 9;//剪切图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_qianshoudan);
    }

    @Override
    public void bindView() {
        setTitle("上传货物签收单");
        orderId = getIntent().getStringExtra("orderId");
        status = getIntent().getIntExtra("status", -1);
        isComplete = getIntent().getBooleanExtra("isComplete", false);
        df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.FLOOR);
        // When isComplete is set the screen is read-only: submit ignores taps and is greyed, and
        // adding rows is hidden. getView reapplies these settings for every row it draws.
        if (isComplete) {
            tvCost.setClickable(false);
            tvPiaojuAdd.setVisibility(View.GONE);
            tvCost.setBackgroundColor(getResources().getColor(R.color.view_color));
        } else {
            tvCost.setClickable(true);
            tvPiaojuAdd.setVisibility(View.VISIBLE);
            tvCost.setBackgroundColor(getResources().getColor(R.color.yellows));
        }
        myAdapter = new MyAdapter(QianShouDanActivity.this, pList);
        listview.setAdapter(myAdapter);
        doGetDate();
    }

    private void setBottom() {
        // The scroll is queued on the main thread, so it runs after the current call returns and
        // the rows just added can be laid out first. Scrolling at once could stop at the old
        // bottom.
        final Handler handler = new Handler();
        //调用Handler来异步执行
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动至布局最下面
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderId);
            // Submit sends the same type "3", so loading and saving use matching request types.
            obj.put("type", "3");
            doAtyPost("https://www.cargo-service.example/hbb/order/checkOrderNote", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateImage(String path) {
        super.updateImage(path);
        // An empty path means nothing was picked and nothing is uploaded. Otherwise the file is
        // recompressed at quality 90 and that copy is sent.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            CompressHelper.Builder builder = new CompressHelper.Builder(this);
            builder.setQuality(90);
            File compressed = builder.build().compressToFile(file);
            doAtyFile("https://www.cargo-service.example/hbb/file/fileUpload", compressed);
        }

    }


    @Override
    public void okLisenger(String type, String value) {
        //判断是相机还是相册
        switch (type) {
            case "0":
                showSelectImage(true, true, false);
                break;
            case "1":
                showSelectImage(false, false, false);
                break;
            // Any other type value is ignored, so no picker opens.
            default:
                break;
        }
    }

    @Override
    public void onNetJSONObject(JSONObject obj, String url) {
        super.onNetJSONObject(obj, url);
        try {
            // Replies are matched with contains on the full url, checked in this order. A
            // JSONException in any branch is only logged.
            if (url.contains("https://www.cargo-service.example/hbb/file/fileUpload")) {
                // The new bean carries just the uploaded server path, so the row at index is
                // replaced whole and any note id it had is not carried over.
                PiaoJuBean pb = new PiaoJuBean();
                pb.setImage(obj.getString("imgPath"));
                pList.set(index, pb);
                myAdapter.notifyDataSetChanged();
            } else if (url.contains("https://www.cargo-service.example/hbb/order/checkOrderNote")) {
                // The list is reset before every reload so rows are not duplicated; rows not saved
                // yet (no note_id: added or uploaded here) are kept and put back after the saved
                // ones, so deleting a saved row loses no new upload.
                List<PiaoJuBean> unsaved = new ArrayList<>();
                for (PiaoJuBean bean : pList) {
                    if (TextUtils.isEmpty(bean.getNote_id())) {
                        unsaved.add(bean);
                    }
                }
                pList.clear();
                myAdapter.notifyDataSetChanged();
                tvTotal.setText("¥0");

                JSONArray array = null;
                // When "list" is missing, optString returns an empty string, array stays null and
                // no saved rows are added.
                if (!TextUtils.isEmpty(obj.optString("list"))) {
                    array = obj.getJSONArray("list");
                }

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Empty objects are skipped. An entry without note_url or note_id makes
                        // getString throw, and the remaining steps of this branch are skipped.
                        if (jsonObject.length() > 0) {
                            PiaoJuBean bean = new PiaoJuBean();
                            bean.setImage(jsonObject.getString("note_url"));
                            bean.setNote_id(jsonObject.getString("note_id"));
                            pList.add(bean);
                        }
                    }

                } else {
                    pList.clear();
                    myAdapter.notifyDataSetChanged();
                }
                // Unsaved rows go after the saved ones, in their previous order.
                pList.addAll(unsaved);

                // Worked case: a first load with no saved receipts, no unsaved rows and status 5
                // yields one blank row to tap; with status 11 or no status extra the list stays
                // empty.
                if (pList.size() == 0 && status != -1 && status != 11) {
                    PiaoJuBean piaoJuBean = new PiaoJuBean();
                    piaoJuBean.setImage("");
                    piaoJuBean.setMoney("");
                    piaoJuBean.setName("");
                    piaoJuBean.setNote_id("");
                    pList.add(piaoJuBean);
                }
                myAdapter.notifyDataSetChanged();
                setBottom();

            } else if (url.contains("https://www.cargo-service.example/hbb/order/addOrderNote")) {
                // A successful submit shows a confirmation and closes the screen.
                ToastUtil.showMessage("确定成功");
                finish();
            } else if (url.contains("https://www.cargo-service.example/hbb/order/delOrderNote")) {
                // After a server-side delete the saved rows are fetched again.
                doGetDate();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_piaoju_add, R.id.tv_cost})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //票据添加
            case R.id.tv_piaoju_add:
                // A new row has an empty image, money, name and note id, so it counts as unsaved
                // and its delete button removes it locally.
                PiaoJuBean piaoJuBean = new PiaoJuBean();
                piaoJuBean.setImage("");
                piaoJuBean.setMoney("");
                piaoJuBean.setName("");
                piaoJuBean.setNote_id("");
                pList.add(piaoJuBean);
                myAdapter.notifyDataSetChanged();
                setBottom();
                break;
            //成本
            case R.id.tv_cost:
                try {
                    JSONObject jsonObject = new JSONObject();
                    StringBuilder sb = new StringBuilder();
                    // Every row needs an image; the first empty one shows a toast and returns
                    // before the button is disabled. Paths are joined with commas, e.g. /a.jpg and
                    // /b.jpg give /a.jpg,/b.jpg.
                    for (int i = 0; i < pList.size(); i++) {
                        if (TextUtils.isEmpty(pList.get(i).getImage())){
                            ToastUtil.showMessage("货物签收单不能为空");
                            return;
                        }
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(pList.get(i).getImage());
                    }

                    // The button stays unclickable for 2000 ms whether or not a request goes out,
                    // so repeated taps in that window post nothing.
                    tvCost.setClickable(false);
                    if (pList.size() > 0) {
                        jsonObject.put("orderId", orderId);
                        jsonObject.put("noteUrls", sb.toString());
                        jsonObject.put("type", "3");
                        doAtyPost("https://www.cargo-service.example/hbb/order/addOrderNote", jsonObject.toString());
                    } else {
                        // With no rows there is nothing to send; a short toast asks for a receipt
                        // instead.
                        ToastUtil.showMessageShort("请添加货物签收单");
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            tvCost.setClickable(true);
                        }
                    }, 2000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        private List<PiaoJuBean> piaoJuList;
        private Context mContext;
        /**
         * One preview dialog per adapter, reused for every row's image in read-only mode; tapping
         * outside it closes it.
         */
        CheckImageDialog previewDialog;

        public MyAdapter(Context mContext, List<PiaoJuBean> piaoJuList) {
            this.mContext = mContext;
            this.piaoJuList = piaoJuList;
            if (previewDialog == null) {
                previewDialog = new CheckImageDialog(mContext);
            }
            previewDialog.setCanceledOnTouchOutside(true);
        }

        @Override
        public int getCount() {
            return piaoJuList.size();
        }

        @Override
        public Object getItem(int position) {
            return piaoJuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on each call rather than reusing convertView, so the
            // listeners set below always belong to this position.
            View row = LayoutInflater.from(mContext).inflate(R.layout.listview_item_qianshoudan, null);
            final ImageView deleteRow = row.findViewById(R.id.iv_piaoju_delete);
            final EditText et_qian = row.findViewById(R.id.et_piaoju_qian);
            View line = row.findViewById(R.id.line_view);
            final EditText et_name = row.findViewById(R.id.et_piaoju_name);
            // The money and name fields and the divider are hidden, so each row shows only the
            // image and its delete button.
            et_qian.setVisibility(View.GONE);
            et_name.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            final ImageView ivImage = row.findViewById(R.id.iv_piaoju_image);

            PiaoJuBean piaoJuBean = piaoJuList.get(position);

            // Stored image paths are relative and are appended to the server base. The loaded
            // drawable is set on the ImageView by hand in onResourceReady.
            Glide.with(mContext)
                    .load("https://www.cargo-service.example/hbb" + piaoJuList.get(position).getImage())
                    .placeholder(R.drawable.shangchuanzhaopian)
                    .error(R.drawable.shangchuanzhaopian)
                    .dontAnimate()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ivImage.setImageDrawable(resource);
                        }
                    });
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is set before either dialog opens, so a later upload reply fills this
                    // row.
                    index = position;
                    if (isComplete) {
                        if (previewDialog != null) {
                            previewDialog.setImageUrl("https://www.cargo-service.example/hbb" + piaoJuList.get(position).getImage());
                            previewDialog.show();
                        }
                    } else {
                        ImageDialog dialog = new ImageDialog(QianShouDanActivity.this, QianShouDanActivity.this);
                        dialog.setVi();
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.show();
                    }
                }
            });

            deleteRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without a note id exists only on the device and is removed from the
                    // shared list at once. A saved row is deleted on the server instead, and the
                    // list is rebuilt when the delete reply triggers doGetDate.
                    if (pList != null && (pList == null || pList.size() != 0)) {
                        if (TextUtils.isEmpty(pList.get(position).getNote_id())) {
                            piaoJuList.remove(position);
                            notifyDataSetChanged();
                        } else {
                            if (pList != null && pList.size() > 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("noteId", pList.get(position).getNote_id());
                                    doAtyPost("https://www.cargo-service.example/hbb/order/delOrderNote", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (piaoJuList != null) {
                            piaoJuList.clear();
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // Apart from the delete button, these lines change activity views rather than the row,
            // so the read-only or editable state is applied again each time any row is drawn.
            if (isComplete) {
                tvCost.setClickable(false);
                et_qian.setEnabled(false);
                et_name.setEnabled(false);
                tvPiaojuAdd.setVisibility(View.GONE);
                tvCost.setBackgroundColor(getResources().getColor(R.color.view_color));
                deleteRow.setVisibility(View.GONE);
            } else {
                ivImage.setClickable(true);
                tvCost.setClickable(true);
                et_qian.setEnabled(true);
                et_name.setEnabled(true);
                tvPiaojuAdd.setVisibility(View.VISIBLE);
                deleteRow.setVisibility(View.VISIBLE);
                tvCost.setBackgroundColor(getResources().getColor(R.color.yellows));
            }
            return row;
        }
    }
}

/*
 * Shows an order's expense notes, each with a name, an amount and a receipt image, and lets the
 * driver add, edit, delete and submit them while a running total and tax are shown. bindView reads
 * the intent extras and calls doGetDate, and the query reply in onNetJSONObject rebuilds pList.
 * The inner adapter draws pList and writes amount edits straight into the same beans, recomputing
 * the totals as it goes. An image pick records the row in index before updateImage compresses and
 * uploads the chosen file, and the upload reply stores the returned path on that row. Deleting a
 * saved row posts a delete and then queries again, while the submit button checks every row and
 * posts them all together.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.bean.PiaoJuBean;
import com.belvavex.huobabadriver.dialog.CheckImageDialog;
import com.belvavex.huobabadriver.dialog.CostDetailTypeDialog;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ImageDialog;
import com.belvavex.huobabadriver.util.MoneyTextWatcher;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.MyListView;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 票据的 activity
public class PiaoJuActivity extends ImageUploadActivity implements DialogLisenterBack {
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 7;
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 8;
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 9;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.tv_piaoju_add)
    TextView tvPiaojuAdd;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tax_payment_tv)
    TextView tax_payment_tv;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    CheckImageDialog previewDialog;
    private String orderId;
    /**
     * The same list object is handed to MyAdapter, so changes made here show in the list once
     * notifyDataSetChanged runs.
     */
    private List<PiaoJuBean> pList = new ArrayList<>();
    /**
     * Two-decimal formatter that rounds down, e.g. 9.875 becomes "9.87". It is created in
     * bindView, so it must not be used before that.
     */
    private DecimalFormat df;
    /**
     * Row whose image is being picked. It is set when the row's image is tapped and read when the
     * upload reply arrives.
     */
    private int index;
    private String url;
    private CostDetailTypeDialog costDetailTypeDialog;
    private List<String> costTypeList;
    /**
     * Order status from the intent, -1 when the extra is absent. It picks the request "type" in
     * doGetDate and on submit, and -1 and 11 suppress the blank starter row.
     */
    private int status;
    private MyAdapter myAdapter;
    private Bitmap bitmap;
    /**
     * Sum of all row amounts, rebuilt from zero on every amount edit.
     */
    private double total;
    /**
     * Row whose name the cost-type dialog will set when okLisenger receives "CostDetailType".
     */
    private int selectPosition;
    /**
     * Read-only flag. It comes from the intent and is also set by a query reply with status 1, and
     * no code here sets it back to false.
     */
    private boolean isComplete;
    /**
     * Tax rate applied to the note total, e.g. 0.5 on 100 gives 50.
     */
    private double orderNoteTaxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addContentView(R.layout.activity_piaoju);
    }

    @Override
    public void bindView() {
        // Reads the extras, sets the screen to read-only or editable, attaches the adapter and
        // starts the first query. Any exception is only printed, which can leave the screen half
        // set up.
        setTitle("其它费用明细");
        try {
            orderId = getIntent().getStringExtra("orderId");
            status = getIntent().getIntExtra("status", -1);
            isComplete = getIntent().getBooleanExtra("isComplete", false);
            df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.FLOOR);
            if (isComplete){
                tvCost.setClickable(false);
                tvPiaojuAdd.setVisibility(View.GONE);
                tvCost.setBackgroundColor(getResources().getColor(R.color.view_color));
            }else{
                tvCost.setClickable(true);
                tvPiaojuAdd.setVisibility(View.VISIBLE);
                tvCost.setBackgroundColor(getResources().getColor(R.color.yellows));

                // The cost-type list is loaded only in editable mode, because it is needed only by
                // the name dialog, and that dialog can be opened only while rows are enabled.
                costTypeList = Arrays.asList(getResources().getStringArray(R.array.cost_detail_type));
            }

            myAdapter = new MyAdapter(this, pList);
            listview.setAdapter(myAdapter);
            doGetDate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setBottom() {
        // Posting the scroll lets it run after the layout pass for newly added rows; scrolling at
        // once would stop at the old bottom.
        Handler handler=new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }


    @Override
    public void doGetDate() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);

            if (status == 9) {
                jsonObject.put("type", 1);
            } else if (status == 10) {
                jsonObject.put("type", 2);
            } else if (status > 10) {
                jsonObject.put("type", 4);
            }
            doAtyPost("https://www.freight-app.example/hbb/order/checkOrderNote", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void updateImage(String path) {
        super.updateImage(path);
        if (!TextUtils.isEmpty(path)){
            File file = new File(path);
            CompressHelper.Builder compressHelperBuilder = new CompressHelper.Builder(this);
            compressHelperBuilder.setQuality(80);
            file = compressHelperBuilder.build().compressToFile(file);
            doAtyFile("https://www.freight-app.example/hbb/file/fileUpload",file);
        }

    }

    @Override
    public void okLisenger(String tag, String content) {
        switch (tag) {
            case "0":
                showSelectImage(true, true, false);
                break;
            case "1":
                showSelectImage(false, false, false);
                break;
            case "CostDetailType":
                pList.get(selectPosition).setName(content);
                pList.set(selectPosition, pList.get(selectPosition));
                myAdapter.notifyDataSetChanged();
                break;

        }

    }


    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        try {
            if (url.contains("https://www.freight-app.example/hbb/file/fileUpload")) {
                // A fresh bean keeps the old name and amount but gets the uploaded image path. Its
                // note_id is not copied, so afterwards the row counts as unsaved: it is kept
                // across a re-query and is removed only locally when deleted.
                PiaoJuBean piaoJuBean = new PiaoJuBean();
                piaoJuBean.setName(pList.get(index).getName());
                piaoJuBean.setMoney(pList.get(index).getMoney());
                piaoJuBean.setImage(json.getString("imgPath"));
                pList.set(index, piaoJuBean);
                myAdapter.notifyDataSetChanged();

            } else if (url.contains("https://www.freight-app.example/hbb/order/checkOrderNote")) {
                // orderNoteTaxes stays 0 (no tax) until a reply carries "scale", and the tax lines
                // below multiply by it.
                if (json.has("scale")) {
                    orderNoteTaxes=json.optDouble("scale");
                }
                // Each reply rebuilds the saved rows from scratch, so their local edits not yet
                // submitted are dropped; rows not saved yet (no note_id) are kept and put back
                // after them.
                List<PiaoJuBean> unsaved = new ArrayList<>();
                for (PiaoJuBean bean : pList) {
                    if (TextUtils.isEmpty(bean.getNote_id())) {
                        unsaved.add(bean);
                    }
                }
                // The list and total are cleared before parsing, so a reply that fails partway
                // leaves only the rows parsed so far.
                pList.clear();
                myAdapter.notifyDataSetChanged();
                tvTotal.setText("¥0");
                JSONArray array = null;
                // optString gives an empty string when "list" is absent, so the array stays null
                // and the else branch below resets the totals.
                if (!TextUtils.isEmpty(json.optString("list"))) {
                    array = json.getJSONArray("list");
                }
                // A reply status of 1 locks the screen the same way as an isComplete extra.
                if (!TextUtils.isEmpty(json.optString("status"))) {
                    if (json.getInt("status") == 1) {
                        isComplete = true;
                        tvCost.setClickable(false);
                        tvPiaojuAdd.setVisibility(View.GONE);
                        tvCost.setBackgroundColor(getResources().getColor(R.color.view_color));
                    }
                }
                if (json.has("totalNotePrice")){
                    // An empty total counts as 0.00. With a total of 100 and a rate of 0.5, the
                    // total shows "¥150.0" and the tax "50.00元". Both are shown only when a list
                    // came back.
                    Double price= Double.valueOf(TextUtils.isEmpty(json.optString("totalNotePrice")) ? "0.00" : json.optString("totalNotePrice"));
                    if (array!= null) {
                        double tax_payment = price * orderNoteTaxes;
                        tvTotal.setText("¥" + (price + tax_payment));
                        tax_payment_tv.setText(df.format(price * orderNoteTaxes) + "元");
                    }
                }
                if (array != null && array.length() > 0) {

                    // Empty objects are skipped. Each field is read with a throwing getter, so one
                    // missing field ends the loop through the JSONException catch, and then the
                    // unsaved rows are not added back.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.length() > 0) {
                            PiaoJuBean bean = new PiaoJuBean();

                            bean.setImage(object.getString("note_url"));
                            bean.setName(object.getString("note_name"));
                            bean.setMoney( object.getDouble("note_price")+ "");
                            bean.setNote_id(object.getString("note_id"));
                            pList.add(bean);
                        }

                    }
                } else {
                    // With no saved notes, the tax and total are shown as zero.
                    pList.clear();
                    myAdapter.notifyDataSetChanged();
                    tax_payment_tv.setText("0.00" + "元");
                    tvTotal.setText("¥0.00");
                }
                pList.addAll(unsaved);
                // When nothing is left and the status is neither -1 nor 11, one blank row is added
                // so there is a row to fill in.
                if (pList.size() == 0&&status!=-1&&status!=11) {
                    PiaoJuBean bean = new PiaoJuBean();
                    bean.setImage("");
                    bean.setMoney("");
                    bean.setName("");
                    bean.setNote_id("");
                    pList.add(bean);
                }
                myAdapter.notifyDataSetChanged();
                setBottom();
            } else if (url.contains("https://www.freight-app.example/hbb/order/addOrderNote")) {
                // A successful submit closes the screen. A reply that is not JSON reaches
                // onNetString, which does the same.
                ToastUtil.showMessage("确定成功");
                finish();
            }else if (url.contains("https://www.freight-app.example/hbb/order/delOrderNote")){
                // After a delete, the list is queried again, so saved rows are rebuilt from the
                // server.
                doGetDate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);
        if (url.contains("https://www.freight-app.example/hbb/order/addOrderNote")) {
            ToastUtil.showMessage("确定成功");
            finish();
        }
    }

    @Override
    public void onNetError(int status, String url) {
        super.onNetError(status, url);
    }

    /**
     * Draws pList rows. Its constructor also creates the activity's shared image preview dialog,
     * which closes on an outside touch.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<PiaoJuBean> piaoJuList;

        public MyAdapter(Context context, List<PiaoJuBean> piaoJuList) {
            this.context = context;
            this.piaoJuList = piaoJuList;
            previewDialog = new CheckImageDialog(context);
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
            // Each call inflates a new row and ignores convertView. The text watchers below are
            // therefore attached to a new EditText each time rather than piling up on a reused
            // one.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_piaoju, null);
            ImageView iv_piaoju_delete = convertView.findViewById(R.id.iv_piaoju_delete);
            EditText et_piaoju_qian = convertView.findViewById(R.id.et_piaoju_qian);
            TextView et_piaoju_name = convertView.findViewById(R.id.et_piaoju_name);
            ImageView iv_piaoju_image = convertView.findViewById(R.id.iv_piaoju_image);
            PiaoJuBean piaoJuBean = piaoJuList.get(position);
            // The bean is kept as the field's tag, so the watcher writes into that row's own
            // object.
            et_piaoju_qian.setTag(piaoJuBean);
            et_piaoju_qian.clearFocus();
            // MoneyTextWatcher is added first, then the watcher that stores the amount and redoes
            // the totals.
            et_piaoju_qian.addTextChangedListener(new MoneyTextWatcher(et_piaoju_qian));
            et_piaoju_qian.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field stores "0.00". Then every row is summed: rows with no amount
                    // are set to "0.00", and a row holding only "." is cleared and redrawn,
                    // returning before the totals change. Example: amounts 12.5 and 7.25 with a
                    // rate of 0.5 give "¥19.75" and a tax of "9.87元", since 9.875 is rounded down.
                    PiaoJuBean tag = (PiaoJuBean) et_piaoju_qian.getTag();
                    if (!TextUtils.isEmpty(s + "")) {
                        tag.setMoney(s + "");
                        piaoJuList.set(position, tag);
                    } else {
                        tag.setMoney("0.00");
                        piaoJuList.set(position, tag);

                    }

                    total = 0;
                    for (int i = 0; i < pList.size(); i++) {
                        if (!TextUtils.isEmpty(pList.get(i).getMoney())) {

                            if (pList.get(i).getMoney().equals(".")) {
                                piaoJuList.get(position).setMoney("");
                                myAdapter.notifyDataSetChanged();
                                return;
                            }
                            total = total + Double.valueOf(pList.get(i).getMoney());
                        } else {
                            pList.get(i).setMoney("0.00");
                        }

                    }
                    tax_payment_tv.setText(df.format(total*orderNoteTaxes) + "元");
                    tvTotal.setText("¥" + df.format(total));
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });
            // This setText runs after the watchers are attached, so drawing a row also recomputes
            // the totals. A zero or negative amount shows as an empty field.
            if (!TextUtils.isEmpty(piaoJuBean.getMoney())) {
                if (Double.valueOf(piaoJuBean.getMoney()) > 0) {
                    et_piaoju_qian.setText(piaoJuBean.getMoney() + "");
                } else {
                    et_piaoju_qian.setText("");
                }
            } else {
                et_piaoju_qian.setText("");
            }

            et_piaoju_name.setTag(piaoJuBean);
            et_piaoju_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the tapped row so that okLisenger can write the chosen cost type
                    // into it.
                    selectPosition = position;
                    setTypeDate();
                }
            });

            if (!TextUtils.isEmpty(piaoJuBean.getName())) {
                et_piaoju_name.setText(piaoJuBean.getName());
            } else {
                et_piaoju_name.setText("");
            }
            // Images are loaded from the base address plus the row's stored path, and the
            // placeholder image is shown while loading or on failure.
            String url = "https://www.freight-app.example/hbb" + piaoJuList.get(position).getImage();
            Glide.with(context).load(url).placeholder(R.drawable.shangchuanzhaopian).error(R.drawable.shangchuanzhaopian).dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    iv_piaoju_image.setImageDrawable(resource);
                }

            });
            iv_piaoju_image.setOnClickListener((view)->{
                // index is set before either dialog, so a later upload reply updates this row. In
                // read-only mode the image is previewed; otherwise ImageDialog opens, and its
                // choice comes back through okLisenger.
                index = position;
                if (isComplete){
                    if (previewDialog != null) {
                        previewDialog.setImageUrl("https://www.freight-app.example/hbb" + piaoJuList.get(position).getImage());
                        previewDialog.show();
                    }
                }else {
                    ImageDialog imageDialog=new ImageDialog(PiaoJuActivity.this,PiaoJuActivity.this);
                    imageDialog.setVi();
                    imageDialog.getWindow().setGravity(Gravity.BOTTOM);
                    imageDialog.show();
                }
            });

            iv_piaoju_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty list is just cleared. A row without a note_id exists only locally,
                    // so it is removed here, and the totals are zeroed when the list becomes
                    // empty. A saved row is deleted on the server by noteId, and that reply
                    // triggers a new query.
                    if (pList == null || (pList != null && pList.size() == 0)) {
                        if (piaoJuList != null) {
                            piaoJuList.clear();
                            notifyDataSetChanged();
                        }
                    } else if (TextUtils.isEmpty(pList.get(position).getNote_id())) {
                        piaoJuList.remove(position);
                        notifyDataSetChanged();
                        if (piaoJuList.size() == 0) {
                            tax_payment_tv.setText("0.00" + "元");
                            tvTotal.setText("¥0.00");
                        }
                    } else if (pList != null && pList.size() > 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("noteId", pList.get(position).getNote_id());
                            doAtyPost("https://www.freight-app.example/hbb/order/delOrderNote", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            // Every drawn row applies the lock state again, including to the shared submit and add
            // controls, so those follow isComplete after any redraw.
            if (isComplete) {
                tvCost.setClickable(false);
                et_piaoju_qian.setEnabled(false);
                et_piaoju_name.setEnabled(false);
                tvPiaojuAdd.setVisibility(View.GONE);
                tvCost.setBackgroundColor(getResources().getColor(R.color.view_color));
                iv_piaoju_delete.setVisibility(View.GONE);
            } else {
                iv_piaoju_image.setClickable(true);
                tvCost.setClickable(true);
                et_piaoju_qian.setEnabled(true);
                et_piaoju_name.setEnabled(true);
                tvPiaojuAdd.setVisibility(View.VISIBLE);
                iv_piaoju_delete.setVisibility(View.VISIBLE);
                tvCost.setBackgroundColor(getResources().getColor(R.color.yellows));
            }
            return convertView;
        }

    }

    @OnClick({R.id.tv_piaoju_add, R.id.tv_cost})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_piaoju_add:
                PiaoJuBean piaoJuBean = new PiaoJuBean();
                piaoJuBean.setImage("");
                piaoJuBean.setMoney("");
                piaoJuBean.setName("");
                piaoJuBean.setNote_id("");
                pList.add(piaoJuBean);
                myAdapter.notifyDataSetChanged();
                setBottom();
                break;
            case R.id.tv_cost:
                try {

                    JSONObject jsonObject = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < pList.size(); i++) {
                        JSONObject itemObject = new JSONObject();
                        // The image is required unless the name is "搬运费" or "超时费". The first
                        // failing check shows a toast and returns without sending anything.
                        if (TextUtils.isEmpty(pList.get(i).getImage())) {
                            if (!pList.get(i).getName().equals("搬运费")) {
                                if (!pList.get(i).getName().equals("超时费")) {
                                    ToastUtil.showMessage("票据图片不能为空");
                                    return;
                                }
                            }

                        }
                        itemObject.put("noteUrl", pList.get(i).getImage());

                        if (TextUtils.isEmpty(pList.get(i).getName())) {
                            ToastUtil.showMessage("票据名称不能为空");
                            return;
                        }

                        itemObject.put("noteName", pList.get(i).getName());
                        if (TextUtils.isEmpty(pList.get(i).getMoney())) {
                            ToastUtil.showMessage("票据金额不能为空");
                            return;

                        }
                        Double money = Double.valueOf(pList.get(i).getMoney());
                        // A non-positive amount stops the submit, so every sent notePrice is above
                        // zero.
                        if (money == null || !(money > 0)) {
                            ToastUtil.showMessage("票据金额必须大于0");
                            return;
                        }
                        itemObject.put("notePrice", Double.valueOf(pList.get(i).getMoney()));
                        array.put(itemObject);
                        // The list, orderId and type are rewritten on each pass with the same
                        // values. Status 9 sends type 1, 10 sends type 2, and other statuses send
                        // no type.
                        jsonObject.put("orderNoteList", array);
                        jsonObject.put("orderId", orderId);
                        if (status == 9) {
                            jsonObject.put("type", 1);
                        } else if (status == 10) {
                            jsonObject.put("type", 2);
                        }

                    }

                    // The button is disabled for 2000 ms so that quick repeated taps cannot post
                    // the same notes twice.
                    tvCost.setClickable(false);

                    if (pList.size() > 0) {
                        doAtyPost("https://www.freight-app.example/hbb/order/addOrderNote", jsonObject.toString());
                    } else {
                        ToastUtil.showMessageShort("请添加票据");
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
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

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed so that they do not outlive the window, and EventBus is
        // unregistered to match the register in onCreate.
        super.onDestroy();
        if (previewDialog!=null){
            previewDialog.dismiss();
        }
        if (costDetailTypeDialog!=null){
            costDetailTypeDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostingEvent(EventMessage event) {
        // An event of type 113 closes this screen. The MAIN thread mode runs this on the UI
        // thread.
        if (event.getType() == 113) {
            finish();
        }
    }

    /**
     * 费用类
     */
    private void setTypeDate() {
        // The dialog is created once and given the current cost-type list on each open. It cannot
        // be cancelled, so it closes only through its own buttons.
        if (costDetailTypeDialog == null) {
            costDetailTypeDialog = new CostDetailTypeDialog(this, this);
        }
        costDetailTypeDialog.Data(costTypeList);
        costDetailTypeDialog.setCanceledOnTouchOutside(false);
        costDetailTypeDialog.setCancelable(false);
        costDetailTypeDialog.show();
    }

    private void showImagePreview(String path) {
        // A null path is ignored. Otherwise the preview screen is started with request code 300
        // and the path as an extra.
        if (null == path) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 300);
    }
}

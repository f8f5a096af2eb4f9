/*
 * Lets a driver fill five car sticker image slots (the screen's title is 上传车贴) and submit them.
 * bindView sends three JSON posts: the driver profile, the advertising type list and a mark text.
 * onNetJSONObject fills the views by matching each response URL. Tapping a slot opens an
 * ImageDialog; the chosen image is uploaded, and the returned imgPath goes into the matching
 * UploadCheTieBean field and image view. tv_next posts all five paths from bean, and a successful
 * submission closes the screen, with mDialogPosition and mPosition carrying the slot from tap to
 * upload response.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.nanchen.compresshelper.CompressHelper;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.CheTieListBean;
import com.belvavex.huobabadriver.bean.UploadCheTieBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ImageDialog;
import com.belvavex.huobabadriver.util.OnDoubleClickListener;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogLisenterBack so the ImageDialog reports the chosen option through okLisenger,
 * and DoubleClickCallback so onDoubleClick can install per-slot viewers.
 */
public class CheTieUploadActivity extends ImageUploadActivity implements DialogLisenterBack, OnDoubleClickListener.DoubleClickCallback {

    /**
     * Slots 1 to 5 map in order to the bean fields carOne, carTwo, carFront, carBack and
     * carContract, both when the type list preloads them and when an upload fills one.
     */
    @BindView(R.id.iv_chetie_1)
    ImageView imageView1;
    @BindView(R.id.iv_chetie_2)
    ImageView imageView2;
    @BindView(R.id.iv_chetie_3)
    ImageView imageView3;
    @BindView(R.id.iv_chetie_4)
    ImageView imageView4;
    @BindView(R.id.iv_chetie_5)
    ImageView imageView5;
    /**
     * tv_mark shows mark_one from getAdvMark, while tvName, tvPhone and tvAddress are filled from
     * the driverPersonalCenter reply.
     */
    @BindView(R.id.tv_mark)
    TextView tv_mark;
    @BindView(R.id.tv_phone1)
    TextView tvPhone;
    @BindView(R.id.tv_address1)
    TextView tvAddress;
    @BindView(R.id.tv_name1)
    TextView tvName;
    private List<String> pList = new ArrayList<>();
    /**
     * Created on the first slot tap and reused afterwards; the activity is passed both as context
     * and as the listener.
     */
    private ImageDialog dialog;
    /**
     * Slot whose upload reply is awaited: set from mDialogPosition in updateImage and read in the
     * fileUpload branch of onNetJSONObject. Any value outside 1 to 5, including the initial 0,
     * makes that branch change nothing.
     */
    public int mPosition;
    /** The slot whose image dialog was opened last; it becomes mPosition when its image is uploaded. */
    private int mDialogPosition;
    /**
     * Holds the five relative image paths sent on submit; each one is filled from the first
     * type-list entry or replaced by an upload result.
     */
    private UploadCheTieBean bean;
    String id;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_che_tie_upload);
    }

    private int cheTieStatus;

    @Override
    public void bindView() {
        setTitle("上传车贴");
        // Responses are told apart only by URL in onNetJSONObject, so the order these requests are
        // sent in does not decide how they are handled.
        getDataModel();
        doGetDate();
        iniData();
        getIntent().getStringExtra("id");
        bean = new UploadCheTieBean();

        try {
            // A missing extra yields 0; the try keeps a failing intent read from stopping the rest
            // of setup.
            cheTieStatus = getIntent().getIntExtra("cheTieStatus", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks getAdvMark for id 1; its reply sets tv_mark from mark_one.
     */
    private void iniData() {
        try {
            JSONObject p = new JSONObject();

            p.put("id", 1);

            String url = "https://www.freightapp.example/api/manager/getAdvMark";

            doAtyPost(url, p.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until the type-list reply holds a non-empty list, and only its first element is
     * ever read.
     */
    List<CheTieListBean> data = null;


    /**
     * Posts status 2 to the driver profile endpoint; the reply fills the name, emergency phone and
     * detailed address.
     */
    private void getDataModel() {
        try {
            JSONObject p = new JSONObject();

            p.put("status", 2);

            String url = "https://www.freightapp.example/api/user/driverPersonalCenter";

            doAtyPost(url, p.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject p = new JSONObject();

            p.put("page", "1");

            p.put("rows", "10");
            String url = "https://www.freightapp.example/api/manager/advertisingTypeList";

            doAtyPost(url, p.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five image slots share one handler; the number passed to myShowDialog becomes mPosition
     * when its image is uploaded, which later decides which field and view the upload result fills.
     */
    @OnClick({R.id.iv_chetie_1,
            R.id.iv_chetie_2,
            R.id.iv_chetie_3,
            R.id.iv_chetie_4,
            R.id.tv_next,
            R.id.iv_chetie_5})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_chetie_1:
                myShowDialog(1);
                break;
            case R.id.iv_chetie_2:
                myShowDialog(2);
                break;
            case R.id.iv_chetie_3:
                myShowDialog(3);
                break;
            case R.id.iv_chetie_4:
                myShowDialog(4);
                break;
            case R.id.iv_chetie_5:
                myShowDialog(5);
                break;

            case R.id.tv_next:
                // The submission is sent only when the stored che_tie_status is not 2, and with 2
                // the tap does nothing. Slots not uploaded in this session still go out with the
                // paths preloaded from the type list.
                if (PreferenceUtils.getInt("che_tie_status") != 2) {

                    try {
                        JSONObject p = new JSONObject();
                        p.put("carFront", bean.getCarFront());
                        p.put("carBack", bean.getCarBack());
                        p.put("carOne", bean.getCarOne());
                        p.put("carTwo", bean.getCarTwo());
                        p.put("carContract", bean.getCarContract());
                        String url = "https://www.freightapp.example/api/user/addAdvertisingUser";
                        doAtyPost(url, p.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

                break;

            default:
                break;
        }
    }

    /**
     * 显示图片对话框
     */
    private void myShowDialog(int position) {
        // Kept apart from mPosition, so tapping another slot while an upload is on its way does not
        // move that upload's result to the new slot.
        mDialogPosition = position;
        if (dialog == null) {
            dialog = new ImageDialog(this, this);
        }
        dialog.setVi();
        // Anchors the dialog window to the bottom of the screen before it is shown.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void okLisenger(String type, String value) {
        // Types "0" and "1" open the image picker with different flags; value is ignored, and any
        // other type does nothing.
        switch (type) {
            case "0":
                showSelectImage(true, true, false);
                break;
            case "1":
                showSelectImage(false, false, false);
                break;

        }
    }

    @Override
    protected void updateImage(String path) {
        super.updateImage(path);

        // A null or empty path skips compression and upload and leaves mPosition as it was.
        if (!TextUtils.isEmpty(path)) {
            //根据路径创建文件
            File file = new File(path);
            CompressHelper.Builder builder = new CompressHelper.Builder(this);
            // Quality 80 is passed to CompressHelper, and the compressed result is held in the
            // bitmap field.
            builder.setQuality(80);
            bitmap = builder.build().compressToBitmap(file);
            // Copied just before the upload starts, so the reply writes to the slot tapped for
            // this image. Example: tap slot 3 and pick an image; the imgPath reply then goes to
            // carFront and imageView3.
            mPosition = mDialogPosition;
            doAtyFile("https://www.freightapp.example/api/file/fileUpload", file);

        }

    }


    @Override
    public void onNetJSONObject(JSONObject object, String url) {
        super.onNetJSONObject(object, url);
        // Matched with equals, so only the exact URL string reaches this branch; the profile and
        // upload branches below use contains.
        if (url.equals("https://www.freightapp.example/api/manager/getAdvMark")) {
            try {
                tv_mark.setText(object.getString("mark_one"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (url.equals("https://www.freightapp.example/api/manager/advertisingTypeList")) {
            try {
                // getJSONArray throws JSONException when list is absent, and the catch logs it; an
                // empty array leaves both the views and bean untouched.
                JSONArray mArray = object.getJSONArray("list");
                Log.i("1111", "onNetJSONObject: " + mArray.toString());
                if (mArray != null) {
                    if (mArray != null && mArray.length() > 0) {
                        data = JSON.parseArray(mArray.toString(), CheTieListBean.class);
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + data.get(0).getCar_one())
                                .asBitmap()
                                .into(imageView1);
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + data.get(0).getCar_two())
                                .asBitmap()
                                .into(imageView2);
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + data.get(0).getCar_front())
                                .asBitmap()
                                .into(imageView3);
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + data.get(0).getCar_back())
                                .asBitmap()
                                .into(imageView4);
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + data.get(0).getCar_contract())
                                .asBitmap()
                                .into(imageView5);
                        // Seeding bean with the listed paths lets a submit with no new uploads
                        // still send all five.
                        bean.setCarFront(data.get(0).getCar_front());
                        bean.setCarContract(data.get(0).getCar_contract());
                        bean.setCarTwo(data.get(0).getCar_two());
                        bean.setCarOne(data.get(0).getCar_one());
                        bean.setCarBack(data.get(0).getCar_back());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // This outer catch takes any exception from the profile, upload and submit branches, so
        // one bad response cannot escape the handler.
        try {
            if (url.contains("https://www.freightapp.example/api/user/driverPersonalCenter")) {
                try {
                    // Each getString throws when its key is missing, so a missing surname also
                    // skips the phone and address.
                    tvName.setText(object.getString("surname"));
                    tvPhone.setText(object.getString("emergency_uph"));
                    tvAddress.setText(object.getString("detailed_address"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only mPosition picks the target, so one reply fills exactly one of the five slots.
            // The bean field is set before the image load is started.
            if (url.contains("https://www.freightapp.example/api/file/fileUpload")) {
                if (mPosition == 1) {
                    try {
                        bean.setCarOne(object.getString("imgPath"));
                        // A timestamp signature gives every load a new cache key, so Glide fetches
                        // again instead of reusing a cached image stored under the same path.
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + bean.getCarOne())
//                      照片等比填满
                                .bitmapTransform(new CenterCrop(this))
                                .error(R.mipmap.chai_bangchai)
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .into(imageView1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                if (mPosition == 2) {
                    try {
                        bean.setCarTwo(object.getString("imgPath"));
                        // The listener only logs; returning false from both callbacks leaves Glide
                        // to show the image or the error drawable as usual.
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + object.getString("imgPath"))
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        Log.d("Wain", "加载失败 errorMsg:" + (e != null ? e.getMessage() : "null"));
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        Log.d("Wain", "成功 errorMsg:");
                                        return false;
                                    }
                                })
                                .error(R.drawable.shape_yaoqingma)
                                .into(imageView2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mPosition == 3) {
                    try {
                        bean.setCarFront(object.getString("imgPath"));
                        // Slots 3 to 5 load as bitmaps with the same error drawable and no cache
                        // signature.
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + object.getString("imgPath"))
                                .asBitmap()
                                .error(R.drawable.shape_yaoqingma)
                                .into(imageView3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mPosition == 4) {
                    try {
                        bean.setCarBack(object.getString("imgPath"));
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + object.getString("imgPath"))
                                .asBitmap()
                                .error(R.drawable.shape_yaoqingma)
                                .into(imageView4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mPosition == 5) {
                    try {
                        bean.setCarContract(object.getString("imgPath"));
                        Glide.with(this)
                                .load("https://www.freightapp.example/api" + object.getString("imgPath"))
                                .asBitmap()
                                .error(R.drawable.shape_yaoqingma)
                                .into(imageView5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A JSON reply to the submit shows a toast and closes the screen.
            if (url.contains("https://www.freightapp.example/api/user/addAdvertisingUser")) {

                ToastUtil.showMessageShort("提交成功，我们将尽快审核！");
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the URL is examined here, and status goes only to the base class, so any reply for the
     * submit URL is handled as success.
     */
    @Override
    public void onNetString(int status, String url) {
        super.onNetString(status, url);


        // Routing here matches the request URL.
        if (url.contains("https://www.freightapp.example/api/user/addAdvertisingUser")) {

            ToastUtil.showMessageShort("提交成功，我们将尽快审核！");
            // The screen closes and CheTieListActivity is opened in its place.
            finish();
            startActivity(new Intent(this, CheTieListActivity.class));
            // 提交成功，返回车贴列表页面
        }
    }

    @Override
    public void onDoubleClick() {
        imageView1.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {

            @Override
            public void onDoubleClick() {
                Intent intent = new Intent(CheTieUploadActivity.this, LookPictrueActivity.class);
                intent.putExtra("imgName", bean.getCarOne());
                startActivity(intent);
            }
        }));
        imageView2.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {

            @Override
            public void onDoubleClick() {
                Intent intent = new Intent(CheTieUploadActivity.this, LookPictrueActivity.class);
                intent.putExtra("imgName", bean.getCarTwo());
                startActivity(intent);
            }
        }));
        imageView3.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {

            @Override
            public void onDoubleClick() {
                Intent intent = new Intent(CheTieUploadActivity.this, LookPictrueActivity.class);
                intent.putExtra("imgName", bean.getCarFront());
                startActivity(intent);
            }
        }));
        imageView4.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {

            @Override
            public void onDoubleClick() {
                Intent intent = new Intent(CheTieUploadActivity.this, LookPictrueActivity.class);
                intent.putExtra("imgName", bean.getCarBack());
                startActivity(intent);
            }
        }));
        imageView5.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {

            @Override
            public void onDoubleClick() {
                Intent intent = new Intent(CheTieUploadActivity.this, LookPictrueActivity.class);
                intent.putExtra("imgName", bean.getCarContract());
                startActivity(intent);
            }
        }));

    }
}

/*
 * Shows the signed-in user's profile and lets them replace the avatar. onCreate builds both
 * server-response listeners before it requests the profile, because the request wraps the myData
 * listener. The profile JSON fills the text views, and the avatar URL is downloaded on a worker
 * thread and handed back through handler. A new avatar comes from a bottom dialog, through the
 * camera or the gallery, then the crop screen. The cropped bitmap is saved to external storage,
 * Base64-encoded into avatarImg and previewed; the save button uploads avatarImg, and on success
 * the activity broadcasts change_head and clears app caches.
 */
package com.velvevo.ui.left;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.MyDataBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.AppCacheUtils;
import com.velvevo.utils.DataCleanManager;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.velvevo.view.clipimage.ClipImageActivity;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资料
 */
public class MyDataActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Shows either the downloaded server avatar or the freshly cropped photo, whichever arrived
     * last.
     */
    private ImageView guideImg;
    private TextView name;
    private TextView tvNickName;
    private TextView sex;
    private TextView idNo;
    private TextView phone;
    private TextView tvCode;
    private TextView tvDoorName;

    /**
     * Request codes that onActivityResult switches on; CROP_RESULT_CODE is also handed to
     * ClipImageActivity as its request code.
     */
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;
    /**
     * Resolved against the external storage root: the camera writes the full-size shot here and
     * the CAMERA_WITH_DATA branch reads the same path back for cropping.
     */
    public static String TMP_PATH = "clip_temp.jpg";

    /**
     * Built in dataCallBack; they must exist before any request is made, since ProgressSubscriber
     * receives them at construction.
     */
    private SubscriberOnNextListener<String> myData;
    private SubscriberOnNextListener<String> editGuideImg;
    /**
     * Holds the server's last "message", written by both listeners and shown as a toast for
     * unrecognised states.
     */
    private String message;
    /**
     * Written by setPicToView: file is the PersonHead directory, and pfile is the saved head.jpg,
     * set only after the stream closed without error.
     */
    File file = null;
    File pfile = null;

    private MyDataBean myDataBean;
    private LinearLayout layout;
    private Button btn_take_photo;
    private Button btn_pick_photo;
    private Button btn_cancel;
    /**
     * Base64 JPEG of the latest cropped photo; it stays null until a crop succeeds, and it is the
     * value the save button uploads.
     */
    private String avatarImg;
    private Bitmap photo;
    private String sendData;

    /**
     * Handler() binds to the looper of the thread that creates the activity, so getImage's worker
     * thread can pass a Bitmap here with what == 0 and the ImageView is updated on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                guideImg.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    //更换头像的广播
    private static final String CHANGE_HEAD_IMG = "change_head";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: dataCallBack assigns myData before getNetworkData wraps it, and initView
        // must bind the views before a response can reach setData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        MobclickAgent.onEvent(this, "我的资料");
        dataCallBack();
        initView();
        getNetworkData();
        initData();
        get();
    }

    private void get() {
    }

    private void initView() {
        guideImg = findViewById(R.id.my_data_guide_img);
        findViewById(R.id.my_data_set_img).setOnClickListener(this);
        findViewById(R.id.left_mydata_back).setOnClickListener(this);
        name = findViewById(R.id.my_data_name);
        tvNickName = findViewById(R.id.my_data_guide_nickname);
        phone = findViewById(R.id.my_data_phone);
        sex = findViewById(R.id.my_data_sex);
        idNo = findViewById(R.id.my_data__id_no);
        tvCode = findViewById(R.id.my_data_code);
        tvDoorName = findViewById(R.id.my_data_door_name);
        findViewById(R.id.my_data_save).setOnClickListener(this);
    }


    private void initData() {
    }

    // 去服务器获取网络数据
    private void getNetworkData() {
        // The profile request sends an empty JSON object; the answer arrives in the myData
        // listener.
        HttpMethods.getInstance()
                .myData(new ProgressSubscriber<String>(myData, this), "{}");
    }

    /**
     * 服务器回调
     */
    private void dataCallBack() {
        // Parses the profile response: PROC_SUCCESS renders the data, TOKEN_EXPIRE opens login,
        // and any other state toasts the server message.
        myData = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("我的资料的返回结果", resp_data.toString());
                // JSONObject.getString throws when a key is missing, so a response without
                // message, state or token falls into the catch below and changes nothing on
                // screen.
                try {
                    // 创建Json对象
                    JSONObject jb = new JSONObject(resp_data);
                    //json解析
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        // The "data" object is passed to fastjson as text, so its keys must match
                        // MyDataBean's properties.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String myData = data.toString();
                            // 解析json
                            myDataBean = JSON.parseObject(myData, MyDataBean.class);
                            setData();
                        } else {
                            Toast.makeText(MyDataActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // The login screen is pushed on top with login=true; this activity is not
                        // finished and remains beneath it.
                        Intent intent = new Intent(MyDataActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyDataActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };

        // Handles the avatar upload reply; the progress dialog opened by the save button is closed
        // first so it goes away whatever the outcome.
        editGuideImg = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("编辑头像的返回结果", resp_data.toString());
                try {
                    // 创建Json对象
                    JSONObject jb = new JSONObject(resp_data);
                    //json解析
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)) {
                        String resultData = jb.getJSONObject("data").getString("result");
                        // The server's result "0" means failure and "1" means success; any other
                        // value shows nothing.
                        if (resultData.equals("0")) {
                            Toast.makeText(MyDataActivity.this, "操作失败", Toast.LENGTH_LONG).show();
                        } else if (resultData.equals("1")) {
                            Toast.makeText(MyDataActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                            // On success the change_head broadcast goes out first, and then
                            // application data and caches are cleared.
                            regestMybrodCast();
                            //清除缓存
                            DataCleanManager.cleanApplicationData(MyDataActivity.this);
                            AppCacheUtils.clearAllCache(MyDataActivity.this);
                            AppCacheUtils.cleanInternalCache(MyDataActivity.this);
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MyDataActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyDataActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }
        };
    }


    /**
     * Copies MyDataBean into the views. The sex code maps 1 to female, 2 to male and 0 to unknown;
     * any other code leaves the field as it was. The nickname view also shows the guide name.
     */
    private void setData() {
        name.setText(myDataBean.getGuide_name());
        if (myDataBean.getSex().equals("1")) {
            sex.setText("女");
        } else if (myDataBean.getSex().equals("2")) {
            sex.setText("男");
        } else if (myDataBean.getSex().equals("0")) {
            sex.setText("不明");
        }
        //导购照片
        if (myDataBean.getAvatar_img() != null) {
            // Only a non-null avatar URL starts a download; the image appears later through
            // handler.
            getImage(myDataBean.getAvatar_img());
        }
        idNo.setText(myDataBean.getId_no());
        phone.setText(myDataBean.getPhone());
        tvCode.setText(myDataBean.getGuide_cd());
        tvNickName.setText(myDataBean.getGuide_name());
        // The store name comes from the static loginGuideBean on LoginActivity, not from this
        // response.
        tvDoorName.setText(LoginActivity.loginGuideBean.getSsk_name());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_data_set_img:
                // Bottom dialog offering camera, gallery or cancel.
                MyTXDialog dialog = new MyTXDialog(this, R.style.MyDialogStyleBottom);
                dialog.show();
                break;
            case R.id.my_data_save:
                //展示请求数据的框
                RequestDailog.showDialog(this, "");
                // Builds a body like {"avatar_img":"<base64>"} from the last cropped photo and
                // posts it with the upload listener.
                Map<String, String> map = new HashMap<>();
                map.put("avatar_img", avatarImg);
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().editGuideImg(new ProgressSubscriber<String>(editGuideImg, this), sendData);
                break;
            case R.id.left_mydata_back:
                finish();
                break;
        }
    }

    /**
     * 启动相机
     */
    private void startCapture() {
        try {
            // EXTRA_OUTPUT makes the camera write the full image to TMP_PATH instead of returning
            // a thumbnail; if the launch fails, the toast asks the user to enable camera
            // permission.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), TMP_PATH)));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            Log.e("相机的错误", e.toString());
            Toast.makeText(MyDataActivity.this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动图库
     */
    private void startAlbum() {
        try {
            // ACTION_PICK on the external images collection returns a content Uri, which
            // getFilePath turns into a file path.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
            startActivityForResult(intentFromGallery, START_ALBUM_REQUESTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the previous avatar and avatarImg stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_ALBUM_REQUESTCODE:
                    // The gallery Uri becomes a path before cropping, because the crop screen
                    // takes a file path.
                    startCropImageActivity(getFilePath(data.getData()));
                    break;
                case CAMERA_WITH_DATA:
                    // 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                    startCropImageActivity(Environment.getExternalStorageDirectory()
                            + "/" + TMP_PATH);
                    break;
                case CROP_RESULT_CODE:
                    // The crop screen returns the cropped file's path in "crop_image"; the bitmap
                    // is saved locally, encoded for upload and previewed in one pass.
                    String path = data.getStringExtra("crop_image");
                    photo = BitmapFactory.decodeFile(path);
                    setPicToView(photo);
                    avatarImg = bitmapToBase64(photo);
                    guideImg.setImageBitmap(photo);
                    break;
            }
        }
    }

    // 调用剪辑程序
    private void startCropImageActivity(String path) {
        ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Bitmap mBitmap) {
        // Always writes PersonHead/head.jpg, so each crop overwrites the previous one; quality 100
        // keeps JPEG loss to a minimum.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PersonHead/";
        FileOutputStream out = null;
        String fileName = dirPath + "head.jpg";
        file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }

        try {
            out = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                    pfile = new File(fileName);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //bitmap转换base64字符串
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or on an IOException; otherwise it returns the
        // full-quality JPEG bytes as Base64.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data after close.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps its output with newlines, so the uploaded string spans
                // several lines.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 获取图库图片路径
     */
    public String getFilePath(Uri mUri) {
        String path = null;
        try {
            if (mUri.getScheme().equals("file")) {
                path = mUri.getPath();
            } else {
                path = getFilePathByUri(mUri);
            }
        } catch (FileNotFoundException e) {
            path = null;
        }
        return path;
    }

    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Reads MediaStore's DATA column from the first row of the result as the file path.
        Cursor cursor = getContentResolver().query(mUri, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

        return cursor.getString(columnIndex);
    }

    /**
     * 选择头像来源的对话框
     */
    class MyTXDialog extends Dialog implements View.OnClickListener {
        /**
         * The dialog's views are kept in the activity's fields, so each new dialog replaces the
         * references held there.
         */
        public MyTXDialog(Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.alert_dialog);
            setCancelable(true);

            btn_take_photo = findViewById(R.id.btn_take_photo);
            btn_pick_photo = findViewById(R.id.btn_pick_photo);
            btn_cancel = findViewById(R.id.btn_cancel);
            // 获取布局文件layout中的pop_layout组件
            layout = findViewById(R.id.pop_layout);
            btn_take_photo.setOnClickListener(this);
            btn_pick_photo.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            layout.setOnClickListener(this);
        }

        /**
         * Any touch event that reaches the dialog itself, and not one of its buttons, closes it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dismiss();
            return true;
        }

        @Override
        public void onClick(View v) {
            // Each choice launches its activity and then dismisses, so the dialog is gone when the
            // result returns.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    startCapture();
                    dismiss();
                    break;
                case R.id.btn_pick_photo:
                    startAlbum();
                    dismiss();
                    break;

                case R.id.btn_cancel:
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }

    //发送更换头像的广播
    public void regestMybrodCast() {
        // The broadcast carries only the action "change_head" and no extras; receivers must reload
        // the avatar themselves.
        Intent intent = new Intent();
        intent.setAction(CHANGE_HEAD_IMG);
        sendBroadcast(intent);
    }

    //获取服务器图片
    public void getImage(final String url) {
        // Runs on a worker thread because Android forbids network calls on the main thread.
        // Connect and read each time out after 8 seconds, only HTTP 200 is decoded, and an
        // undecodable stream sends a null bitmap that clears the image.
        Thread t = new Thread() {
            public void run() {
                String path = url;
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        android.os.Message msg = new android.os.Message();
                        msg.obj = bm;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    @Override
    protected void onResume() {
        // Page start and end are recorded under the same page name here and in onPause, so they
        // pair up.
        super.onResume();
        //友盟统计代码
        MobclickAgent.onPageStart("我的资料");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计代码
        MobclickAgent.onPageEnd("我的资料");
        MobclickAgent.onPause(this);
    }
}

/*
 * Scans a coupon code with the camera and opens that coupon for checking. The camera opens in
 * onResume once camera permission is held and is released in onPause; its preview starts once both
 * the camera and the preview surface exist. Each preview frame is decoded with zxing, and the
 * first text read sets the decoding flag and is sent to the server as card_code. A successful
 * reply fills doorBeanList, opens CashCouponActivity and finishes. An error, an expired token or
 * any other state clears the flag after RESCAN_DELAY, so scanning resumes.
 */
package zxing.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velvevo.R;
import com.velvevo.bean.member.CashStoreBean;
import com.velvevo.bean.member.CouponDetail2Bean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.member.CashCouponActivity;
import com.velvevo.ui.member.CouponsSendRecordActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scan screen for checking coupons: decodes each camera preview frame with zxing, looks the card code up and
 * opens CashCouponActivity on it; its title bar also opens the check history.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /** The stores of the coupon found last, shown by CashCouponActivity in its "hands_verify" mode. */
    public static List<CashStoreBean> doorBeanList = new ArrayList<>();
    private static final int CAMERA_REQUEST = 1;
    private static final long RESCAN_DELAY = 2000;
    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceView surfaceView;
    private boolean hasSurface;
    /** True from a decoded frame until its look-up fails, so no other frame is decoded meanwhile. */
    private boolean decoding;
    private String cardCode;
    private String message;
    private SubscriberOnNextListener<String> couponDetail2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_back).setOnClickListener(this);
        findViewById(R.id.capture_history).setOnClickListener(this);
        surfaceView = findViewById(R.id.capture_preview);
        surfaceView.getHolder().addCallback(this);
        dataCallBack();
        // Without permission the camera is opened from onRequestPermissionsResult instead;
        // onResume opens it on later returns once permission is held.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as refused and only
        // shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // The early return stops a second call, from onResume and from the permission result, from
        // opening the camera twice.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e("相机打开失败", e.toString());
        }
        // camera stays null when open throws or returns null, as on a device with no back camera;
        // the screen then stays open with no preview.
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The preview size is read after any focus change, and onPreviewFrame uses it to wrap each
        // frame's bytes.
        previewSize = parameters.getPreviewSize();
        // The rotation applies only to the on-screen preview; frame data stays in the sensor's
        // orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // Whichever of the camera and the surface comes second starts the preview: here if the
        // surface already exists, otherwise in surfaceCreated.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("相机预览失败", e.toString());
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the preview itself is stopped in onPause through closeCamera.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames keep arriving while a code is being looked up; they are skipped instead of
        // decoded.
        if (decoding) {
            return;
        }
        // The whole frame is the scan area, unrotated and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        }
        decoding = true;
        findCoupon(result.getText());
    }

    private void findCoupon(String code) {
        cardCode = code;
        // An empty message makes RequestDailog show its default loading text.
        RequestDailog.showDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("card_code", code);
        HttpMethods.getInstance().couponDetail2(new ProgressSubscriber<String>(couponDetail2, this) {
            @Override
            public void onError(Throwable e) {
                // After the subscriber's own error handling, scanning resumes after RESCAN_DELAY.
                super.onError(e);
                rescanLater();
            }
        }, JSON.toJSON(params).toString());
    }

    /** Decoding starts again after a pause, so a code that was refused is not sent again frame after frame. */
    private void rescanLater() {
        // The Runnable runs on the main thread after 2000 ms. The success path never calls this
        // method, so decoding stays true while the screen finishes.
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decoding = false;
            }
        }, RESCAN_DELAY);
    }

    private void dataCallBack() {
        couponDetail2 = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // The dialog is closed before parsing, so it also closes for a reply that fails to
                // parse.
                RequestDailog.closeDialog();
                Log.e("扫码卡券的返回结果", resp_data);
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws when message, state or token is missing, which jumps to the
                    // catch and then to the rescan.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        CouponDetail2Bean bean = JSON.parseObject(data.toString(), CouponDetail2Bean.class);
                        // The static list is cleared before filling, so it holds only this
                        // coupon's stores when CashCouponActivity reads it.
                        doorBeanList.clear();
                        JSONArray stores = data.getJSONArray("store");
                        for (int i = 0; i < stores.length(); i++) {
                            doorBeanList.add(JSON.parseObject(stores.getJSONObject(i).toString(), CashStoreBean.class));
                        }
                        Intent intent = new Intent(CaptureActivity.this, CashCouponActivity.class);
                        intent.putExtra("flag", "hands_verify");
                        intent.putExtra("coupon_detail_bean", bean);
                        intent.putExtra("coupon_id", cardCode);
                        startActivity(intent);
                        // Returning here skips rescanLater, so no further scan starts behind the
                        // opened coupon.
                        finish();
                        return;
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // An expired token opens the login screen with login=true, and scanning
                        // still resumes after the delay below.
                        Intent intent = new Intent(CaptureActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CaptureActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
                // Reached for every state except success, and after parse failures caught above.
                rescanLater();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_back:
                finish();
                break;
            case R.id.capture_history:
                startActivity(new Intent(this, CouponsSendRecordActivity.class));
                break;
        }
    }
}

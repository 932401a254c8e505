/*
 * Gives a caller a square JPEG of a picture, at most MAX_SIDE pixels a side. startActivity passes
 * the file path, onCreate decodes it at reduced size and shows it, and OK crops the centre square,
 * writes it to the cache and returns its path with RESULT_OK. A missing or undecodable file ends
 * the screen at once with a toast and no result; cancel also finishes with no result.
 */
package com.velvevo.view.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvevo.R;

import java.io.File;
import java.io.FileOutputStream;

/** Shows a picture as its centred square and, on OK, saves that square and returns its path as "crop_image". */
public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String PATH = "path";
    private static final String CROP_IMAGE = "crop_image";
    private static final int MAX_SIDE = 640;

    private Bitmap bitmap;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        findViewById(R.id.clip_image_ok).setOnClickListener(this);
        findViewById(R.id.clip_image_cancel).setOnClickListener(this);
        ImageView imageView = findViewById(R.id.clip_image_view);
        // The view is made as tall as the screen is wide, giving a square display area.
        imageView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;

        bitmap = decode(getIntent().getStringExtra(PATH));
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /** Decodes the file at a reduced size so the shorter side stays near MAX_SIDE. */
    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving still leaves the shorter side at least
        // MAX_SIDE. For a 4000x3000 file: 3000/2=1500 and 3000/4=750 pass, 3000/8=375 fails, so
        // sample is 4 and the bitmap is about 1000x750. A file whose shorter side is at least 640
        // therefore ends with a shorter side from 640 up to 1279.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_image_ok:
                String path = saveSquare();
                if (path == null) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra(CROP_IMAGE, path);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.clip_image_cancel:
                finish();
                break;
        }
    }

    private String saveSquare() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: for 1000x750, side is 750 and the crop starts at x 125, y
        // 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Only squares larger than MAX_SIDE are scaled, so a 750 square becomes 640x640 while a
        // smaller one keeps its size.
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        // Every OK overwrites the same cache file, so a returned path holds this crop only until
        // the next one.
        File file = new File(getCacheDir(), "crop_image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}

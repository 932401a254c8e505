/*
 * Keeps at most one loading dialog in a static field: showDialog closes any earlier one, then
 * builds a centred progress spinner with a text line, and closeDialog dismisses and forgets it, so
 * each request pairs one show with one close.
 */
package com.velvevo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvevo.R;

/**
 * The one loading dialog shown while a request runs.
 */
public class RequestDailog {
    private static Dialog dialog;

    public static void showDialog(Context context, String msg) {
        // Closing first lets a second show replace the first dialog instead of leaving it on
        // screen with no reference left to close it.
        closeDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 30, 40, 30);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(14);
        layout.addView(text);
        dialog = new Dialog(context, R.style.MyDialogStyleDerect);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            // A dismiss that throws, for example when its window is already gone, is ignored; the
            // field is cleared either way so the next show starts fresh.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
            dialog = null;
        }
    }
}

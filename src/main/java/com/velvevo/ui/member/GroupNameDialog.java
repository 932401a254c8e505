/*
 * A dialog with OK and cancel buttons; each button shows a short toast and closes the dialog.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.velvevo.R;

/**
 * 分组名称自定义对话框
 */

public class GroupNameDialog extends Dialog implements View.OnClickListener{
    public GroupNameDialog(Context context) {
        // Applies the MyDialogStyleDerect style and the group name layout; setCancelable(true)
        // lets the back key close the dialog.
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.group_name_dialog);
        setCancelable(true);
        findViewById(R.id.group_name_dialog_ok).setOnClickListener(this);
        findViewById(R.id.group_name_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_name_dialog_ok:
                Toast.makeText(getContext(), "确定", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.group_name_dialog_cancel:
                Toast.makeText(getContext(), "取消", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so the base Dialog's handling of touches outside the
        // window is skipped.
        return true;
    }
}

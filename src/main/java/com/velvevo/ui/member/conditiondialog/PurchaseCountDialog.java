/*
 * A dialog that collects a purchase-count range, a start and an end, from two text fields and
 * reports it through a GetCountListener. Tapping a field reveals its cursor. OK requires both
 * fields to be filled and the start to be strictly below the end; then it calls the listener and
 * dismisses, otherwise it shows a toast and stays open.
 */
package com.velvevo.ui.member.conditiondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevo.R;

public class PurchaseCountDialog extends Dialog implements View.OnClickListener{

    private final EditText startCount, endCount;
    private GetCountListener listener;//接口对象
    public PurchaseCountDialog(Context context,GetCountListener listener) {
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.purchase_count_dialog);
        setCancelable(true);
        this.listener = listener;
        findViewById(R.id.purchase_count_dialog_ok).setOnClickListener(this);
        findViewById(R.id.purchase_count_dialog_cancel).setOnClickListener(this);
        startCount = findViewById(R.id.purchase_count_start_count);
        startCount.setOnClickListener(this);
        endCount = findViewById(R.id.purchase_count_end_count);
        // Only the end field has its cursor hidden at first. Its click case turns the cursor on
        // again.
        endCount.setCursorVisible(false);
        endCount.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_count_start_count:
                startCount.setCursorVisible(true);
                break;
            case R.id.purchase_count_end_count:
                endCount.setCursorVisible(true);
                break;
            case R.id.purchase_count_dialog_cancel:
                dismiss();
                break;
            case R.id.purchase_count_dialog_ok:
                String etStartCount = startCount.getText().toString().trim();
                String etEndCount = endCount.getText().toString().trim();
                if (!etStartCount.equals("") && !etEndCount.equals("")){
                    // Equal counts fail as well: 2 to 2 shows a toast, while 1 to 3 passes.
                    if (Integer.parseInt(etStartCount)>=Integer.parseInt(etEndCount)){
                        Toast.makeText(getContext(), "输入不正确", Toast.LENGTH_SHORT).show();
                    }else {
                        // The trimmed strings are forwarded, not the parsed ints.
                        listener.getCount(etStartCount,etEndCount);
                        dismiss();
                    }
                }else {
                    Toast.makeText(getContext(), "请输入区间次数", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Swallows every touch left over by the child views and skips super, so Dialog's default
     * cancel on an outside touch does not happen.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        return true;
    }


    /**
     * 创建一个接口，获取输入的次数
     */
    public interface GetCountListener{
        void getCount(String startCount,String endCount);
    }
}

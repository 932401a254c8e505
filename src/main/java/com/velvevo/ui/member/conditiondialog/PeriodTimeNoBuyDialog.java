/*
 * A dialog that asks for a number of days and returns it through a GetDayListener. OK forwards the
 * trimmed text and dismisses only when the field is non-empty; otherwise it shows a toast. Cancel
 * dismisses without calling the listener.
 */
package com.velvevo.ui.member.conditiondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevo.R;

public class PeriodTimeNoBuyDialog extends Dialog implements View.OnClickListener{

    private final EditText etDay;
    private  GetDayListener listener;//接口对象
    public PeriodTimeNoBuyDialog(Context context,GetDayListener listener) {
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.period_time_no_buy_dialog);
        setCancelable(true);
        this.listener = listener;
        findViewById(R.id.period_time_no_buy_dialog_ok).setOnClickListener(this);
        findViewById(R.id.period_time_no_buy_dialog_cancel).setOnClickListener(this);
        etDay = findViewById(R.id.dialog_day_count);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.period_time_no_buy_dialog_cancel:
                dismiss();
                break;
            case R.id.period_time_no_buy_dialog_ok:
                String day = etDay.getText().toString().trim();
                // Only emptiness is checked here. The text is passed on as a string without being
                // parsed.
                if (!day.equals("")){
                    listener.getDay(day);
                    dismiss();
                }else {
                    Toast.makeText(getContext(), "请输入天数", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * All unhandled touches are consumed without calling super, so outside touches don't reach
     * Dialog's default cancel handling.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        return true;
    }


    /**
     * 创建一个接口，获取输入的天数
     */
    public interface GetDayListener{
        void getDay(String day);
    }
}

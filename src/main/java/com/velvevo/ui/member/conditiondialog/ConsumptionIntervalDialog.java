/*
 * A dialog that collects a money interval from two text fields and hands it to a GetMoneyListener.
 * Tapping a field only makes its cursor visible. OK checks that both fields are filled and that
 * the lower amount is strictly below the upper before calling the listener and dismissing. Any
 * failed check shows a toast and keeps the dialog open.
 */
package com.velvevo.ui.member.conditiondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevo.R;

public class ConsumptionIntervalDialog extends Dialog implements View.OnClickListener{

    private final EditText smallMoney, bigMoney;
    private GetMoneyListener listener;//接口对象
    private Context mContext;
    public ConsumptionIntervalDialog(Context context,GetMoneyListener listener) {
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.consumption_interval_dialog);
        setCancelable(true);
        this.listener = listener;
        mContext = context;
        findViewById(R.id.consumption_interval_dialog_ok).setOnClickListener(this);
        findViewById(R.id.consumption_interval_dialog_cancel).setOnClickListener(this);
        smallMoney = findViewById(R.id.small_money);
        smallMoney.setOnClickListener(this);
        bigMoney = findViewById(R.id.big_money);
        // The upper field starts with a hidden cursor, and its click handler turns the cursor back
        // on. The lower field keeps its default cursor.
        bigMoney.setCursorVisible(false);
        bigMoney.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_money:
                smallMoney.setCursorVisible(true);
                break;
            case R.id.big_money:
                bigMoney.setCursorVisible(true);
                break;
            case R.id.consumption_interval_dialog_cancel:
                dismiss();
                break;
            case R.id.consumption_interval_dialog_ok:
                String etSmallMoney = smallMoney.getText().toString().trim();
                String etBigMoney = bigMoney.getText().toString().trim();
                if (!etSmallMoney.equals("") && !etBigMoney.equals("")){
                    // Both values are parsed as ints, and an equal or reversed pair is refused:
                    // 100 and 100 gives a toast, while 50 and 100 passes.
                    if (Integer.parseInt(etSmallMoney)>=Integer.parseInt(etBigMoney)){
                        Toast.makeText(getContext(), "输入不正确", Toast.LENGTH_SHORT).show();
                    }else {
                        // The listener receives the trimmed strings rather than the parsed
                        // numbers, so the caller parses them again if it needs values.
                        listener.getMoney(etSmallMoney,etBigMoney);
                        dismiss();
                    }
                }else {
                    Toast.makeText(getContext(), "请输入区间金额", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returning true without calling super keeps the default Dialog handling, including cancel on
     * an outside touch, from running.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        return true;
    }


    /**
     * 创建一个接口，获取输入的金额
     */
    public interface GetMoneyListener{
        void getMoney(String smallMoney,String bigMoney);
    }
}

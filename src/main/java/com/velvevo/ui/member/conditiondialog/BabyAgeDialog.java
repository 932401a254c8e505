/*
 * A picker dialog that lets the user choose a baby age range, with a lower and an upper end, each
 * picked from a fixed list. Tapping either age label opens a SelectBankCardDialog over the same
 * list and writes the chosen entry back into that label. The OK button validates the pair and only
 * then passes both strings to the BabyAgeListener and dismisses the dialog. Cancel just dismisses
 * it.
 */
package com.velvevo.ui.member.conditiondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.ui.left.SelectBankCardDialog;

import java.util.ArrayList;

public class BabyAgeDialog extends Dialog implements View.OnClickListener{

    private BabyAgeListener listener;//接口对象
    /**
     * Shared by both pickers; a picker's reported position is used directly as an index into this
     * list, so the two must stay in the same order.
     */
    private ArrayList<String> arrayList;
    private Context mContext;
    private final TextView smallAge, bigAge;//开始的年龄，结束的年龄
    public BabyAgeDialog(Context context,BabyAgeListener listener) {
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.baby_age_dialog);
        setCancelable(true);
        this.listener = listener;
        mContext = context;
        findViewById(R.id.baby_age_dialog_ok).setOnClickListener(this);
        findViewById(R.id.baby_age_dialog_cancel).setOnClickListener(this);
        smallAge = findViewById(R.id.small_age);
        smallAge.setOnClickListener(this);
        bigAge = findViewById(R.id.big_age);
        bigAge.setOnClickListener(this);
        initData();
    }

    /**
     * Builds 11 entries: "未出生" at index 0, then "0" to "9" at indexes 1 to 10, so picker position
     * 3 yields "2".
     */
    private void initData() {
        arrayList = new ArrayList<>();
        arrayList.add("未出生");
        for (int i = 0; i < 10; i++) {
            arrayList.add(i + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_age:
                // A new picker is built on every tap. Its callback ignores the passed string and
                // reads arrayList at the position instead.
                SelectBankCardDialog selectBabyAge = new SelectBankCardDialog(mContext,arrayList);
                selectBabyAge.show();
                selectBabyAge.setSelectBankCardListener(new SelectBankCardDialog.OnSelectBankCardListener() {
                    @Override
                    public void onClick(String string, int position) {
                        smallAge.setText(arrayList.get(position));
                    }
                });
                break;
            case R.id.big_age:
                SelectBankCardDialog selectBabyAge2 = new SelectBankCardDialog(mContext,arrayList);
                selectBabyAge2.show();
                selectBabyAge2.setSelectBankCardListener(new SelectBankCardDialog.OnSelectBankCardListener() {
                    @Override
                    public void onClick(String string, int position) {
                        bigAge.setText(arrayList.get(position));
                    }
                });
                break;
            case R.id.baby_age_dialog_cancel:
                dismiss();
                break;
            case R.id.baby_age_dialog_ok:
                // Both labels must be non-empty after trimming. "未出生" ranks below every number, so
                // it is accepted as the lower end with any upper end, but not as the upper end
                // alone.
                String etSmallAge = smallAge.getText().toString().trim();
                String etBigAge = bigAge.getText().toString().trim();
                if (!etSmallAge.equals("") && !etBigAge.equals("")){
                    // This pair would mean an upper end below a numeric lower end, so it is
                    // rejected.
                    if (etBigAge.equals("未出生") && !etSmallAge.equals("未出生")){
                        Toast.makeText(getContext(), "输入不正确", Toast.LENGTH_SHORT).show();
                    }else if (etBigAge.equals("未出生") && etSmallAge.equals("未出生")){
                        listener.getAge(etSmallAge,etBigAge);
                        dismiss();
                    }else if (!etBigAge.equals("未出生") && etSmallAge.equals("未出生")){
                        listener.getAge(etSmallAge,etBigAge);
                        dismiss();
                    }else if (!etBigAge.equals("未出生") && !etSmallAge.equals("未出生")){
                        // When both ends are numeric the range must be strictly increasing: 3 to 3
                        // is rejected, while 2 to 5 reaches the listener.
                        if (Integer.parseInt(etSmallAge)>=Integer.parseInt(etBigAge)){
                            Toast.makeText(getContext(), "输入不正确", Toast.LENGTH_SHORT).show();
                        }else {
                            listener.getAge(etSmallAge,etBigAge);
                            dismiss();
                        }
                    }
                }else {
                    Toast.makeText(getContext(), "请输入宝宝年龄区间", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Consumes every touch that no child view handles, without calling super. This skips Dialog's
     * default handling, so a touch outside the dialog does not cancel it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * 创建一个接口，获取选择的年龄区间
     */
    public interface BabyAgeListener{
        /**
         * Carries the two age strings, lower end first.
         */
        void getAge(String smallAge,String bigAge);
    }
}

/*
 * Offers a month column fixed at 1 to 12 and a year column whose range is set only by setDate. The
 * day is not pickable: setDate stores it as text and OK hands it back unchanged with the picked
 * year and month, all as decimal strings. Cancel closes without calling the listener.
 */
package com.velvevo.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.velvevo.R;

/**
 * Year and month picker; OK hands the chosen year, month and the given day to the listener.
 */
public class YearMonthDialog extends Dialog implements View.OnClickListener {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    /**
     * Stays empty unless setDate is called, so the listener then receives "" as the day.
     */
    private String day = "";
    private OnBirthListener onBirthListener;

    public YearMonthDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        setContentView(R.layout.dialog_year_month);
        yearPicker = findViewById(R.id.year_month_year);
        monthPicker = findViewById(R.id.year_month_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        findViewById(R.id.year_month_ok).setOnClickListener(this);
        findViewById(R.id.year_month_cancel).setOnClickListener(this);
    }

    public void setDate(int year, int month, int day) {
        // For a year Y the column runs from Y-10 to Y, eleven entries, and starts on Y, the
        // newest.
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        // Stored as text because the listener receives all three parts as strings.
        this.day = day + "";
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.year_month_ok:
                if (onBirthListener != null) {
                    onBirthListener.onClick(yearPicker.getValue() + "", monthPicker.getValue() + "", day);
                }
                dismiss();
                break;
            case R.id.year_month_cancel:
                dismiss();
                break;
        }
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}

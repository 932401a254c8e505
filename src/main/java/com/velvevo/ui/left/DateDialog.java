/*
 * Holds three NumberPickers for year, month and day, and preselects today in the constructor. The
 * year range starts at 1970 through twenty years after the current year and is widened by setDate
 * when asked for a year outside it. Each year or month change runs updateDays, which rebuilds the
 * day column to the length of that month. In whole-month mode, chosen by a subclass through the
 * protected constructor, the day column starts at 0 labelled "全" and OK reports "全" in place of a
 * number.
 */
package com.velvevo.ui.left;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.velvevo.R;

import java.util.Calendar;

/** Year/month/day picker dialog; OK hands the picked date to the listener as plain numbers ("2020", "5", "9"). */
public class DateDialog extends Dialog implements View.OnClickListener {

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    private final NumberPicker npYear;
    private final NumberPicker npMonth;
    private final NumberPicker npDay;
    /** True when the day list starts with "全" (the whole month), at value 0. */
    private final boolean wholeMonth;
    private OnBirthListener listener;

    public DateDialog(Context context) {
        this(context, false);
    }

    /**
     * Protected so only subclasses pick whole-month mode; the public constructor always passes
     * false.
     */
    protected DateDialog(Context context, boolean wholeMonth) {
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.dialog_date);
        this.wholeMonth = wholeMonth;
        npYear = findViewById(R.id.date_dialog_year);
        npMonth = findViewById(R.id.date_dialog_month);
        npDay = findViewById(R.id.date_dialog_day);
        findViewById(R.id.date_dialog_ok).setOnClickListener(this);
        findViewById(R.id.date_dialog_cancel).setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        npYear.setMinValue(1970);
        npYear.setMaxValue(c.get(Calendar.YEAR) + 20);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        npYear.setOnValueChangedListener(refreshDays);
        npMonth.setOnValueChangedListener(refreshDays);
        // Runs the same path as a caller's setDate, so the day column is built before the dialog
        // is first shown.
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public void setDate(int year, int month, int day) {
        // Widening instead of clamping keeps a year outside the default range selectable as given.
        npYear.setMinValue(Math.min(npYear.getMinValue(), year));
        npYear.setMaxValue(Math.max(npYear.getMaxValue(), year));
        npYear.setValue(year);
        // Months outside 1 to 12 are clamped, e.g. 0 becomes 1 and 13 becomes 12.
        npMonth.setValue(Math.max(1, Math.min(12, month)));
        // Days are rebuilt before the day is set so the day is clamped to the new month, e.g. 31
        // in a 30-day month becomes 30.
        updateDays();
        npDay.setValue(Math.max(npDay.getMinValue(), Math.min(npDay.getMaxValue(), day)));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    /** Fills the day list with the days of the picked month, keeping the picked day when it still exists. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        // Gives the real month length, including 29 for February in a leap year.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = wholeMonth ? 0 : 1;
        // Whole-month mode covers 0 to days, so a 30-day month gets 31 labels, "全" then "1" to
        // "30"; otherwise 30 labels.
        String[] labels = new String[days - min + 1];
        for (int d = min; d <= days; d++) {
            labels[d - min] = d == 0 ? "全" : String.valueOf(d);
        }
        // Keeps the picked day when the new month still has it, e.g. 31 becomes 30 on switching to
        // a 30-day month.
        int day = Math.min(npDay.getValue(), days);
        // Cleared first so the new range is not checked against or indexed into the previous,
        // possibly shorter, label array.
        npDay.setDisplayedValues(null);
        npDay.setMinValue(min);
        npDay.setMaxValue(days);
        npDay.setDisplayedValues(labels);
        // Raises a day below the column start, such as 0 in plain mode, to min.
        npDay.setValue(Math.max(min, day));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_dialog_ok:
                if (listener != null) {
                    // Value 0 is reachable only in whole-month mode, where it stands for "全".
                    int day = npDay.getValue();
                    listener.onClick(String.valueOf(npYear.getValue()), String.valueOf(npMonth.getValue()),
                            day == 0 ? "全" : String.valueOf(day));
                }
                dismiss();
                break;
            case R.id.date_dialog_cancel:
                dismiss();
                break;
        }
    }
}

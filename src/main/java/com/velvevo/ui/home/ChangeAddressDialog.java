/*
 * Shows two NumberPickers: the province column lists the names from provinceList in list order,
 * and the city column lists the cities that cityMap holds under the selected province's area code.
 * Each change of province rebuilds the city column through showCities, which also replaces
 * cityNames, so cityNames always matches what cityPicker shows. setAddress preselects both columns
 * by name. OK passes the two selected names to the listener only when both columns have entries,
 * then closes; cancel just closes.
 */
package com.velvevo.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.velvevo.R;
import com.velvevo.bean.home.CityBean;
import com.velvevo.bean.home.ProvinceBean;

import java.util.List;
import java.util.Map;

/**
 * Province and city picker: the city column follows the chosen province; OK returns both names.
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener {

    private List<ProvinceBean> provinceList;
    /**
     * Keyed by a province's area code; a province with no key gets an empty city column.
     */
    private Map<String, List<CityBean>> cityMap;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private String[] provinceNames;
    /**
     * Replaced by every showCities call; index i is the label shown at cityPicker value i.
     */
    private String[] cityNames;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressDialog(Context context, List<ProvinceBean> provinceList, Map<String, List<CityBean>> cityMap) {
        super(context, R.style.MyDialogStyleBottom);
        this.provinceList = provinceList;
        this.cityMap = cityMap;
        setContentView(R.layout.dialog_change_address);
        provincePicker = findViewById(R.id.change_address_province);
        cityPicker = findViewById(R.id.change_address_city);
        findViewById(R.id.change_address_ok).setOnClickListener(this);
        findViewById(R.id.change_address_cancel).setOnClickListener(this);
        provinceNames = new String[provinceList.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinceList.get(i).getArea_name();
        }
        fill(provincePicker, provinceNames);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        // Fills the city column for the first province so the dialog opens consistent; with an
        // empty province list the index check fails, cities is null and the column shows one blank
        // entry.
        showCities(0);
    }

    /**
     * Preselects a province and city by name; names not found leave the first entries.
     */
    public void setAddress(String province, String city) {
        // No break, so when two provinces share a name the last match is selected.
        for (int i = 0; i < provinceNames.length; i++) {
            if (provinceNames[i].equals(province)) {
                provincePicker.setValue(i);
                // setValue called from code does not go through the change listener, so the city
                // column is rebuilt here; the city search below then runs against that province's
                // cities.
                showCities(i);
            }
        }
        for (int j = 0; j < cityNames.length; j++) {
            if (cityNames[j].equals(city)) {
                cityPicker.setValue(j);
            }
        }
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    private void showCities(int provinceIndex) {
        // The bounds check and the null result for an unknown area code both lead to an empty city
        // array instead of an exception.
        List<CityBean> cities = provinceIndex < provinceList.size()
                ? cityMap.get(provinceList.get(provinceIndex).getArea_cd()) : null;
        cityNames = new String[cities == null ? 0 : cities.size()];
        for (int i = 0; i < cityNames.length; i++) {
            cityNames[i] = cities.get(i).getArea_name();
        }
        fill(cityPicker, cityNames);
    }

    private void fill(NumberPicker picker, String[] names) {
        // Dropping the old labels first lets the range change without being checked against or
        // indexed into the previous array, whose length may differ.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Five names give range 0 to 4; no names still give range 0 to 0, shown as the single
        // blank label set below.
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setValue(0);
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        picker.setWrapSelectorWheel(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_address_ok:
                // Both arrays are checked because an empty column still reports value 0, which
                // would index past an empty array.
                if (onAddressCListener != null && provinceNames.length > 0 && cityNames.length > 0) {
                    onAddressCListener.onClick(provinceNames[provincePicker.getValue()], cityNames[cityPicker.getValue()]);
                }
                dismiss();
                break;
            case R.id.change_address_cancel:
                dismiss();
                break;
        }
    }

    public interface OnAddressCListener {
        void onClick(String province, String city);
    }
}

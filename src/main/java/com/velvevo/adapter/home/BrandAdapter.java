/*
 * Shows brands grouped under their initial letter and, in checkbox mode, lets the user tick
 * brands. Ticks live in the public static map, keyed by row position. Every adapter shares that
 * map and each new adapter clears it, so readers of the map see only the ticks made since the last
 * adapter was built. getView decides on a letter header by comparing with the previous row's
 * letter, so the list must be ordered by initialLetter for each letter to head one block.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.BrandGoodsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Letter-grouped brand rows; with "has_checkbox" the ticked positions go into the static map.
 */
public class BrandAdapter extends BaseAdapter {
    private static final String HAS_CHECKBOX = "has_checkbox";
    private Context mContext;
    private List<BrandGoodsBean> mList;
    private boolean hasCheckbox;
    public static Map<Integer, Boolean> map = new HashMap<>();

    public BrandAdapter(Context context, List<BrandGoodsBean> list, String flag) {
        this.mContext = context;
        this.mList = list;
        // Any flag other than exactly "has_checkbox", null included, hides the checkboxes.
        this.hasCheckbox = HAS_CHECKBOX.equals(flag);
        map.clear();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.brand_list_item, null);
        }
        String letter = mList.get(position).getInitialLetter();
        TextView tvLetter = convertView.findViewById(R.id.brand_letter);
        tvLetter.setText(letter);
        // The letter heads only the first brand of its group.
        boolean first = position == 0 || !String.valueOf(letter).equals(mList.get(position - 1).getInitialLetter());
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.brand_name)).setText(mList.get(position).getBrand_name());
        CheckBox checkBox = convertView.findViewById(R.id.brand_checkbox);
        checkBox.setVisibility(hasCheckbox ? View.VISIBLE : View.GONE);
        // The new listener is set before setChecked because a recycled view still carries the
        // listener of its old position. Calling setChecked first could fire that old listener and
        // tick or untick the wrong key. Example: a row moved from position 3 to 10 would write key
        // 3 instead of 10.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.put(position, true);
                } else {
                    map.remove(position);
                }
            }
        });
        checkBox.setChecked(map.containsKey(position));
        return convertView;
    }
}

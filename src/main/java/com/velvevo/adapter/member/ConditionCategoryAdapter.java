/*
 * Shows category names, each with a checkbox, and records ticks in the public static map, keyed by
 * row position rather than by category. Every instance shares that map and the constructor clears
 * it, so only ticks made since the last adapter was built remain. Readers find the picked
 * categories by looking up these positions in the same list.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.ConditionCategoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category picker rows; ticked positions are kept in a static map that each new adapter clears.
 */
public class ConditionCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConditionCategoryBean> mList;
    public static Map<Integer, Boolean> map = new HashMap<>();

    public ConditionCategoryAdapter(Context context, List<ConditionCategoryBean> list) {
        this.mContext = context;
        this.mList = list;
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
            convertView = View.inflate(mContext, R.layout.condition_category_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.condition_category_name)).setText(mList.get(position).getCategory_name());
        CheckBox checkBox = convertView.findViewById(R.id.condition_category_checkbox);
        // The listener is replaced before setChecked so the restore fires the listener for this
        // position. Otherwise it would fire the one a recycled view carried from its former row,
        // which would edit another key.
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

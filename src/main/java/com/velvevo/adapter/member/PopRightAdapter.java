/*
 * Builds a filter panel in which each row is a MemberScreenBean group: a label above a GridView of
 * its options. Tapping an option flips its checked flag on the bean and sets the cell text's
 * selected state to match. In single-choice groups (getMulti false), every other option in the
 * group is unchecked and deselected. Each tap sets MyMemberActivity.isCheckChange. Rows and grid
 * cells inflate new views on every call, and each cell's selected state is rebuilt from the beans.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.MemberOptionsBean;
import com.velvevo.bean.member.MemberScreenBean;
import com.velvevo.ui.member.MyMemberActivity;

import java.util.List;

public class PopRightAdapter extends BaseAdapter {

    private List<MemberScreenBean> data;
    private Context context;

    public PopRightAdapter(Context context, List<MemberScreenBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The data list must not be null; unlike the other adapters, there is no null check here.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view passed in is ignored and a new row is inflated every time.
        view = View.inflate(context, R.layout.pop_right_list_item, null);
        GridView gridView = view.findViewById(R.id.gridview);
        TextView tv = view.findViewById(R.id.pop_right_text);
        tv.setText(data.get(i).getLabel());
        // The grid adapter wraps the group's own option list, so flags changed by the click
        // handler show when cells are drawn again.
        final GridAdapter gridAdapter = new GridAdapter(data.get(i).getOptions());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int p, long l) {
                // Set on every tap, including a tap that unchecks an option.
                MyMemberActivity.isCheckChange = true;
                TextView tv = view.findViewById(R.id.tv_text);
                // Multi-choice groups toggle only the tapped option. For example, if A is checked,
                // tapping A unchecks it and deselects its text, and the other options are
                // untouched.
                if (data.get(i).getMulti()) {
                    data.get(i).getOptions().get(p).setChecked(!data.get(i).getOptions().get(p).isChecked());
                    if (data.get(i).getOptions().get(p).isChecked()) {
                        tv.setSelected(true);
                    } else {
                        tv.setSelected(false);
                    }
                } else {
                    // Single-choice groups walk every option. For example, with options A, B and C
                    // and B checked, tapping A turns A on and selects it (k=0), then turns B off
                    // (k=1) and C off (k=2). Tapping A again turns it off, so a group can end up
                    // with nothing chosen.
                    for (int k = 0; k < data.get(i).getOptions().size(); k++) {
                        if (p == k) {
                            data.get(i).getOptions().get(k).setChecked(!data.get(i).getOptions().get(p).isChecked());
                            if (data.get(i).getOptions().get(k).isChecked()) {
                                tv.setSelected(true);
                            } else {
                                tv.setSelected(false);
                            }
                        } else {
                            data.get(i).getOptions().get(k).setChecked(false);
                            TextView tv2 = adapterView.getChildAt(k).findViewById(R.id.tv_text);
                            tv2.setSelected(false);
                        }
                    }
                }

            }
        });
        return view;
    }

    /**
     * Draws one option per grid cell, with the text's selected state taken from the bean's checked
     * flag.
     */
    class GridAdapter extends BaseAdapter {

        private List<MemberOptionsBean> mData;

        public GridAdapter(List<MemberOptionsBean> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = View.inflate(context, R.layout.pop_right_grid_item, null);
            TextView textView = view.findViewById(R.id.tv_text);
            if (mData.get(i).isChecked()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            textView.setText(mData.get(i).getLabel());
            return view;
        }
    }


}

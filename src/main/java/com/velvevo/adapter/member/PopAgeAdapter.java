/*
 * Shows filter options as single-choice rows, each checked from its bean's own flag. The selection
 * therefore lives in the beans and survives re-binding. setCheckItem rewrites every flag and
 * redraws.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.velvevo.bean.member.MemberOptionsBean;

import java.util.List;

/**
 * Options of one drop-down filter group; setCheckItem checks one option and unchecks the others.
 */
public class PopAgeAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberOptionsBean> mList;

    public PopAgeAdapter(Context context, List<MemberOptionsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Marks only the given index checked and clears all others; an index outside the list clears
     * them all. Example: position 2 in a list of four leaves only the third option checked. The
     * list must not be null here.
     */
    public void setCheckItem(int position) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_list_item_single_choice, null);
        }
        CheckedTextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(mList.get(position).getLabel());
        textView.setChecked(mList.get(position).isChecked());
        return convertView;
    }
}

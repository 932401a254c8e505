/*
 * Fills grid tiles with a label and an optional count, choosing how the count is written from the
 * label text.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.MemberCountBean;

import java.util.List;

/**
 * Tiles of the members tab: label and, when the server gives one, the count; only member counts take "人".
 */
public class ContactGridviewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberCountBean> mList;

    public ContactGridviewAdapter(Context context, List<MemberCountBean> list) {
        this.mContext = context;
        this.mList = list;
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
            convertView = View.inflate(mContext, R.layout.contact_gridview_item, null);
        }
        String label = mList.get(position).getLabel();
        ((TextView) convertView.findViewById(R.id.contact_grid_label)).setText(label);
        // An empty or null count writes "" instead of being skipped, so a recycled tile never
        // keeps a previous count.
        String count = mList.get(position).getCount();
        // Only the labels 自定义分组 and 发送优惠券 keep the bare count; every other label is treated as a
        // member count. Example: count "12" under any other label shows "12人", but under 发送优惠券 it
        // shows "12".
        boolean members = !"自定义分组".equals(label) && !"发送优惠券".equals(label);
        ((TextView) convertView.findViewById(R.id.contact_grid_count)).setText(TextUtils.isEmpty(count) ? "" : members ? count + "人" : count);
        return convertView;
    }
}

/*
 * Lists stores by name and address, one CashStoreBean per row of cash_door_list_item. A row view
 * passed back by the list is reused, and both text views are rewritten on each bind so no stale
 * store shows. A null list counts as empty.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.CashStoreBean;

import java.util.List;

/**
 * Stores where a coupon can be used; both modes ("hands", "membersend") show the same rows.
 */
public class CashDoorAdapter extends BaseAdapter {
    private Context mContext;
    private List<CashStoreBean> mList;

    public CashDoorAdapter(Context context, List<CashStoreBean> list, String flag) {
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
        // Positions serve as ids, so an id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cash_door_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.cash_door_name)).setText(mList.get(position).getSsk_name());
        ((TextView) convertView.findViewById(R.id.cash_door_address)).setText(mList.get(position).getAddress());
        return convertView;
    }
}

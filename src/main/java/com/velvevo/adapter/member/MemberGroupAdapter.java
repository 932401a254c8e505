/*
 * Lists member groups, one member_group_list_item row per MemberGroupBean, with the group name, a
 * count sentence and a marker image. Views are looked up on each bind, and every field is
 * rewritten so recycled rows show no stale group.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.MemberGroupBean;

import java.util.List;

/**
 * The guide's member groups: name, member count and a marker on SMART groups.
 */
public class MemberGroupAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberGroupBean> mList;

    public MemberGroupAdapter(Context context, List<MemberGroupBean> list) {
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
            convertView = View.inflate(mContext, R.layout.member_group_list_item, null);
        }
        // The count sentence wraps member_counts as given: "8" becomes 共8名会员.
        MemberGroupBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.member_group_membername)).setText(bean.getMember_group_name());
        ((TextView) convertView.findViewById(R.id.member_group_number)).setText("共" + bean.getMember_counts() + "名会员");
        // Only a group_type of exactly "SMART" shows the marker. Otherwise it is hidden, so a
        // recycled row drops a marker left by a smart group.
        convertView.findViewById(R.id.member_group_type_img).setVisibility("SMART".equals(bean.getGroup_type()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

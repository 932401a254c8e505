/*
 * Binds system notices to rows with title, creation time and a read or unread label. A holder kept
 * in each row's tag means the lookups run once per inflated row. The read flag is worked out per
 * row from receive_status and sets both the label text and its colour.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.SystemMessageBean;

import java.util.List;

/** System notice rows: title, time and read state (receive_status "2" = read). */
public class SystemMessageAdapter extends BaseAdapter {

    private final Context mContext;
    private List<SystemMessageBean> mList;

    public SystemMessageAdapter(Context mContext, List<SystemMessageBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.system_message_list_item, null);
            holder.tvTitle = convertView.findViewById(R.id.system_message_item_title);
            holder.tvTime = convertView.findViewById(R.id.system_message_item_time);
            holder.tvStatus = convertView.findViewById(R.id.system_message_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessageBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreate_time());
        // Only the exact string "2" counts as read; null, "1" or any other value shows as unread.
        boolean read = "2".equals(bean.getReceive_status());
        holder.tvStatus.setText(read ? "已读" : "未读");
        // Text and colour are set on every bind, for both states, because a recycled row keeps
        // whatever colour its last item gave it. The values are opaque ARGB: grey for read, red
        // for unread.
        holder.tvStatus.setTextColor(read ? 0xFF999999 : 0xFFE53935);
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus;
    }
}

/*
 * Binds SMS log entries to rows of message_record_list_item, one bean per row, filling four text
 * fields from it. getView uses the view-holder pattern: the four lookups run only when a row is
 * first inflated, and later binds reuse the holder stored in the view's tag. A null list counts as
 * empty.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.MessageRecordBean;

import java.util.List;

/** SMS log rows: member name, phone, send time and the text sent. */
public class MessageRecordAdapter extends BaseAdapter {

    private final Context mContext;
    private List<MessageRecordBean> mList;

    public MessageRecordAdapter(Context mContext, List<MessageRecordBean> mList) {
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
            convertView = View.inflate(mContext, R.layout.message_record_list_item, null);
            holder.tvName = convertView.findViewById(R.id.message_record_item_name);
            holder.tvPhone = convertView.findViewById(R.id.message_record_item_phone);
            holder.tvTime = convertView.findViewById(R.id.message_record_item_time);
            holder.tvContent = convertView.findViewById(R.id.message_record_item_content);
            // The tag carries the holder so a recycled row skips findViewById. Every recycled view
            // must come from this adapter for the cast in the else branch to hold.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageRecordBean bean = mList.get(position);
        holder.tvName.setText(bean.getMember_name());
        holder.tvPhone.setText(bean.getPhone());
        holder.tvTime.setText(bean.getSend_time());
        holder.tvContent.setText(bean.getContent());
        return convertView;
    }

    /**
     * Cached field views of one row, filled once when the row is inflated and rewritten with new
     * text on each bind.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        TextView tvContent;
    }
}

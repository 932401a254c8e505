/*
 * Binds verified coupon records to rows showing an image, the subject, the member name and the
 * used date after the 核销时间 prefix. The holder in each row's tag keeps the four views, so lookups
 * run once per inflated row. Glide loads the image asynchronously into the holder's ImageView on
 * every bind.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.CouponVerifyRecordBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Verified coupons: image, subject, member and the day it was used.
 */
public class CouponsSendRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponVerifyRecordBean> mList;

    public CouponsSendRecordAdapter(Context context, List<CouponVerifyRecordBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.coupons_send_record_list_item, null);
            holder.img = convertView.findViewById(R.id.coupons_record_img);
            holder.subject = convertView.findViewById(R.id.coupons_record_subject);
            holder.memberName = convertView.findViewById(R.id.coupons_record_member_name);
            holder.usedTime = convertView.findViewById(R.id.coupons_record_used_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponVerifyRecordBean bean = mList.get(position);
        // Glide.with(mContext) ties the request to that context's lifecycle. A new into() on a
        // recycled ImageView replaces the request it held before, so a late image for an old row
        // does not land here. DiskCacheStrategy.ALL keeps both the fetched data and the decoded
        // images on disk.
        Glide.with(mContext).load(bean.getImg_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        holder.subject.setText(bean.getSubject());
        holder.memberName.setText(bean.getMember_name());
        // The date comes from used_time_ymd as given; no formatting happens here.
        holder.usedTime.setText("核销时间：" + bean.getUsed_time_ymd());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView subject, memberName, usedTime;
    }
}

/*
 * Shows coupon send history rows from CanSendCouponBean items: the subject, the use note as plain
 * text, and the coupon image loaded by Glide with full disk caching. Row views are recycled
 * through a ViewHolder held in each view's tag.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.CanSendCouponBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 描述：发券历史记录
 */

public class MemberSendCouponsHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<CanSendCouponBean> mList;

    public MemberSendCouponsHistoryAdapter(Context context, List<CanSendCouponBean> list) {
        this.mContext = context;
        this.mList = list;
        // The constructor requires a non-null list, because calling toString on null throws here
        // before getCount's null check could ever apply.
        Log.e("daxiao ",mList.toString());
    }

    @Override
    public int getCount() {
        return mList==null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // New rows inflate the layout and cache their views; recycled rows reuse the cached
        // holder, and all fields are rebound below.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.member_send_coupons_history_list_item, null);
            viewHolder.tvSubject = convertView.findViewById(R.id.member_send_coupons_history_subject);
            viewHolder.tvUseNote = convertView.findViewById(R.id.member_send_coupons_history_use_note);
            viewHolder.couponImg = convertView.findViewById(R.id.member_send_coupons_history_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The use note is set as plain text, while MemberSendCouponsSendAdapter renders the same
        // field through Html.fromHtml.
        viewHolder.tvUseNote.setText(mList.get(position).getUse_note());
        viewHolder.tvSubject.setText(mList.get(position).getSubject());
        Glide.with(mContext).load(mList.get(position).getImg_url_oss()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.couponImg);
        return convertView;
    }
    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ViewHolder{
        TextView tvSubject  ;
        TextView tvUseNote  ;
        ImageView couponImg ;
    }
}

/*
 * Lists sendable coupons from CanSendCouponBean items, each with a subject, a use note rendered
 * from HTML, an image and a send button. A press of the button reports the row's position to the
 * SendCouponListener given at construction. When that listener is null, the button is hidden on
 * every row. Row views are recycled through a ViewHolder tag.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.CanSendCouponBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 描述：发券
 */

public class MemberSendCouponsSendAdapter extends BaseAdapter {

    private Context mContext;
    private List<CanSendCouponBean> mList;
    private SendCouponListener listener ;
    public MemberSendCouponsSendAdapter(Context context, List<CanSendCouponBean> list, SendCouponListener listener) {
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.member_send_coupons_list_item, null);
            viewHolder.subject = convertView.findViewById(R.id.member_send_coupons_subject);
            viewHolder.couponImg = convertView.findViewById(R.id.member_send_coupons_img);
            viewHolder.btSend = convertView.findViewById(R.id.member_send_coupons_send_bt);
            viewHolder.tvUseNote = convertView.findViewById(R.id.member_send_coupons_use_note);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Html.fromHtml turns the note's markup into styled text rather than showing the tags
        // literally.
        viewHolder.tvUseNote.setText(Html.fromHtml(mList.get(position).getUse_note()));
        viewHolder.subject.setText(mList.get(position).getSubject());
        Glide.with(mContext).load(mList.get(position).getImg_url_oss()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.couponImg);
        // The listener is fixed at construction, so the button is either hidden on every row or
        // left as the layout defines it; nothing here sets it back to visible.
        if(listener==null){
            viewHolder.btSend.setVisibility(View.GONE);
        }
        // The click listener is reattached on each bind, so a recycled button reports the position
        // it currently shows rather than the one it was first bound to.
        viewHolder.btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is this row's index into mList, so the receiver can look up the
                // coupon with getItem(position).
                listener.couponClick(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView subject ;
        ImageView couponImg ;
        Button btSend ;
        TextView tvUseNote ;
    }

    /**
     * Callback through which the host learns which coupon's send button was pressed.
     */
    public interface SendCouponListener {
        void couponClick(int position);
    }
}

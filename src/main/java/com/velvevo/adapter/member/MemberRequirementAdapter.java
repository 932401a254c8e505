/*
 * Fills ListView rows from SaleNoteBean records: the member's circular avatar with a placeholder,
 * the member name, the expected goods image and name, a planned sale date and the note content.
 * Inflated row views are reused through a ViewHolder kept in the view's tag. The message icon is
 * hidden on every row. The list is kept as passed in and read afresh on each bind.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.SaleNoteBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

/**
 * 描述：顾客需求
 */

public class MemberRequirementAdapter extends BaseAdapter {

    private Context mContext;
    private List<SaleNoteBean> mList;

    public MemberRequirementAdapter(Context context, List<SaleNoteBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getView for it.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates and caches child views only for a new row; recycled rows reuse their cached
        // views and are rebound in full below.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.salenote_list_item, null);
            viewHolder.guideImg = convertView.findViewById(R.id.sale_note_guideimg);
            viewHolder.guideName = convertView.findViewById(R.id.sale_note_guidename);
            viewHolder.content = convertView.findViewById(R.id.sale_note_content);
            viewHolder.goodsImg = convertView.findViewById(R.id.expect_goods_img);
            viewHolder.goodsName = convertView.findViewById(R.id.expect_goods_name);
            viewHolder.time = convertView.findViewById(R.id.sale_note_noticetime);
            viewHolder.msgImg = convertView.findViewById(R.id.msg_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.goodsImg);
        // The placeholder is shown until the avatar loads, and the circle transform crops it to a
        // round image.
        Glide.with(mContext).load(mList.get(position).getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(mContext)).into(viewHolder.guideImg);
        viewHolder.guideName.setText(mList.get(position).getMember_name());
        viewHolder.goodsName.setText(mList.get(position).getItem_name());
        // The date is shown exactly as the bean supplies it in year-month-day form; no formatting
        // happens here.
        viewHolder.time.setText(mList.get(position).getPlan_sale_date_ymd());
        viewHolder.content.setText(mList.get(position).getContent());
        // Set on every bind, so no row of this list shows the message icon, whatever the layout's
        // default is.
        viewHolder.msgImg.setVisibility(View.GONE);
        return convertView;
    }
    /**
     * Caches the views found once per inflated row, so rebinding skips the findViewById calls.
     */
    class ViewHolder{
        ImageView guideImg;
        TextView guideName ;
        ImageView goodsImg ;
        TextView goodsName ;
        TextView time ;
        TextView content  ;
        ImageView msgImg ;
    }
}

/*
 * Binds expected-demand entries to RecyclerView cards showing the member avatar, goods image,
 * names, planned date, content and last purchase date and quantity. Card clicks all go through one
 * listener, this adapter itself. onBindViewHolder stores the position in the item view's tag, and
 * onClick reads it back and forwards it to the listener registered through
 * setmOnItemClickListener. A separate message icon on each card opens MessageActivity for that
 * member. RecyclerScaleUtils is called at both create and bind time with the same 40dp offset
 * converted to pixels.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.ExpectDemandBean;
import com.velvevo.ui.member.MessageActivity;
import com.velvevo.utils.RecyclerScaleUtils;
import com.velvevo.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

public class HomeExpectListAdapter extends RecyclerView.Adapter<HomeExpectListAdapter.MyViewHolder> implements View.OnClickListener {


    private List<ExpectDemandBean> aList;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Extra keys, and the flag value, sent to MessageActivity when a card's message icon is
     * tapped.
     */
    private static final String MEMBER_CD = "member_cd";
    private static final String FLAG="flag";
    private static final String MEMBER="member";

    public HomeExpectListAdapter(Context mContext, List<ExpectDemandBean> aList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.aList = aList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view=inflater.inflate(R.layout.home_salenote_list_item,parent,false);
        RecyclerScaleUtils.onCreateViewHolder(parent, view, ScreenUtils.dip2px(parent.getContext(), 40));

        MyViewHolder holder=new MyViewHolder(view);
        // One shared listener serves every card; it can tell cards apart only because
        // onBindViewHolder tags each itemView with its position.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        RecyclerScaleUtils.onBindViewHolder(holder.itemView, i, getItemCount(), ScreenUtils.dip2px(holder.itemView.getContext(), 40));
        // With an avatar URL, sex "1" gets the man placeholder and any other value the woman
        // placeholder; getMember_sex() must not be null here. Without a URL, Glide.clear cancels
        // any load still pending for the recycled view, so that load cannot later replace the
        // default image set next.
        if (aList.get(i).getAvatar_url_path()!=null){
            if (aList.get(i).getMember_sex().equals("1")){
            Glide.with(mContext).load(aList.get(i).getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_man_img).transform(new CircleTransform(mContext)).into(holder.guideImg);}
            else {
                Glide.with(mContext).load(aList.get(i).getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(mContext)).into(holder.guideImg);
            }
        }else {
            Glide.clear(holder.guideImg);
            holder.guideImg.setImageResource(R.mipmap.member_man_img);
        }
        // Same pattern for the goods image: the old request is cleared before falling back to the
        // default picture.
        if (aList.get(i).getItem_url_path()!=null){
            Glide.with(mContext).load(aList.get(i).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodsImg);
        }else {
            Glide.clear(holder.goodsImg);
            holder.goodsImg.setImageResource(R.mipmap.new_goods_show);
        }

        holder.tvName.setText(aList.get(i).getMember_name());
        holder.tvGoodsName.setText(aList.get(i).getItem_name());
        holder.noticeTime.setText(aList.get(i).getPlan_sale_date_ymd());
        holder.tvContent.setText(aList.get(i).getContent());

        // Empty date or quantity strings clear the view, so a recycled row keeps no text from an
        // earlier item. These getters must not return null.
        if (!aList.get(i).getLast_sale_date_ymd().equals("")){
        holder.tvDate.setText("购买日期："+aList.get(i).getLast_sale_date_ymd());}
        else {holder.tvDate.setText("");}
        if (!aList.get(i).getLast_sale_qty().equals("")){
        holder.tvQty.setText("购买数量："+aList.get(i).getLast_sale_qty());}
        else {holder.tvQty.setText("");}
        // The status icon is hidden on every card.
        holder.statusImg.setVisibility(View.GONE);
        // The listener captures i from this bind. Each rebind of the holder replaces it, so it
        // follows the card's current item.
        holder.msgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, MessageActivity.class);
                intent.putExtra(FLAG,MEMBER);
                intent.putExtra(MEMBER_CD,aList.get(i).getMember_cd());

                mContext.startActivity(intent);
            }
        });

        // onClick reads this tag back as an Integer position; it is refreshed on every bind.
        holder.itemView.setTag(i);


    }

    @Override
    public int getItemCount() {
        return aList==null? 0: aList.size();
    }
    @Override
    public void onClick(View v) {
        // Throws if no listener was set through setmOnItemClickListener before a card is tapped.
        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    class  MyViewHolder extends RecyclerView.ViewHolder {
        ImageView guideImg;
        ImageView goodsImg;
        ImageView statusImg;
        TextView tvName;
        TextView tvGoodsName;
        TextView noticeTime;
        TextView tvContent;
        TextView tvDate;
        TextView tvQty;
        ImageView msgImg;

        public MyViewHolder(View view) {
            super(view);

            tvName= view.findViewById(R.id.sale_note_guidename);
            guideImg= view.findViewById(R.id.sale_note_guideimg);
            goodsImg= view.findViewById(R.id.expect_goods_img);
            statusImg= view.findViewById(R.id.sale_note_status_img);
            tvGoodsName= view.findViewById(R.id.expect_goods_name);
            noticeTime= view.findViewById(R.id.sale_note_noticetime);
            tvContent= view.findViewById(R.id.sale_note_content);
            tvDate= view.findViewById(R.id.member_track_goods_date);
            tvQty= view.findViewById(R.id.member_track_goods_qty);
            msgImg= view.findViewById(R.id.msg_img);

        }
    }
    /**
     * Null until setmOnItemClickListener is called.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

}

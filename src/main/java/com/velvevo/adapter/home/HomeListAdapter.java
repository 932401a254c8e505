/*
 * Binds expected-demand entries to ListView rows showing the member avatar, goods image, member
 * and goods names, planned date, content and last purchase date and quantity. Views are looked up
 * once per inflated row and kept in a ViewHolder on the view's tag, so recycled rows skip the
 * lookups. Avatars load with a circular transform and use the default head image as placeholder.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.ExpectDemandBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

public class HomeListAdapter extends BaseAdapter{
    /**
     * May be null, which gives zero rows; the other methods index it directly and run only for
     * positions below getCount.
     */
    private List<ExpectDemandBean> aList;
    private Context mContext;
    public HomeListAdapter(Context context, List<ExpectDemandBean> list){
    this.mContext=context;
    this.aList=list;
    }
    @Override
    public int getCount() {
        return aList==null? 0 :aList.size();
    }

    @Override
    public Object getItem(int i) {
        return aList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder is
        // recovered from the tag set below.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.salenote_list_item,null);
            holder.tvName= convertView.findViewById(R.id.sale_note_guidename);
            holder.guideImg= convertView.findViewById(R.id.sale_note_guideimg);
            holder.goodsImg= convertView.findViewById(R.id.expect_goods_img);
            holder.tvGoodsName= convertView.findViewById(R.id.expect_goods_name);
            holder.noticeTime= convertView.findViewById(R.id.sale_note_noticetime);
            holder.tvContent= convertView.findViewById(R.id.sale_note_content);
            holder.tvDate= convertView.findViewById(R.id.member_track_goods_date);
            holder.tvQty= convertView.findViewById(R.id.member_track_goods_qty);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Images load only when a URL is present. Otherwise a reused row is cleared to the
        // placeholder or the layout's picture, not the image from its last binding.
        if (aList.get(i).getAvatar_url_path()!=null){
            // The same image serves as placeholder while loading and as fallback when the URL is
            // null, so both cases look alike until a load finishes.
            Glide.with(mContext).load(aList.get(i).getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_head_img).transform(new CircleTransform(mContext)).into(holder.guideImg);
        }else {
            Glide.clear(holder.guideImg);
            holder.guideImg.setImageResource(R.mipmap.default_head_img);
        }
        if (aList.get(i).getItem_url_path()!=null){
            Glide.with(mContext).load(aList.get(i).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodsImg);
        }else {
            Glide.clear(holder.goodsImg);
            holder.goodsImg.setImageResource(R.mipmap.new_goods_show);
        }
        // Text fields are set on every bind and overwrite whatever a recycled row last showed;
        // null values display as empty text.
        holder.tvName.setText(aList.get(i).getMember_name());
        holder.tvGoodsName.setText(aList.get(i).getItem_name());
        holder.noticeTime.setText(aList.get(i).getPlan_sale_date_ymd());
        holder.tvContent.setText(aList.get(i).getContent());

        // Empty strings clear the date and quantity text, so recycled rows keep no old values.
        // Null values would throw here.
        if (!aList.get(i).getLast_sale_date_ymd().equals("")){
            holder.tvDate.setText("购买日期："+aList.get(i).getLast_sale_date_ymd());}
        else {holder.tvDate.setText("");}
        if (!aList.get(i).getLast_sale_qty().equals("")){
            holder.tvQty.setText("购买数量："+aList.get(i).getLast_sale_qty());}
        else {holder.tvQty.setText("");}
        return convertView;
    }
    /**
     * Caches the eight views of a salenote_list_item row.
     */
    class ViewHolder{
        TextView tvName;
        ImageView guideImg;
        ImageView goodsImg;
        TextView tvGoodsName;
        TextView noticeTime;
        TextView tvContent;
        TextView tvDate;
        TextView tvQty;
    }
}

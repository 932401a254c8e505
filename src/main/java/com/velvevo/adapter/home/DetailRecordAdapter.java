/*
 * ListView adapter for a detail record list. Each row shows the item name, a ￥ unit price with a
 * quantity suffix when it is not one, and a product image. Rows are recycled through ViewHolder
 * tags, and the image branch clears or reloads on every bind.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.DetailRecordListBean;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class DetailRecordAdapter extends BaseAdapter {

    private final Context mContext;
    private List<DetailRecordListBean> mList;

    public DetailRecordAdapter(Context mContext, List<DetailRecordListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called on it.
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

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.detail_record_list_item, null);
            viewHolder.tvSubject = convertView.findViewById(R.id.detail_record_subject);
            viewHolder.goodsImg = convertView.findViewById(R.id.detail_record_goods_img);
            viewHolder.tvPrice = convertView.findViewById(R.id.detail_record_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvSubject.setText(mList.get(position).getItem_name());

        // Quantity is compared as text, so only exactly "1" drops the suffix; "1.0" takes the
        // multiplied form, and a null quantity throws. For example, price "25" and quantity "3"
        // show ￥ plus the formatted 25.0, then " x 3".
        if (mList.get(position).getQty().equals("1")) {
            // The unit price must be numeric text, or Double.valueOf throws NumberFormatException.
            viewHolder.tvPrice.setText("￥"+ DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getUnit_price())));
        } else {
            viewHolder.tvPrice.setText("￥"+DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getUnit_price())) + " x " + mList.get(position).getQty());
        }


        // Loads only when the URL is neither null nor empty; otherwise the view is cleared to the
        // layout's picture, so a recycled view keeps no earlier image.
        if (mList.get(position).getItem_url_path() != null && !mList.get(position).getItem_url_path().equals("")) {
            Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.goodsImg);
        } else {
            Glide.clear(viewHolder.goodsImg);
            viewHolder.goodsImg.setImageResource(R.mipmap.new_goods_show);
        }

        return convertView;
    }

    class ViewHolder {

        ImageView goodsImg;
        TextView tvSubject;
        TextView tvPrice;
    }
}

/*
 * Lists GoodsSearchBean results in condition_goods_list_item rows with an image, the item name,
 * the item class and a price-per-unit line. getView inflates a row only when no recycled view is
 * supplied, keeps its child views in a ViewHolder on the tag, and rebinds text, image and price on
 * each call. The list is held by reference.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.GoodsSearchBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ConditionGoodsSearchAdapter extends BaseAdapter{
    private List<GoodsSearchBean> mList;
    private Context mContext;

    public ConditionGoodsSearchAdapter(Context mContext, List<GoodsSearchBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            convertView = View.inflate(mContext, R.layout.condition_goods_list_item,null);
            holder.goodsImg = convertView.findViewById(R.id.goods_search_goodsimg);
            holder.tvSubject = convertView.findViewById(R.id.goods_search_subject);
            holder.tvBrand = convertView.findViewById(R.id.goods_search_brand);
            holder.tvPrice = convertView.findViewById(R.id.goods_search_price);
            holder.checkBox = convertView.findViewById(R.id.condition_goods_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSubject.setText(mList.get(position).getItem_name());
        // The brand line shows the item_class value.
        holder.tvBrand.setText(mList.get(position).getItem_class());
        // into() on a recycled ImageView cancels the load still pending for its earlier row, so a
        // late image cannot land on the wrong goods.
        Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodsImg);
        // The price is shown when it is non-zero; otherwise the text is cleared, so a recycled row
        // keeps no earlier price.
        holder.tvPrice.setText("");
        // getPrice returns a boxed value, so the null test must come first; comparing null to 0
        // would unbox it and throw NullPointerException. A null or zero price leaves the cleared
        // text.
        if (mList.get(position).getPrice() != null){
            if (mList.get(position).getPrice() != 0){
               double price = mList.get(position).getPrice();
               // Keeps 2 decimals, rounded to the cent, so 12.5 stays 12.5 and 19.9 stays 19.9.
               price = Math.round(price*100)/100.0;
                // Example: 3.456 becomes Math.round(345.6) = 346, then 3.46, shown as "3.46/"
                // followed by the unit. A whole price such as 10 prints as "10.0", and a null unit
                // prints as "null".
                holder.tvPrice.setText(price+"/"+mList.get(position).getUnit());
            }
        }


        return convertView;
    }

    class ViewHolder {
        ImageView goodsImg;
        TextView tvSubject,tvBrand,tvPrice;
        CheckBox checkBox;

    }

}

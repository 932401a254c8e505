/*
 * ListView adapter for the commission standard list. Each row shows the item name, a product
 * image, a ￥ price built from max_gj, and a small badge for the HIC or FIC plan types. Rows are
 * recycled through ViewHolder tags, so each branch sets every view it touches for every row.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.CommissionStandardBean;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CommissionStandardAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommissionStandardBean> mList;

    public CommissionStandardAdapter(Context mContext, List<CommissionStandardBean> mList) {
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
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated without a parent; the ListView applies its own layout params.
            convertView = View.inflate(mContext, R.layout.commission_standard_list_item, null);
            viewHolder.tvSubject = convertView.findViewById(R.id.commission_standard_subject);
            viewHolder.goodsImg = convertView.findViewById(R.id.commission_standard_goods_img);
            viewHolder.tvMoney = convertView.findViewById(R.id.commission_standard_price);
            viewHolder.smallImg = convertView.findViewById(R.id.commission_standard_small_img);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvSubject.setText(mList.get(position).getItem_name());

        // With a null URL no load is started and the view is cleared to the layout's picture, so a
        // recycled view keeps no image of the previous row.
        if (mList.get(position).getItem_url_path() != null) {
            Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.goodsImg);
        } else {
            Glide.clear(viewHolder.goodsImg);
            viewHolder.goodsImg.setImageResource(R.mipmap.new_goods_show);
        }

        // max_gj arrives as text and is parsed with Double.valueOf, so it must be a number; for
        // example "12.5" becomes 12.5, is formatted by DoubleDotNumberUtils.convert and gets the ￥
        // prefix. Non-numeric text throws NumberFormatException.
        viewHolder.tvMoney.setText("￥"+ DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getMax_gj())));

        // equals is called on the plan type, so it must be non-null; any value other than HIC or
        // FIC hides the badge with INVISIBLE, which keeps its space so text stays aligned across
        // rows.
        if (mList.get(position).getRule_plan_type().equals("HIC")) {
            viewHolder.smallImg.setVisibility(View.VISIBLE);
            viewHolder.smallImg.setImageResource(R.mipmap.hic);
        } else if (mList.get(position).getRule_plan_type().equals("FIC")) {
            viewHolder.smallImg.setVisibility(View.VISIBLE);
            viewHolder.smallImg.setImageResource(R.mipmap.fic);
        } else {
            viewHolder.smallImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {

        ImageView goodsImg;
        TextView tvSubject;
        TextView tvMoney;
        ImageView smallImg;
    }
}

/*
 * ListView adapter shared by product search and new-product listing. Each row shows name, class,
 * image and a price, and the constructor's flag picks the price format: "goods" shows the member
 * price per unit, "new_goods" shows the retail price as a manufacturer's guide price. Rows are
 * recycled through ViewHolder tags.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GoodsSearchAdapter extends BaseAdapter {

    private static final String NEW_GOODS ="new_goods";
    private Context mContext;
    private List<GoodsSearchBean> mList;
    /**
     * GOODS and NEW_GOODS are the only flag values getView matches, using equals.
     */
    private static String GOODS = "goods";
    /**
     * Must be non-null, since getView calls equals on it; with any other value the price view is
     * left untouched.
     */
    private final String flag;

    public GoodsSearchAdapter(Context mContext, List<GoodsSearchBean> mList,String flag) {
        this.mContext = mContext;
        this.mList = mList;
        this.flag=flag;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.goods_list_item, null);
            viewHolder.goodsImg = convertView.findViewById(R.id.goods_search_goodsimg);
            viewHolder.tvSubject = convertView.findViewById(R.id.goods_search_subject);
            viewHolder.tvBrand = convertView.findViewById(R.id.goods_search_brand);
            viewHolder.tvPrice = convertView.findViewById(R.id.goods_search_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvSubject.setText(mList.get(position).getItem_name());
        viewHolder.tvBrand.setText(mList.get(position).getItem_class());
        Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.goodsImg);
        //根据flag区分商品查询和新品展示的价格显示
        if (flag.equals(GOODS)){
            // A null or zero member price clears the view, so a recycled row keeps no earlier price
            // text.
            if (mList.get(position).getMember_price() != null && mList.get(position).getMember_price() != 0) {
                // The member price is a boxed Double, checked for null before the zero comparison
                // unboxes it. For example, 88.0 with unit "件" shows the formatted 88.0 followed by
                // "/件".
                viewHolder.tvPrice.setText(DoubleDotNumberUtils.convert(mList.get(position).getMember_price()) + "/" +mList.get(position).getUnit());
            }else {
                viewHolder.tvPrice.setText("");
            }
        }else if (flag.equals(NEW_GOODS)){
            // New products show the retail price with a fixed label and no unit.
            viewHolder.tvPrice.setText("厂商指导价:￥"+ DoubleDotNumberUtils.convert(mList.get(position).getRetail_price()));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView goodsImg;
        TextView tvSubject;
        TextView tvBrand;
        TextView tvPrice;
    }
}

/*
 * Feeds a ListView of sale records. Each row shows the source code, trade time, total quantity and
 * paid amount, and contains a nested ListView of that sale's goods backed by the inner
 * SaleDetailGoodsAdapter. On every bind a fresh goods adapter is set, the nested list is disabled,
 * and then ListViewUtil.setListViewHeightBasedOnChildren is called on it. Both adapters use the
 * convertView and ViewHolder tag pattern to reuse row views.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.SaleDetailBean;
import com.velvevo.bean.home.SaleDetailGoodsBean;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.ListViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SaleDetailAdapter extends BaseAdapter{
    private List<SaleDetailBean> mList;
    private Context mContext;

    public SaleDetailAdapter(Context context,List<SaleDetailBean> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        ViewHolder viewHolder = null;

        // The first time a row is made, its views, including the nested list, are found and stored
        // in the tag for later reuse.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.sale_detail_list_item,null);
            viewHolder.listView = convertView.findViewById(R.id.listview);
            viewHolder.tvCode = convertView.findViewById(R.id.sale_detail_code);
            viewHolder.tvTime = convertView.findViewById(R.id.sale_detail_time);
            viewHolder.tvFoot = convertView.findViewById(R.id.sale_detail_item_foot);
            viewHolder.tvFootMoney = convertView.findViewById(R.id.sale_detail_item_foot_money);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCode.setText(mList.get(position).getSource_code());
        viewHolder.tvTime.setText(mList.get(position).getTrade_time());
        // The quantity goes inside fixed text, so total_qty 3 reads "共3件商品，实付￥". The amount itself
        // sits in the separate tvFootMoney view.
        viewHolder.tvFoot.setText("共"+mList.get(position).getTotal_qty()+"件商品，实付￥");
        viewHolder.tvFootMoney.setText(DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getTotal_amount())));
        // A new goods adapter is built on every bind, so a reused row always lists the goods of
        // the sale at this position.
        viewHolder.listView.setAdapter(new SaleDetailGoodsAdapter(mList.get(position).getSaleDetailGoodsBeanList()));
        // The nested list is made not clickable, not pressed and disabled, so its rows do not
        // respond to touches inside the outer row.
        viewHolder.listView.setClickable(false);
        viewHolder.listView.setPressed(false);
        viewHolder.listView.setEnabled(false);
        // Called after setAdapter, so the helper works on this sale's goods rather than the
        // previous ones.
        ListViewUtil.setListViewHeightBasedOnChildren(viewHolder.listView);
        return convertView;
    }

    class ViewHolder{
        ListView listView;
        TextView tvCode;
        TextView tvTime;
        TextView tvFoot;
        TextView tvFootMoney;
    }

    /**
     * An inner, non-static class, so it can use the outer adapter's mContext for inflation and
     * Glide. It holds the goods list of one sale.
     */
    class SaleDetailGoodsAdapter extends BaseAdapter{
        private List<SaleDetailGoodsBean> aList;

        public SaleDetailGoodsAdapter(List<SaleDetailGoodsBean> list){
            aList = list;
        }

        @Override
        public int getCount() {
            // Treats a sale with no goods list as empty.
            return aList == null ? 0 : aList.size();
        }

        @Override
        public Object getItem(int position) {
            return aList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            MyViewHolder myViewHolder = null;
            if (convertView == null){
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(mContext,R.layout.sale_detail_goods_item,null);
                myViewHolder.tvGoodsName = convertView.findViewById(R.id.sale_detail_goods_subject);
                myViewHolder.goodsImg= convertView.findViewById(R.id.sale_detail_goods_img);
                myViewHolder.tvPirce = convertView.findViewById(R.id.sale_detail_goods_price);
                convertView.setTag(myViewHolder);
            }else {
                myViewHolder = (MyViewHolder) convertView.getTag();

            }
            myViewHolder.tvGoodsName.setText(aList.get(position).getItem_name());
            // A qty of "1" shows only the unit price. Any other value, such as "2", appends " x 2"
            // after the formatted price.
            if (aList.get(position).getQty().equals("1")){
                myViewHolder.tvPirce.setText("￥"+DoubleDotNumberUtils.convert(Double.valueOf(aList.get(position).getUnit_price())));
            }else {
                myViewHolder.tvPirce.setText("￥"+DoubleDotNumberUtils.convert(Double.valueOf(aList.get(position).getUnit_price()))+" x "+aList.get(position).getQty());
            }

           // Loads only when the goods URL is non-empty. Otherwise a recycled row is cleared to the
           // layout's picture, not the previous goods image.
           if (aList.get(position).getItem_url_path() != null && !aList.get(position).getItem_url_path().equals("")){
               Glide.with(mContext)
                       .load(aList.get(position).getItem_url_path())
                       .diskCacheStrategy(DiskCacheStrategy.ALL)
                       .into(myViewHolder.goodsImg);
           }else {
               Glide.clear(myViewHolder.goodsImg);
               myViewHolder.goodsImg.setImageResource(R.mipmap.new_goods_show);
           }
            return convertView;
        }

        /**
         * Caches the goods row's views in the row's tag.
         */
        class MyViewHolder{
            TextView tvGoodsName;
            ImageView goodsImg;
            TextView tvPirce;
        }
    }
}

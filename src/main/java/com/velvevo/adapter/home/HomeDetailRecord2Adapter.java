/*
 * Binds each goods record to a row showing its image, name and price, and nests an inner list in
 * that row built from the record's gj_list. The outer getView creates a fresh DhAdapter on every
 * bind, then resizes the inner ListView to its children. DhAdapter shares the outer Context to
 * inflate rows and read colours. It picks a label, background colour and icon for each entry from
 * its rule plan type.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.DetailRecordGoodsBean;
import com.velvevo.bean.home.GJBean;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.ListViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HomeDetailRecord2Adapter extends BaseAdapter{
    /**
     * May be null, which getCount reports as zero rows; getItem and getView index it directly, so
     * they run only for positions below getCount.
     */
    private List<DetailRecordGoodsBean> mList;
    private Context mContext;

    public HomeDetailRecord2Adapter(Context context, List<DetailRecordGoodsBean> list){
    this.mContext=context;
    this.mList=list;

    }

    @Override
    public int getCount() {
        return mList==null? 0 :mList.size();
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
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled convertView brings its
        // holder back through the tag set here.
        if (convertView==null){
            holder=new ViewHolder();
        convertView=View.inflate(mContext, R.layout.detail_record_2_list_item,null);
            holder.listView= convertView.findViewById(R.id.detail_record_2_listview);
            holder.goodsImg= convertView.findViewById(R.id.detail_record_goods_img);
            holder.name= convertView.findViewById(R.id.detail_record_subject);
            holder.price= convertView.findViewById(R.id.detail_record_price);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodsImg);
        holder.name.setText(mList.get(position).getItem_name());
        // A quantity of exactly "1" shows the unit price alone, and any other string appends it:
        // price 12.5 with qty "3" gives "￥" + convert(12.5) + " x 3". getQty() must not be null.
        if (mList.get(position).getQty().equals("1")){
            holder.price.setText("￥"+ DoubleDotNumberUtils.convert(mList.get(position).getUnit_price()));
        }else {
            holder.price.setText("￥"+DoubleDotNumberUtils.convert(mList.get(position).getUnit_price())+" x "+mList.get(position).getQty());
        }
        // A new DhAdapter is built on each bind, so a recycled row never keeps the previous
        // record's inner entries; the height call runs after setAdapter so it works on the adapter
        // just set.
        holder.listView.setAdapter(new DhAdapter(mList.get(position).getGj_list()));
        ListViewUtil.setListViewHeightBasedOnChildren(holder.listView);
        return convertView;
    }

    class DhAdapter extends BaseAdapter{
private List<GJBean> aList;

        public DhAdapter(List<GJBean> aList) {
            this.aList = aList;
        }

        @Override
        public int getCount() {
            return aList==null? 0 : aList.size();
        }

        @Override
        public Object getItem(int i) {
            return aList.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            DhViewHolder holder;
            if (convertView==null){
                holder=new DhViewHolder();
                convertView=View.inflate(mContext, R.layout.home_detail_record2_list_list_item,null);
                holder.commissionMoney= convertView.findViewById(R.id.detail_record2_list_list_commission);
                holder.itemBg= convertView.findViewById(R.id.bg);
                holder.img= convertView.findViewById(R.id.detail_record2_list_list_img);
                convertView.setTag(holder);
            }else {
                holder= (DhViewHolder) convertView.getTag();
            }
            // gj arrives as a String and is parsed with Double.valueOf, so it must hold a number;
            // a non-numeric or null value throws. HIC entries are labelled as headquarters
            // commission and FIC entries as store commission, each with its own colour and icon.
            if (aList.get(position).getRule_plan_type().equals("HIC")){
            holder.commissionMoney.setText("总部佣金："+ DoubleDotNumberUtils.convert(Double.valueOf(aList.get(position).getGj())));
                holder.itemBg.setBackgroundColor(mContext.getResources().getColor(R.color.detail_record_HIC));
                holder.img.setImageResource(R.mipmap.hic);
            }else if (aList.get(position).getRule_plan_type().equals("FIC")){
                holder.commissionMoney.setText("门店佣金："+ DoubleDotNumberUtils.convert(Double.valueOf(aList.get(position).getGj())));
                holder.itemBg.setBackgroundColor(mContext.getResources().getColor(R.color.detail_record_FIC));
                holder.img.setImageResource(R.mipmap.fic);
            }

            return convertView;
        }

        class DhViewHolder{
ImageView img;
            TextView commissionMoney;
            RelativeLayout itemBg;

        }

    }
    /**
     * Caches the four views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class  ViewHolder{
        ImageView goodsImg;
        TextView name;
        TextView price;
        ListView listView;



    }
}

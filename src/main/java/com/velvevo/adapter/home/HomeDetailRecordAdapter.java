/*
 * Shows one row per commission record with its trade time and a nested list of that record's
 * goods; tapping a goods entry opens HomeDetailRecord2Activity with that goods bean. The row count
 * comes from mList, but the date and goods are read by position from the static
 * CommissionDetailRecordAcitivty.commissionDetailRecordBeanList. Both lists must therefore hold
 * the same records in the same order. Each bind builds a new MyAdapter for the inner list and
 * resizes that list to its children.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.CommissionDetailGoodsBean;
import com.velvevo.bean.home.CommissionDetailRecordBean;
import com.velvevo.ui.home.CommissionDetailRecordAcitivty;
import com.velvevo.ui.home.HomeDetailRecord2Activity;
import com.velvevo.utils.ListViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HomeDetailRecordAdapter extends BaseAdapter{
    private List<CommissionDetailRecordBean> mList;
    private List<CommissionDetailGoodsBean> goodsList;
    private Context mContext;
    /**
     * Extras key under which the tapped goods bean is stored; the receiving side has to read the
     * same string.
     */
    private static String COMMISSION_DETAIL_GOODS_BEAN="CommissionDetailGoodsBean";

    public HomeDetailRecordAdapter(Context context, List<CommissionDetailRecordBean> list) {
        this.mContext = context;
        this.mList = list;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.home_detail_record_list_item_two, null);
            holder.date = convertView.findViewById(R.id.home_detail_record_date);
            holder.listView = convertView.findViewById(R.id.commission_detail_record_item_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

// Reads from the activity's static list rather than mList, so any position valid for mList must
// also be valid there.
holder.date.setText(CommissionDetailRecordAcitivty.commissionDetailRecordBeanList.get(position).getTrade_time());
        // goodsList is overwritten on every bind, so it only ever holds the goods of the row bound last.
        goodsList=CommissionDetailRecordAcitivty.commissionDetailRecordBeanList.get(position).getList();
        holder.listView.setAdapter(new MyAdapter(goodsList));
        ListViewUtil.setListViewHeightBasedOnChildren(holder.listView);
        // A new listener is set on every bind and replaces the one from the row's earlier binding.
        // It captures the outer position, while i is the tapped entry inside the inner list:
        // tapping the second goods item of record 3 sends list.get(3).getList().get(1).
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("position的位置","" +position);
                Log.e("position的位置2","" +CommissionDetailRecordAcitivty.commissionDetailRecordBeanList);
                Intent intent=new Intent(mContext, HomeDetailRecord2Activity.class);
                Bundle bundle=new Bundle();
               // putSerializable needs the goods bean to implement Serializable. The bean is
               // looked up again from the static list at click time rather than taken from
               // goodsList, which may belong to another row by then.
               bundle.putSerializable(COMMISSION_DETAIL_GOODS_BEAN,CommissionDetailRecordAcitivty.commissionDetailRecordBeanList.get(position).getList().get(i));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
/**
 * Inner adapter for one record's goods. It inflates with the outer mContext and puts the
 * calculation formula text in the view with id home_detail_record_price.
 */
class MyAdapter extends BaseAdapter{

    List<CommissionDetailGoodsBean> aList;

    public MyAdapter(List<CommissionDetailGoodsBean> aList) {
        this.aList = aList;
    }

    @Override
    public int getCount() {

        return aList==null? 0:aList.size();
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
        MyViewHolder holder=null;
        if (convertView==null){
            holder=new MyViewHolder();
            convertView=View.inflate(mContext,R.layout.home_detail_record_list_item_one,null);
            holder.goodImg= convertView.findViewById(R.id.commission_detail_record_goodsimg);
            holder.subject= convertView.findViewById(R.id.home_detail_record_subject);
            holder.calFormula= convertView.findViewById(R.id.home_detail_record_price);
            holder.smallImg= convertView.findViewById(R.id.detai_record_small_img);
            convertView.setTag(holder);
        }else {
            holder= (MyViewHolder) convertView.getTag();
        }
        holder.calFormula.setText(aList.get(i).getCal_formula());
        holder.subject.setText(aList.get(i).getItem_name());
        Glide.with(mContext).load(aList.get(i).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodImg);
        // "HIC" and "FIC" show their icon, and any other type hides it; set each time because a
        // recycled view may have been hidden. getRule_plan_type() must not be null.
        if (aList.get(i).getRule_plan_type().equals("HIC")){
            holder.smallImg.setVisibility(View.VISIBLE);
            holder.smallImg.setImageResource(R.mipmap.hic);
        }else if (aList.get(i).getRule_plan_type().equals("FIC")){
            holder.smallImg.setVisibility(View.VISIBLE);
            holder.smallImg.setImageResource(R.mipmap.fic);
        }else {
            holder.smallImg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
   class MyViewHolder{
        ImageView goodImg;
        TextView subject;
        TextView calFormula;
        ImageView smallImg;


    }
}
    /**
     * Holds the date view and the nested ListView of a recycled outer row.
     */
    class ViewHolder{
        TextView date;
        ListView listView;
    }

}

/*
 * Feeds the home screen grid a fixed menu of nine cells, each an icon and a label. getView
 * inflates a new cell or reuses a recycled one through its ViewHolder tag, then fills both views
 * from the same index of two parallel arrays.
 */
package com.velvevo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;

public class HomeGridviewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Icons and labels are paired by index, so both arrays must keep the same order and length;
     * getCount reads only this array, so an icon without a label would throw
     * ArrayIndexOutOfBoundsException in getView.
     */
    private int[] imageResIds = {R.mipmap.new_goods_show,R.mipmap.new_goods_search, R.mipmap.new_invitation_member, R.mipmap.new_sale_note,
            R.mipmap.new_my_commission, R.mipmap.new_my_performance, R.mipmap.new_data_analysis,
            R.mipmap.new_verification_card, R.mipmap.new_training};
    private String[] stringMsg = {"新品展示","商品查询", "邀请会员", "销售笔记", "我的佣金", "我的业绩","数据分析", "核销卡券", "培训"};

    public HomeGridviewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed icon resource id, not the label.
        return imageResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positoin, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new cell stores its holder as the view tag; a recycled cell reads it back, so
        // findViewById runs only once per cell.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.home_gridview_item, null);
            viewHolder.img = convertView.findViewById(R.id.home_gridview_img);
            viewHolder.textView = convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.img.setImageResource(imageResIds[positoin]);

        viewHolder.textView.setText(stringMsg[positoin]);

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView textView;
    }
}

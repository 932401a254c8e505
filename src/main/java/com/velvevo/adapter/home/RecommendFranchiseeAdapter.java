/*
 * Feeds a ListView with JoinBean rows that show name, telephone, progress text, province, city and
 * registration date. A red dot appears when the progress reads "洽谈中". getView inflates a row only
 * when no reusable view is passed in, and caches that row's views in a ViewHolder stored as the
 * view's tag. Reused rows are refilled from getItem.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.JoinBean;

import java.util.List;

public class RecommendFranchiseeAdapter extends BaseAdapter {

    private Context mContext;
    private List<JoinBean> mList;

    public RecommendFranchiseeAdapter(Context context,List<JoinBean> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list can be shown before data is set.
        return mList ==null ? 0: mList.size();
    }

    @Override
    public JoinBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than identifying a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when none is offered for reuse. Its views are found once here
        // and reached later through the tag.
        if (convertView  == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_join,null);
            viewHolder.tvNumber = convertView.findViewById(R.id.tv_join_num);
            viewHolder.tvName = convertView.findViewById(R.id.tv_join_name);
            viewHolder.tvDes = convertView.findViewById(R.id.tv_join_des);
            viewHolder.tvProvice = convertView.findViewById(R.id.tv_province);
            viewHolder.tvCity = convertView.findViewById(R.id.tv_city);
            viewHolder.tvDate = convertView.findViewById(R.id.tv_datetime);
            viewHolder.dotRed = convertView.findViewById(R.id.img_dot_red);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JoinBean joinInfo = getItem(position);
        viewHolder.tvName.setText(joinInfo.getName());
        viewHolder.tvNumber.setText(joinInfo.getTelephone());
        viewHolder.tvDes.setText(joinInfo.getProgress());
        viewHolder.tvProvice.setText(joinInfo.getProvince_name());
        viewHolder.tvCity.setText(joinInfo.getCity_name());
        viewHolder.tvDate.setText(joinInfo.getRegdate());
        // The check reads back the text just set, trimmed. An exact "洽谈中" shows the dot, and
        // anything else, including empty, hides it. Both branches set visibility, so a reused row
        // never keeps an old dot.
        if (viewHolder.tvDes.getText().toString().trim().equals("洽谈中")){
            viewHolder.dotRed.setVisibility(View.VISIBLE);
        }else{
            viewHolder.dotRed.setVisibility(View.GONE);
        }
        return convertView;
    }



    /**
     * Static, so it holds no reference to the adapter. Each instance lives as the tag of one row
     * view.
     */
    static class ViewHolder{
        TextView tvNumber;
        TextView tvName;
        TextView tvProvice;
        TextView tvCity;
        TextView tvDate;
        TextView tvDes;
        ImageView dotRed;
    }
}

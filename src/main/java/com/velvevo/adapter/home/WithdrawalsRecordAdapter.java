/*
 * Feeds a ListView of withdrawal records. Each row shows the date, the amount with a ￥ prefix and
 * one of three status labels chosen by audit status. getView inflates a row only when none can be
 * reused, and caches its views in a ViewHolder tag.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.WithdrawalsRecordBean;
import com.velvevo.utils.DoubleDotNumberUtils;

import java.util.List;

public class WithdrawalsRecordAdapter extends BaseAdapter{

    private Context mContext;
    private List<WithdrawalsRecordBean> mList;

    public WithdrawalsRecordAdapter(Context context,List<WithdrawalsRecordBean> list){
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

        // Views are found once per new row and reached through the tag afterwards.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.withdrawals_record_list_item,null);
            viewHolder.settled = convertView.findViewById(R.id.withdrawals_record_settled);
            viewHolder.waitReviewed = convertView.findViewById(R.id.withdrawals_record_wait_reviewed);
            viewHolder.statusFail = convertView.findViewById(R.id.withdrawals_record_fail);
            viewHolder.time = convertView.findViewById(R.id.withdrawals_record_date);
            viewHolder.money = convertView.findViewById(R.id.withdrawals_record_money);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.time.setText(mList.get(position).getWithdrawals_time());
        // The amount is formatted by DoubleDotNumberUtils.convert and then prefixed with ￥.
        viewHolder.money.setText("￥"+ DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getWithdrawals_val())));
        // Status "1" shows only waitReviewed, "2" only settled, and "3" only statusFail. Each
        // branch sets all three labels, so a reused row shows one. Any other code changes none of
        // them.
        if (mList.get(position).getAudit_status().equals("1")){
            viewHolder.waitReviewed.setVisibility(View.VISIBLE);
            viewHolder.statusFail.setVisibility(View.GONE);
            viewHolder.settled.setVisibility(View.GONE);
        }else if (mList.get(position).getAudit_status().equals("2")){
            viewHolder.settled.setVisibility(View.VISIBLE);
            viewHolder.statusFail.setVisibility(View.GONE);
            viewHolder.waitReviewed.setVisibility(View.GONE);
        }else if (mList.get(position).getAudit_status().equals("3")){
            viewHolder.settled.setVisibility(View.GONE);
            viewHolder.statusFail.setVisibility(View.VISIBLE);
            viewHolder.waitReviewed.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the date, amount and three status labels of one row.
     */
    class ViewHolder{
        TextView time;
        TextView money;
        TextView settled;
        TextView waitReviewed;
        TextView statusFail;
    }
}

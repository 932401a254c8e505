/*
 * Binds pending commission entries to rows showing date, kind label, kind icon and an amount in
 * yuan. getView keeps the four views in a holder stored in the row's tag, so lookups run once per
 * inflated row. The HIC check sets text and icon together, so a recycled row never keeps the other
 * kind's look.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.utils.DoubleDotNumberUtils;

import java.util.List;

/**
 * Lists pending-settlement commission: the trade day, the HIC/FIC kind and the amount.
 */
public class PendingSettlementCommissionAdapter extends BaseAdapter {

    private Context mContext;
    private List<PendingSettlementCommissionBean> mList;

    public PendingSettlementCommissionAdapter(Context context, List<PendingSettlementCommissionBean> list) {
        mContext = context;
        mList = list;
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
            convertView = View.inflate(mContext, R.layout.pending_settlement_commission_list_item, null);
            viewHolder.time = convertView.findViewById(R.id.pending_settlement_commission_date);
            viewHolder.type = convertView.findViewById(R.id.pending_settlement_commission_type);
            viewHolder.money = convertView.findViewById(R.id.pending_settlement_commission_money);
            viewHolder.img = convertView.findViewById(R.id.pending_settlement_commission_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PendingSettlementCommissionBean bean = mList.get(position);
        viewHolder.time.setText(bean.get_trade_time());
        // getGj must hold a decimal number, because Double.valueOf throws on null or other text.
        // The parsed value passes through DoubleDotNumberUtils.convert before the ￥ sign is put in
        // front.
        viewHolder.money.setText("￥" + DoubleDotNumberUtils.convert(Double.valueOf(bean.getGj())));
        // Only the exact string "HIC" gives the headquarters label and icon. Any other value, null
        // included, shows the store label and icon. Example: "FIC" or "" shows 门店佣金.
        if ("HIC".equals(bean.getRule_plan_type())) {
            viewHolder.type.setText("总部佣金");
            viewHolder.img.setImageResource(R.mipmap.hic);
        } else {
            viewHolder.type.setText("门店佣金");
            viewHolder.img.setImageResource(R.mipmap.fic);
        }
        return convertView;
    }

    /**
     * View cache for one row, filled once at inflate time.
     */
    class ViewHolder {
        TextView time;
        TextView type;
        TextView money;
        ImageView img;
    }
}

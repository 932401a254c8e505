/*
 * RecyclerView adapter for commission plan details: a source label from the plan type, the
 * validity range, plan code and subject, then up to four tiered price lines. The tiers cascade:
 * gj_1 to gj_4 are checked in order, and an empty string at one level hides that line and every
 * later one, so a plan with only gj_1 and gj_2 shows two lines. Each tier's quantity range is
 * built from the neighbouring qty_range bounds, and each price is shown per unit.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.CommissionDetailBean;
import com.velvevo.utils.DoubleDotNumberUtils;

import java.util.List;

public class CommissionStandardDetailAdapter extends RecyclerView.Adapter<CommissionStandardDetailAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CommissionDetailBean> mList;

    public CommissionStandardDetailAdapter(Context mContext, List<CommissionDetailBean> mList) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.commission_standard_detail_list_item,parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only HIC and FIC set a label here; for any other type the text is not set by this
        // method.
        if (mList.get(position).getRule_plan_type().equals("HIC")){
            holder.tvType.setText("总部佣金");
        }else if (mList.get(position).getRule_plan_type().equals("FIC")) {
            holder.tvType.setText("加盟商佣金");
        }

        // Start and end are joined as they arrive, with a ～ between them.
        holder.tvTime.setText(mList.get(position).getYmd_str() + "～" + mList.get(position).getYmd_end());
        holder.tvNumber.setText(mList.get(position).getRule_plan_cd());
        holder.tvName.setText(mList.get(position).getRule_plan_subject());
        // Each gj value must be "" or numeric text: null throws at equals, and text such as "abc"
        // throws NumberFormatException in parseDouble.
        if (mList.get(position).getGj_1().equals("")){
            holder.lineFour.setVisibility(View.GONE);
            holder.lineTwo.setVisibility(View.GONE);
            holder.lineThree.setVisibility(View.GONE);
            holder.lineOne.setVisibility(View.GONE);
        }else {
            double gj1 = Double.parseDouble(mList.get(position).getGj_1());
            holder.lineOne.setVisibility(View.VISIBLE);
            holder.onePrice.setText("￥"+DoubleDotNumberUtils.convert(gj1) + "/" + mList.get(position).getUnit());
            // With a single tier, oneRange is hidden, so the first line shows only the price.
            if (mList.get(position).getGj_2().equals("")){
                holder.oneRange.setVisibility(View.GONE);
                holder.lineFour.setVisibility(View.GONE);
                holder.lineTwo.setVisibility(View.GONE);
                holder.lineThree.setVisibility(View.GONE);
            }else {
                double gj2 = Double.parseDouble(mList.get(position).getGj_2());
                holder.oneRange.setVisibility(View.VISIBLE);
                // Ranges chain: tier one is 0 to r1, tier two r1 to r2, and so on. With qty_range
                // values 10, 50 and 100 and three prices, the lines read 0-10, 10-50 and 50-100.
                holder.oneRange.setText("0-"+mList.get(position).getQty_range_1());
                holder.lineTwo.setVisibility(View.VISIBLE);
                holder.twoPrice.setText("￥"+DoubleDotNumberUtils.convert(gj2) + "/" + mList.get(position).getUnit());
                holder.twoRange.setText(mList.get(position).getQty_range_1() + "-" + mList.get(position).getQty_range_2());
                // Reached only when two tiers exist; an empty gj_3 hides lines three and four.
                if (mList.get(position).getGj_3().equals("")){
                    holder.lineThree.setVisibility(View.GONE);
                    holder.lineFour.setVisibility(View.GONE);
                }else {
                    double gj3 = Double.parseDouble(mList.get(position).getGj_3());
                    holder.threeRange.setText(mList.get(position).getQty_range_2() + "-" + mList.get(position).getQty_range_3());
                    holder.lineThree.setVisibility(View.VISIBLE);
                    holder.threePrice.setText("￥"+DoubleDotNumberUtils.convert(gj3) + "/" + mList.get(position).getUnit());
                    // The fourth tier is shown only when all three earlier prices were present.
                    if (mList.get(position).getGj_4().equals("")) {
                        holder.lineFour.setVisibility(View.GONE);
                    }else {
                        double gj4 = Double.parseDouble(mList.get(position).getGj_4());
                        holder.fourRange.setText(mList.get(position).getQty_range_3() + "-" + mList.get(position).getQty_range_4());
                        holder.lineFour.setVisibility(View.VISIBLE);
                        holder.fourPrice.setText("￥"+DoubleDotNumberUtils.convert(gj4) + "/" + mList.get(position).getUnit());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvTime;
        TextView tvNumber;
        TextView tvName;
        /**
         * Field types match the layout: the first line is a RelativeLayout and the others are
         * LinearLayouts, so a type change in the XML would throw ClassCastException here.
         */
        RelativeLayout lineOne;
        LinearLayout lineTwo;
        LinearLayout lineThree;
        LinearLayout lineFour;
        TextView oneRange;
        TextView twoRange;
        TextView threeRange;
        TextView fourRange;
        TextView onePrice;
        TextView twoPrice;
        TextView threePrice;
        TextView fourPrice;

        public MyViewHolder(View view) {
            super(view);

            tvType = view.findViewById(R.id.commission_detail_origin);
            tvTime = view.findViewById(R.id.commission_detail_time);
            tvNumber = view.findViewById(R.id.commission_detail_number);
            tvName = view.findViewById(R.id.detail_record_name);
            lineOne = view.findViewById(R.id.gj_one_range_line);
            lineTwo = view.findViewById(R.id.gj_two_range_line);
            lineThree = view.findViewById(R.id.gj_three_range_line);
            lineFour = view.findViewById(R.id.gj_four_range_line);
            oneRange = view.findViewById(R.id.gj_one_range);
            twoRange = view.findViewById(R.id.gj_two_range);
            threeRange = view.findViewById(R.id.gj_three_range);
            fourRange = view.findViewById(R.id.gj_four_range);
            onePrice = view.findViewById(R.id.gj_one_price);
            twoPrice = view.findViewById(R.id.gj_two_price);
            threePrice = view.findViewById(R.id.gj_three_price);
            fourPrice = view.findViewById(R.id.gj_four_price);
        }
    }

}

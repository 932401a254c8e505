/*
 * Binds achievement-target beans to RecyclerView rows. Each row shows an icon and target value
 * chosen by a type code, the bonus, the completion-percentage text and a progress bar. The
 * percentage string is parsed into a fraction. A background thread then raises the bar from zero
 * to that fraction of 10000 in 2001 steps, each at least 1 ms apart. Row views are looked up once
 * in MyViewHolder and reused across binds.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.PerformanceReachBean;
import com.velvevo.utils.DoubleDotNumberUtils;

import java.util.List;

public class PerformanceReachAdapter extends RecyclerView.Adapter<PerformanceReachAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<PerformanceReachBean> mList;


    public PerformanceReachAdapter(Context context,List<PerformanceReachBean> list){
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public PerformanceReachAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.performancereach_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PerformanceReachAdapter.MyViewHolder holder, int position) {
        // Empties the bar before the new row's values are applied, so a reused holder starts its
        // animation from zero.
        holder.progressBar.setMax(0);
        holder.progressBar.setProgress(0);
        // Type codes "1", "2" and "4" show the target as money, while "3" and "5" show a count
        // with the 件 suffix. Any other code sets neither the text nor the icon.
        if (mList.get(position).getType().equals("1")){
            holder.money.setText("￥"+ DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getTarget_val())));
            holder.reachImg.setImageResource(R.mipmap.achievment_sale_volume);
        }else if (mList.get(position).getType().equals("2")){
            holder.money.setText("￥"+DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getTarget_val())));
            holder.reachImg.setImageResource(R.mipmap.achievment_goods_sale);
        }else if (mList.get(position).getType().equals("3")){
            // The int cast drops the fraction, so a target of 12.9 displays as "12件".
            int target_qty = (int) mList.get(position).getTarget_val();
            holder.money.setText(target_qty+"件");
            holder.reachImg.setImageResource(R.mipmap.achievment_goods_num);
        }else if (mList.get(position).getType().equals("4")){
            holder.money.setText("￥"+DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getTarget_val())));
            holder.reachImg.setImageResource(R.mipmap.achievment_brand_sale);
        }else if (mList.get(position).getType().equals("5")){
            int target_qty = (int) mList.get(position).getTarget_val();
            holder.money.setText(target_qty+"件");
            holder.reachImg.setImageResource(R.mipmap.achievment_brand_num);
        }
        // The bonus gets the same formatting as the money targets, prefixed by "奖金:￥".
        holder.target.setText("奖金:￥"+DoubleDotNumberUtils.convert(Double.valueOf(mList.get(position).getBonus())));
        holder.percent.setText(mList.get(position).getPercent_complete());
        String percentText = mList.get(position).getPercent_complete();
        // Takes the text before the first "%" and divides it by 100, so "85.5%" becomes 0.855. A
        // string with no "%" gives indexOf -1, and substring then throws.
        final float result = (float) (new Float(percentText.substring(0, percentText.indexOf("%"))).floatValue()/100.0);
        Log.e("转换小数点后的值",""+result);
        // A maximum of 10000 keeps two decimals of percent, so 0.855 maps to 8550 rather than 85.
        holder.progressBar.setMax(10000);
        final int currentPro = (int) mList.get(position).getAchievement_val();
        // The animation runs off the main thread, so binding returns at once. holder and result
        // are final so that the Runnable can capture them. The loop takes at least 2001 ms because
        // of the sleep in each step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int k =0;k<=2000;k++){
                    try{
                        Thread.sleep(1);
                    }catch (InterruptedException e){
                        Log.e("有误","------");
                        e.printStackTrace();
                    }
                    // k reaches 2000, so the bar ends on the full value. For example, 0.855 ends
                    // at 8550.
                    int progress= (int) (10000*result*k/2000);
                    holder.progressBar.setProgress(progress);
                }
                Log.e("几次","------"+currentPro);
            }
        }).start();

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the row views found once at inflation time and reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ProgressBar progressBar;
        TextView money;
        TextView target;
        TextView percent;
        ImageView reachImg;

        public MyViewHolder(View v){
            super(v);
            progressBar = v.findViewById(R.id.performance_reach_progressbar);
            money = v.findViewById(R.id.performance_reach_price);
            target = v.findViewById(R.id.performance_reach_target);
            percent = v.findViewById(R.id.performance_reach_percent);
            reachImg = v.findViewById(R.id.performance_reach_img);
        }
    }
}

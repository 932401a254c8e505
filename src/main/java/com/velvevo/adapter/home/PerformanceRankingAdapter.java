/*
 * Binds a list of PerformanceRankingBean entries to RecyclerView rows that show a guide name, a
 * round avatar and a rank marker. onCreateViewHolder inflates a row, and MyViewHolder looks up its
 * four views once. onBindViewHolder then fills those views from the bean at the given position.
 * Ranks "1" to "3" show a medal image, and every other rank shows its number as text.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.PerformanceRankingBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

public class PerformanceRankingAdapter extends RecyclerView.Adapter<PerformanceRankingAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<PerformanceRankingBean> mList;


    /**
     * Keeps the caller's list by reference, so later changes to it show after the adapter is
     * notified. The inflater is built once here and reused for every row.
     */
    public PerformanceRankingAdapter(Context context,List<PerformanceRankingBean> list){
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public PerformanceRankingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.performanceranking_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PerformanceRankingAdapter.MyViewHolder holder, int position) {
        // Each bind reads the bean again with mList.get(position), so the position must be within
        // the list's current size.
        holder.tvName.setText(mList.get(position).getGuide_name());
        //设置导购头像
        Glide.with(mContext)
                .load(mList.get(position).getAvatar_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext))
                .placeholder(R.mipmap.guide_man_img)
                .into(holder.guideImg);
        // ranking_no is compared as a string. "1", "2" and "3" pick rank_one, rank_two and
        // rank_three. Any other value, such as "4", hides the image and writes that raw string
        // into tvNum.
        if (mList.get(position).getRanking_no().equals("1")){
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.mipmap.rank_one);
        }else if (mList.get(position).getRanking_no().equals("2")){
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.mipmap.rank_two);
        }else if (mList.get(position).getRanking_no().equals("3")){
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.mipmap.rank_three);
        }else {
            holder.rankImg.setVisibility(View.GONE);
            holder.tvNum.setText(mList.get(position).getRanking_no());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's views so that binding does not search the view tree each time a row is
     * reused.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView guideImg;
        TextView tvNum;
        ImageView rankImg;

        public MyViewHolder(View v){
            super(v);
            tvName = v.findViewById(R.id.performance_ranking_guide_name);
            guideImg = v.findViewById(R.id.performance_ranking_guide_img);
            tvNum = v.findViewById(R.id.performaance_ranking_no);
            rankImg = v.findViewById(R.id.rank_fore_in_three);
        }
    }
}

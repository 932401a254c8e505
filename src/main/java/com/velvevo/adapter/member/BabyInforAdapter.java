/*
 * Fills one baby_infor_item per BabyInforBean with a name, the birthday text and a round icon.
 * onCreateViewHolder inflates the row and caches its three views in MyViewHolder. onBindViewHolder
 * then picks the icon from local drawables: an inutero value of "1" wins over sex, then a sex of
 * "1" gives the boy drawable and any other value the girl drawable.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.BabyInforBean;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

public class BabyInforAdapter extends RecyclerView.Adapter<BabyInforAdapter.MyViewHolder> {
    private Context mContext;
    private List<BabyInforBean> mList;
    private LayoutInflater inflater;

    public BabyInforAdapter(Context mContext, List<BabyInforBean> list) {
        this.mContext = mContext;
        // The inflater is created once from the constructor's context and reused for every holder.
        inflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the item's layout params without adding the
        // view twice.
        View view = inflater.inflate(R.layout.baby_infor_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.babyName.setText(mList.get(position).getName());
        holder.babyTime.setText(mList.get(position).getBirthday());
        // equals is called on the bean's value, so a null inutero value, or a null sex once that
        // branch is reached, throws NullPointerException during binding.
        if (mList.get(position).getInutero().equals("1")){
            Glide.with(mContext).load(R.drawable.huai_yun).transform(new CircleTransform(mContext)).into(holder.babyImg);
        }else {
            if (mList.get(position).getSex().equals("1")){
                Glide.with(mContext).load(R.drawable.baby_boy).transform(new CircleTransform(mContext)).into(holder.babyImg);
            }else {
                Glide.with(mContext).load(R.drawable.baby_girl).transform(new CircleTransform(mContext)).into(holder.babyImg);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView babyName;
        TextView babyTime;
        ImageView babyImg;
        public MyViewHolder(View view) {
            super(view);
            babyName = view.findViewById(R.id.baby_name);
            babyTime = view.findViewById(R.id.baby_date);
            babyImg = view.findViewById(R.id.baby_img);
        }
    }

}

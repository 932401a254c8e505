/*
 * RecyclerView adapter listing commission categories, each row showing a category name and an
 * image loaded by Glide. The list is kept by reference, so the caller changes it and then calls
 * the adapter's notify methods; each ViewHolder caches its two views when it is created.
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
import com.velvevo.bean.home.CommissionCategoryBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CategoryFragmentAdapter extends RecyclerView.Adapter<CategoryFragmentAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * May be null; getItemCount then reports zero rows and no bind happens.
     */
    private List<CommissionCategoryBean> mList;

    public CategoryFragmentAdapter(Context mContext, List<CommissionCategoryBean> mList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the parent supplies layout params, and RecyclerView
        // adds the view itself.
        View view = inflater.inflate(R.layout.category_fragment_list_item,parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tvCategoryName.setText(mList.get(position).getCat_name_1());

        // DiskCacheStrategy.ALL keeps both the source image and the resized result on disk, so a
        // scrolled-back row reloads from cache.
        Glide.with(mContext).load(mList.get(position).getCat_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.categoryImg);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategoryName;
        ImageView categoryImg;
        public MyViewHolder(View view) {
            super(view);
            tvCategoryName = view.findViewById(R.id.category_fragment_name);
            categoryImg = view.findViewById(R.id.category_fragment_img);
        }
    }
}

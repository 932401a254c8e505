/*
 * Binds a list of InforListBean entries to guide_listview_item rows of an AdapterView. getView
 * inflates a row only when no recycled view is given, caches its child views in a ViewHolder
 * stored as the view's tag, and then fills subject, publish date, excerpt, a colored category
 * label and a Glide-loaded thumbnail on every call. The list is held by reference, not copied.
 */
package com.velvevo.adapter.information;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.infor.InforListBean;
import com.velvevo.view.BorderTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GuideInformationAdaper extends BaseAdapter{

    private final List<InforListBean> mList;
    private final Context mContext;

    public GuideInformationAdaper(Context mContext, List<InforListBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row gets the cached
        // holder back from its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.guide_listview_item,null);
            holder.titleName = convertView.findViewById(R.id.guide_infor_subject);
            holder.categoryName = convertView.findViewById(R.id.guide_infor_symbol_img);
            holder.excerpt = convertView.findViewById(R.id.guide_infor_excerpt);
            holder.time = convertView.findViewById(R.id.guide_infor_time);
            holder.thumbnailImg = convertView.findViewById(R.id.guide_infor_thumbnail_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleName.setText(mList.get(position).getSubject());
        holder.time.setText(mList.get(position).getPublish_date());
        holder.excerpt.setText(mList.get(position).getExcerpt());
        // One color string drives both border and text. A string Color.parseColor cannot read
        // throws IllegalArgumentException, and a null one fails too, which aborts binding of the
        // row.
        holder.categoryName.setBorderColor(Color.parseColor(mList.get(position).getColor()));
        holder.categoryName.setText(mList.get(position).getCategory_name());
        holder.categoryName.setTextColor(Color.parseColor(mList.get(position).getColor()));

        // DiskCacheStrategy.ALL caches both the source and the resized image on disk, and into()
        // on a recycled ImageView replaces any load still pending for its earlier row.
        Glide.with(mContext).load(mList.get(position).getThumbnail_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnailImg);


        return convertView;
    }

    class ViewHolder {
        TextView titleName,excerpt,time;
        BorderTextView categoryName;
        ImageView thumbnailImg;
    }

}

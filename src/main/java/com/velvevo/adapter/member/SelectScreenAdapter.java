/*
 * Shows a fixed list of ten condition kinds as plain text rows and passes the tapped kind's label
 * to the listener set through setOnItemClickListener. The label itself is the tag, so receivers
 * must match these exact strings.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The kinds of smart-group condition; a tap reports the tapped kind.
 */
public class SelectScreenAdapter extends RecyclerView.Adapter<SelectScreenAdapter.MyViewHolder> {
    /**
     * The array order is the row order, and its length is the item count.
     */
    private static final String[] ITEMS = {"消费金额", "购买次数", "一段时间内购买过", "一段时间内未购买", "指定商品",
            "指定品牌", "指定品类", "指定属性", "宝宝性别", "宝宝年龄"};
    private LayoutInflater inflater;
    private onRecyclerViewItemClickListener listener;

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View v, String tag);
    }

    public SelectScreenAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 is a single TextView with id text1.
        return new MyViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text.setText(ITEMS[position]);
        // A fresh click listener on each bind captures the position bound now, so a recycled row
        // reports its current kind. Taps made before a listener is set are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, ITEMS[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ITEMS.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public MyViewHolder(View view) {
            super(view);
            text = view.findViewById(android.R.id.text1);
        }
    }
}

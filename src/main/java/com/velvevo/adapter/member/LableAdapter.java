/*
 * Feeds a RecyclerView with tag strings, one lable_list_item view per string, writing each string
 * into its text view on bind. A null list yields no items.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvevo.R;

import java.util.ArrayList;

/**
 * Horizontal row of a member's tags.
 */
public class LableAdapter extends RecyclerView.Adapter<LableAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<String> mList;

    public LableAdapter(Context context, ArrayList<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item take its layout params from the
        // RecyclerView, which attaches the view itself.
        return new MyViewHolder(inflater.inflate(R.layout.lable_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.lableName.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the text view, looked up once per created item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lableName;

        public MyViewHolder(View view) {
            super(view);
            lableName = view.findViewById(R.id.lable_item_text);
        }
    }
}

/*
 * RecyclerView adapter for the data analysis list. It takes only a Context and no data source, and
 * always shows eight rows, each binding the same fixed text to the subject view. The holder caches
 * four child views when each item is inflated.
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

public class DataAnalysisAdapter extends RecyclerView.Adapter<DataAnalysisAdapter.MyViewHolder> {

    private final Context mContext;
    private final LayoutInflater inflater;

    public DataAnalysisAdapter( Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dataanalysis_list_item, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvSubject.setText("小猪威比最可爱");
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at eight, whatever data the screen has.
        return 8;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubject;
        TextView tvBrand;
        TextView tvPrice;
        ImageView goodsImg;

        /**
         * Views are looked up once per inflated item, so binding never searches the view tree.
         */
        public MyViewHolder(View view) {
            super(view);

            tvSubject = view.findViewById(R.id.data_analysis_subject);
            tvBrand = view.findViewById(R.id.data_analysis_brand);
            tvPrice = view.findViewById(R.id.data_analysis_price);
            goodsImg = view.findViewById(R.id.data_analysis_goodsimg);
        }
    }
}

/*
 * Feeds a list widget with one row per MemberBean. getView inflates or reuses a row, loads the
 * avatar through Glide with a circular transform, sets the name, toggles a badge and fills a
 * nested horizontal RecyclerView with the member's tags. It builds a fresh LableAdapter on every
 * bind, and LableAdapter reads the outer mContext, so it can only be created from an adapter
 * instance.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.MemberBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

public class SaleNoteMemberListAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, not copied; null is allowed and reads as an empty
     * list through getCount.
     */
    private List<MemberBean> mList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Overwritten on each getView call, so it only refers to the tag adapter of the most recently
     * bound row.
     */
    private LableAdapter adapter;


    public SaleNoteMemberListAdapter(Context mContext, List<MemberBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null view means no recycled row was offered, so the layout is inflated and its child
        // views are cached in a ViewHolder stored as the tag; a recycled row reuses that holder
        // and skips the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.sale_note_member_list, null);
            viewHolder.memberHeadImg = view.findViewById(R.id.member_head_img);
            viewHolder.tvName = view.findViewById(R.id.member_name);
            viewHolder.recyclerView = view.findViewById(R.id.member_list_item_recyclerview);
            viewHolder.isNewMember = view.findViewById(R.id.is_new_member_img);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Sex code "1" picks the man placeholder and any other non-null value picks the woman one;
        // getMember_sex() must not return null here because equals is called on it.
        if (mList.get(i).getMember_sex().equals("1")) {
            Glide.with(mContext).load(mList.get(i).getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_man_img).transform(new CircleTransform(mContext)).into(viewHolder.memberHeadImg);
        } else {
            Glide.with(mContext).load(mList.get(i).getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(mContext)).into(viewHolder.memberHeadImg);
        }
        viewHolder.tvName.setText(mList.get(i).getMember_name());
        // Both branches set visibility because a recycled row keeps whatever its previous member
        // left: "0" hides the badge and any other value shows it.
        if (mList.get(i).getIsNewMember().equals("0")) {
            viewHolder.isNewMember.setVisibility(View.GONE);
        } else {
            viewHolder.isNewMember.setVisibility(View.VISIBLE);
        }
        viewHolder.recyclerView.setClickable(false);
        viewHolder.recyclerView.setPressed(false);
        viewHolder.recyclerView.setEnabled(false);
        // A new LinearLayoutManager and a new LableAdapter are attached on every bind, replacing
        // the ones left by the row's previous member.
        initRecyclerView(viewHolder.recyclerView);
        adapter = new LableAdapter(mList.get(i).getTags());
        viewHolder.recyclerView.setAdapter(adapter);
        return view;
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(mContext);//创建布局管理
        recyclerView.setLayoutManager(myLinearLayoutManager);
        myLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向布局
    }

    public class LableAdapter extends RecyclerView.Adapter<LableAdapter.MyViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(mContext);
        private String[] aList;

        public LableAdapter(String[] tags) {
            this.aList = tags;
        }

        @Override
        public LableAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false so the item gets layout params from parent while RecyclerView
            // adds it itself.
            View view = inflater.inflate(R.layout.lable_list_item, parent, false);
            return new LableAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LableAdapter.MyViewHolder holder, int position) {
            holder.lableName.setText(aList[position]);
        }

        @Override
        public int getItemCount() {
            return null == aList ? 0 : aList.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView lableName;

            public MyViewHolder(View view) {
                super(view);
                lableName = view.findViewById(R.id.lable_item_text);
            }
        }
    }


    class ViewHolder {
        ImageView memberHeadImg;
        TextView tvName;
        RecyclerView recyclerView;
        ImageView isNewMember;
    }
}

/*
 * Shows members as checkable rows with an avatar chosen by sex, a name, a horizontal RecyclerView
 * of tag labels and a CheckBox. Checked state lives in a map keyed by row position rather than in
 * the row views, so a recycled row gets the right state back. getView also copies that state into
 * each MemberBean through setCheck, so callers can read the selection from the list. Each bind
 * gives the row's RecyclerView a new horizontal layout manager and a new LableAdapter over that
 * member's tag strings.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.MemberBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMemberAdapter extends BaseAdapter{
    private List<MemberBean> mList;
    private Context mContext;
    /**
     * Holds only the LableAdapter built by the latest getView call; each row's RecyclerView keeps
     * its own.
     */
    private LableAdapter adapter;
    // 记录已勾选的条目位置
    private Map<Integer,Boolean> map = new HashMap<>();

    public AddMemberAdapter(Context mContext, List<MemberBean> list) {
        this.mContext = mContext;
        this.mList = list;
        // map is initialized at its declaration, so this check always passes and the clear runs on
        // a map that is still empty.
        if (map != null){
            map.clear();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.edit_member_list_item,null);
            holder.memberHeadImg = convertView.findViewById(R.id.member_head_img);
            holder.tvName = convertView.findViewById(R.id.member_name);
            holder.recyclerView = convertView.findViewById(R.id.member_list_item_recyclerview);
            holder.checkBox = convertView.findViewById(R.id.edit_member_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A sex value of "2" selects the man placeholder; any other value, including an empty
        // string, selects the woman placeholder. A null sex throws NullPointerException.
        if (mList.get(position).getMember_sex().equals("2")){
            Glide.with(mContext).load(mList.get(position).getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_man_img)
                    .transform(new CircleTransform(mContext))
                    .into(holder.memberHeadImg);
        }else {
            Glide.with(mContext).load(mList.get(position).getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_woman_img)
                    .transform(new CircleTransform(mContext))
                    .into(holder.memberHeadImg);
        }


        holder.tvName.setText(mList.get(position).getMember_name());

        // Runs on every bind, so a recycled row's old layout manager is replaced each time.
        initRecyclerView(holder.recyclerView);

        adapter = new LableAdapter(mList.get(position).getTags());
        holder.recyclerView.setAdapter(adapter);

        holder.checkBox.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind and captures this call's final position. It must
        // be set before the setChecked calls below: otherwise the old listener from the recycled
        // row would fire and write the previous row's position. When setChecked changes the box,
        // this listener re-puts or re-removes the same key, which leaves the map unchanged.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked){
                    map.put(position, true);
                }else {
                    map.remove(position);
                }
            }
        });

        // Example: checking row 3 puts key 3. When row 3 later binds into a recycled view, its box
        // is re-checked and its bean marked checked, while row 7 reusing that same view is
        // unchecked.
        if (map != null && map.containsKey(position)) {
            holder.checkBox.setChecked(true);
            mList.get(position).setCheck(true);
        } else {
            holder.checkBox.setChecked(false);
            mList.get(position).setCheck(false);
        }

        return convertView;
    }

    /**
     * 初始化会员条目中的横向标签RecyclerView
     */
    private void initRecyclerView(RecyclerView recylerview) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recylerview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Binds a String array of tag names to lable_list_item views; a null array gives zero items.
     */
    public class LableAdapter extends RecyclerView.Adapter<LableAdapter.MyViewHolder>{
        /**
         * The inflater comes from the outer adapter's context when each LableAdapter is built.
         */
        private LayoutInflater inflater = LayoutInflater.from(mContext);
        private String[] aList;

        public LableAdapter(String[] aList) {
            this.aList = aList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.lable_list_item, parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.lableName.setText(aList[position]);

        }

        @Override
        public int getItemCount() {
            return aList == null ? 0 : aList.length;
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
        RecyclerView recyclerView;
        ImageView memberHeadImg;
        TextView tvName;
        CheckBox checkBox;
    }

}

/*
 * Fills ListView rows from MemberBean items: each row shows a circular avatar loaded with Glide,
 * the member name, a horizontal strip of the member's tag strings through the inner LableAdapter,
 * and a checkbox that is visible only when the edit flag passed to the constructor is set. Checked
 * rows are tracked by position in a map that outlives view recycling. On each bind, getView writes
 * the map's state back into the bean's check flag, so the beans always mirror the on-screen
 * selection. The edit flag is set only in the constructor.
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

public class MemberGroupManageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MemberBean> mList;
    private LayoutInflater inflater;
    private LableAdapter adapter;
    private boolean isEdit = false;
    /**
     * Positions of checked rows, where presence means checked and the value is ignored. A recycled
     * row view takes its checkbox state from here rather than keeping whatever the previous row
     * left on it.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public MemberGroupManageAdapter(Context context, List<MemberBean> list, boolean mIsEdit) {
        this.mContext = context;
        this.mList = list;
        this.isEdit = mIsEdit;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MemberBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.edit_member_list_item, null);
            viewHolder.memberHeadImg = convertView.findViewById(R.id.member_head_img);
            viewHolder.tvName = convertView.findViewById(R.id.member_name);
            viewHolder.recyclerView = convertView.findViewById(R.id.member_list_item_recyclerview);
            viewHolder.checkBox = convertView.findViewById(R.id.edit_member_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        Glide.with(mContext).load(mList.get(position).getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_head_img).transform(new CircleTransform(mContext)).into(viewHolder.memberHeadImg);
        viewHolder.tvName.setText(mList.get(position).getMember_name());
        // A fresh layout manager is attached on every bind, replacing the one left by the previous
        // row.
        initRecyclerView(viewHolder.recyclerView);

        // A new LableAdapter is built for each bind, so the field only ever holds the one for the
        // row bound last.
        adapter = new LableAdapter(mList.get(position).getTags());
        viewHolder.recyclerView.setAdapter(adapter);
        if (isEdit){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The new listener must be attached before setChecked below. Otherwise a recycled view's
        // old listener, which captured a different position, would receive that call and change
        // the wrong row's map entry and bean. With this order, setChecked only writes the same
        // state back for this position.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    map.put(position, true);
                }else {
                    map.remove(position);
                }
                mList.get(position).setCheck(isChecked);
            }
        });

        // The map is assigned at declaration and never reassigned, so it is never null here. The
        // map overrides the bean: a bean flagged as checked elsewhere but absent from the map is
        // cleared. For example, with position 3 checked the map holds {3:true}; if that view is
        // then reused for position 10, which is not in the map, the box shows unchecked.
        if (map != null && map.containsKey(position)) {
            viewHolder.checkBox.setChecked(true);
            mList.get(position).setCheck(true);
        } else {
            viewHolder.checkBox.setChecked(false);
            mList.get(position).setCheck(false);
        }

        return convertView;
    }
    class ViewHolder {
        ImageView memberHeadImg ;
        TextView tvName  ;
        RecyclerView recyclerView ;
        CheckBox checkBox ;
    }


    //初始化RecyclerView
    private void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }


    /**
     * Shows a String array of tags, one text item each; a null array yields zero items. Its
     * inflater comes from the outer adapter's context.
     */
    public class LableAdapter extends RecyclerView.Adapter<LableAdapter.MyViewHolder>{

        private LayoutInflater inflater ;
        private String[] aList;

        public LableAdapter(String[] list) {
            this.inflater = LayoutInflater.from(mContext);
            this.aList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passing the parent with false applies the parent's layout params without attaching
            // the view, because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.lable_list_item, parent, false);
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

}

/*
 * Lists MemberOptionsBean options as checkable rows. Checked positions are kept in a static map
 * shared by every instance, and it is cleared whenever an instance is constructed or reset. Each
 * getView first adds the row to the map if its bean is already checked, then sets the checkbox and
 * bean from the map. Tapping the row toggles the checkbox, the bean and the map together. Any tap
 * sets MyMemberActivity.isCheckChange. reset swaps the list contents in place.
 */
package com.velvevo.adapter.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.member.MemberOptionsBean;
import com.velvevo.ui.member.MyMemberActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupAdapter extends BaseAdapter {
    private List<MemberOptionsBean> data;
    private Context context;
    /**
     * Public and static, so any class can read it and all instances share it; building a new
     * PopupAdapter wipes the selections of an earlier one.
     */
    public static Map<Integer,Boolean> map = new HashMap<>();
    public PopupAdapter(Context context, List<MemberOptionsBean> data){
        this.data = data;
        this.context = context;
        if (map != null){
            map.clear();
        }


    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder ;
        if (view == null){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.pop_up_item, null);
            viewHolder.tvLabel = view.findViewById(R.id.pop_item_tv);
            viewHolder.checkBox = view.findViewById(R.id.pop_item_checkbox);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (data != null && data.size() > 0) {
            viewHolder.tvLabel.setText(data.get(i).getLabel());
        }
        // A bean that is already checked is recorded before the map is read below, so options
        // checked beforehand show as checked. This step only adds entries to the map and never
        // removes them.
        if (data.get(i).isChecked()){
            map.put(i,true);
        }

        // A tap on the checkbox toggles it by itself and fires the checked-change listener, which
        // updates the bean and map; this handler only marks that a change happened.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMemberActivity.isCheckChange = true;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMemberActivity.isCheckChange = true;
                // Calling setChecked here also fires the checked-change listener, which repeats
                // the same bean and map update.
                if (viewHolder.checkBox.isChecked()){
                    viewHolder.checkBox.setChecked(false);
                    data.get(i).setChecked(false);
                    map.remove(i);
                }else {
                    viewHolder.checkBox.setChecked(true);
                    data.get(i).setChecked(true);
                    map.put(i,true);
                }
            }
        });
        // The listener is attached before setChecked below, so a recycled view's old listener,
        // which captured another position, is not triggered by that call.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked){
                    data.get(i).setChecked(true);
                    map.put(i,true);
                }else {
                    data.get(i).setChecked(false);
                    map.remove(i);
                }
            }
        });

        // The map decides the final state. For example, if row 2's bean is checked when the row is
        // first bound, the map becomes {2:true} and the box shows checked. After the user unchecks
        // it, the entry is removed and the bean is cleared.
        if (map != null && map.containsKey(i)){
            viewHolder.checkBox.setChecked(true);
            data.get(i).setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
            data.get(i).setChecked(false);
        }



        return view;
    }

    static class ViewHolder{
        public TextView tvLabel;
        CheckBox checkBox ;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The map is cleared even when tempData is null or empty and the list is therefore left
     * unchanged. In that case no redraw is requested either.
     */
    public void reset(List<MemberOptionsBean> tempData) {
        if (map != null){
            map.clear();
        }
        notifyDataSetChanged(tempData);
    }

    /**
     * The new items are copied into the existing list object, so the list passed to the
     * constructor changes too. A null or empty tempData does nothing.
     */
    public void notifyDataSetChanged(List<MemberOptionsBean> tempData) {
        if (tempData != null && tempData.size() != 0) {
            data.clear();
            data.addAll(tempData);
            notifyDataSetChanged();
        }
    }
}

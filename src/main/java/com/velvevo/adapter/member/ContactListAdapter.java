/*
 * Renders members with the same member_list_item layout and the same binding rules as
 * ContactList2Adapter. After getting a recycled or newly inflated row with its ViewHolder, getView
 * sets the avatar placeholder by sex, hides or shows the new-member badge, and writes either a
 * no-tags message or the joined tag names with a matching icon and color. The list is held by
 * reference and the row id equals the position.
 */
package com.velvevo.adapter.member;

import android.content.Context;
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

public class ContactListAdapter extends BaseAdapter{
    private List<MemberBean> mList;
    private Context mContext;

    public ContactListAdapter(Context mContext, List<MemberBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget draws no rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row; later binds reuse the cached holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.member_list_item,null);
            holder.memberHeadImg = convertView.findViewById(R.id.member_head_img);
            holder.tvName = convertView.findViewById(R.id.member_name);
            holder.tagImg = convertView.findViewById(R.id.member_tag_img);
            holder.tagName = convertView.findViewById(R.id.member_tag_text);
            holder.isNewMember = convertView.findViewById(R.id.is_new_member_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A sex of "1" selects the man placeholder and anything else the woman placeholder. Both
        // paths crop the avatar to a circle and cache it on disk, and a null sex throws
        // NullPointerException.
        if (mList.get(position).getMember_sex().equals("1")){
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

        // Only the string "0" hides the badge. Any other value shows it, and a null value throws.
        if (mList.get(position).getIsNewMember().equals("0")){
            holder.isNewMember.setVisibility(View.GONE);
        }else {
            holder.isNewMember.setVisibility(View.VISIBLE);
        }


        String [] tagList = mList.get(position).getTags();
        // A null tag array throws NullPointerException here. An empty array selects the black
        // icon, the no-tags text and the dark color.
        if (tagList.length == 0){
            holder.tagImg.setImageResource(R.mipmap.member_tag_black);
            holder.tagName.setText("暂无标签");
            holder.tagName.setTextColor(mContext.getResources().getColor(R.color.my_dark_black));
        }else if (tagList.length != 0){
            holder.tagImg.setImageResource(R.mipmap.member_tag_blue);
            String btStr = "";
            // Builds the line by string concatenation, adding "、" before every tag except the
            // first. For example, {"X","Y"} gives "X、Y".
            for (int i = 0; i < tagList.length;i++){
                if (i == 0){
                    btStr = btStr + tagList[i];
                }else {
                    btStr = btStr + "、"+ tagList[i];
                }

            }
             holder.tagName.setText(btStr);
            // Both branches set icon, text and color, so a recycled row never keeps the previous
            // member's tag styling.
            holder.tagName.setTextColor(mContext.getResources().getColor(R.color.titlecolor));

        }

        return convertView;
    }


    class ViewHolder {
        ImageView memberHeadImg;
        TextView tvName,tagName;
        ImageView tagImg;
        ImageView isNewMember;
    }


}

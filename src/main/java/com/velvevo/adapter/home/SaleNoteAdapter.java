/*
 * Feeds a ListView of sale notes. Each row shows a member's name and round avatar, the goods image
 * and name, the planned sale date, the note content and a status icon. A message icon opens
 * MessageActivity for that row's member. getView reuses row views through a ViewHolder tag. It
 * rebinds every field, and the click listener, each time a row is shown.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.SaleNoteBean;
import com.velvevo.ui.member.MessageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;

import java.util.List;

public class SaleNoteAdapter extends BaseAdapter{
    private List<SaleNoteBean> mList;
    private Context mContext;

    /**
     * Keys and value placed in the Intent sent to MessageActivity: FLAG carries MEMBER, and
     * MEMBER_CD carries the row's member code.
     */
    private static final String FLAG = "flag";
    private static final String MEMBER = "member";
    private static final String MEMBER_CD = "member_cd";

    public SaleNoteAdapter(Context context,List<SaleNoteBean> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // Views are found once per inflated row and stored in the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.salenote_list_item,null);
            viewHolder.guideImg = convertView.findViewById(R.id.sale_note_guideimg );
            viewHolder.guideName = convertView.findViewById(R.id.sale_note_guidename );
            viewHolder.content = convertView.findViewById(R.id.sale_note_content);
            viewHolder.goodsImg = convertView.findViewById(R.id.expect_goods_img);
            viewHolder.goodsName = convertView.findViewById(R.id.expect_goods_name);
            viewHolder.time = convertView.findViewById(R.id.sale_note_noticetime);
            viewHolder.smsImg = convertView.findViewById(R.id.msg_img);
            viewHolder.statusImg = convertView.findViewById(R.id.sale_note_status_img);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置商品图片
        Glide.with(mContext)
                .load(mList.get(position).getItem_url_path())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.goodsImg);
        //设置导购头像
        if (mList.get(position).getMember_sex().equals("1")){
            // A member_sex of "1" uses the male placeholder. Any other value uses the female one.
            // Both branches crop the avatar to a circle with CircleTransform.
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_man_img)
                    .transform(new CircleTransform(mContext))
                    .into(viewHolder.guideImg);
        }else{
            Glide.with(mContext)
                    .load(mList.get(position).getAvatar_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_woman_img)
                    .transform(new CircleTransform(mContext))
                    .into(viewHolder.guideImg);
        }

        // The "guide" views hold the member's name and avatar, as bound here.
        viewHolder.guideName.setText(mList.get(position).getMember_name());
        viewHolder.goodsName.setText(mList.get(position).getItem_name());
        viewHolder.time.setText(mList.get(position).getPlan_sale_date_ymd());
        viewHolder.content.setText(mList.get(position).getContent());
        //设置状态
        if (mList.get(position).getStatus().equals("0")){
            // Status "0" shows the open drawable and "1" shows the close drawable. Other values
            // set no image.
            viewHolder.statusImg.setImageResource(R.drawable.open);
        }else if (mList.get(position).getStatus().equals("1")){
            viewHolder.statusImg.setImageResource(R.drawable.close);
        }
        // A new listener replaces the old one on every bind, so a reused row's icon opens the
        // member at its current position. position is final so the listener can capture it.
        viewHolder.smsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh Intent and reads the member code when tapped.
                Intent intent = new Intent(mContext,MessageActivity.class);
                intent.putExtra(FLAG,MEMBER);
                intent.putExtra(MEMBER_CD,mList.get(position).getMember_cd());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the eight row views found at inflation time.
     */
    class ViewHolder{
        ImageView guideImg;
        TextView guideName;
        TextView content;
        ImageView goodsImg;
        TextView goodsName;
        TextView time;
        ImageView smsImg;
        ImageView statusImg;
    }
}

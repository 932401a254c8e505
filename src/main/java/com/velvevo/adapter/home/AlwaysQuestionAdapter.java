/*
 * Feeds a list with FAQ questions: getView inflates always_question_list_item for a new row,
 * reuses a recycled one, and writes the faq_q of the bean at that position into its title. A null
 * list counts as empty. The list is held by reference, so changes to it show once the adapter is
 * told the data changed.
 */
package com.velvevo.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.bean.home.AlwaysQuestionBean;

import java.util.List;

/** FAQ list rows: the question text. */
public class AlwaysQuestionAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AlwaysQuestionBean> mList;

    public AlwaysQuestionAdapter(Context mContext, List<AlwaysQuestionBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        // The position doubles as the id, so an item's id shifts whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.always_question_list_item, null);
        }
        TextView tvQuestion = convertView.findViewById(R.id.always_question_item_title);
        tvQuestion.setText(mList.get(position).getFaq_q());
        return convertView;
    }
}

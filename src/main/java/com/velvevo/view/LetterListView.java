/*
 * Lays out a weighted ListView beside a wrap-width column of letters. init gives the list a
 * BrandAdapter and rebuilds the column. A letter is added whenever an item's initial letter
 * differs from the previous item's. Tapping a letter selects the first item of that run. The
 * column therefore expects the list sorted by initial letter, since a letter that appears again
 * later gets a second entry.
 */
package com.velvevo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.adapter.home.BrandAdapter;
import com.velvevo.bean.home.BrandGoodsBean;

import java.util.List;

/**
 * Brand list grouped by initial letter, with a column of those letters on the right that jumps to each group.
 */
public class LetterListView extends LinearLayout {

    private ListView listView;
    private LinearLayout letterBar;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        listView = new ListView(context);
        addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(VERTICAL);
        letterBar.setGravity(Gravity.CENTER);
        addView(letterBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void init(List<BrandGoodsBean> list, String checkBoxFlag) {
        listView.setAdapter(new BrandAdapter(getContext(), list, checkBoxFlag));
        // Cleared first, so calling init again replaces the letters instead of appending to them.
        letterBar.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getInitialLetter();
            // TextUtils.equals treats two nulls as equal, so consecutive items without a letter
            // share one entry.
            if (i > 0 && TextUtils.equals(letter, list.get(i - 1).getInitialLetter())) {
                continue;
            }
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView tvLetter = new TextView(getContext());
            tvLetter.setText(letter);
            tvLetter.setTextSize(12);
            tvLetter.setTextColor(getResources().getColor(R.color.titlecolor));
            // Padding is in raw pixels, not dp.
            tvLetter.setPadding(12, 2, 12, 2);
            tvLetter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(position);
                }
            });
            letterBar.addView(tvLetter);
        }
    }
}

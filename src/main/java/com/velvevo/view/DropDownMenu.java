/*
 * Builds a vertical stack: a bar of tabs, a 1px line, and a container that layers the content
 * view, a dimming mask and a frame of pop-up views. Tabs sit at even child indexes of tabMenuView
 * and dividers at odd ones, so tab index i maps to pop-up i / 2. switchMenu keeps at most one
 * pop-up open and saves the tab's colour and drawables for restoring later. closeMenu hides
 * everything and notifies the close listener. setDropDownMenu must run before any tab is tapped,
 * because the mask and pop-up frame are created there.
 */
package com.velvevo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.ui.member.MyMemberActivity;

import java.util.List;

/**
 * Filter bar over a content view: tabs (at child indexes 0, 2, 4..., with dividers between) each drop down
 * their pop-up view over the content, except the last tab, which opens MyMemberActivity's right-hand drawer.
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Child index of the open tab in tabMenuView, or -1 when none is open; an open index is always
     * even.
     */
    private int currentTabPosition = -1;
    private MemuCloseListener menuCloseListener;
    /**
     * The open tab's colour and drawables from before it was highlighted, for restoreTab.
     */
    private int closedTabColor;
    private Drawable[] closedTabDrawables;

    public interface MemuCloseListener {
        void MenuCloseClick();
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setGravity(Gravity.CENTER_VERTICAL);
        tabMenuView.setBackgroundColor(color(R.color.white));
        // The bar is 44dp tall, while the line below it is a fixed 1px.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(color(R.color.gray_line));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(color(R.color.my_black));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            // Zero width with weight 1 shares the bar equally among the tabs.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(color(R.color.gray_line));
                // A divider after each tab but the last places tab k at child index 2k. With 3
                // tabs the children are tab, divider, tab, divider, tab.
                tabMenuView.addView(divider, new LayoutParams(1, dp(20)));
            }
        }
        // Added in stacking order: content at the bottom, then the mask, then the pop-ups on top.
        // The mask dims the content, and a tap on it closes the menu.
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        // Semi-transparent black.
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            // Pop-up j belongs to the tab at child index 2j and stays hidden until that tab opens
            // it.
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(View target) {
        // Steps by two so only tabs are compared, never dividers.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            if (tabMenuView.getChildAt(i) != target) {
                continue;
            }
            // Tapping the tab that is already open closes it.
            if (currentTabPosition == i) {
                closeMenu();
            } else if (i == tabMenuView.getChildCount() - 1) {
                closeMenu();
                MyMemberActivity.popDrawerLayout.openDrawer(Gravity.RIGHT);
            } else {
                // The previous tab is hidden and restored before currentTabPosition moves, because
                // restoreTab reads that field.
                if (currentTabPosition != -1) {
                    popupMenuViews.getChildAt(currentTabPosition / 2).setVisibility(GONE);
                    restoreTab();
                }
                popupMenuViews.getChildAt(i / 2).setVisibility(VISIBLE);
                popupMenuViews.setVisibility(VISIBLE);
                maskView.setVisibility(VISIBLE);
                TextView tab = (TextView) tabMenuView.getChildAt(i);
                // Saved right before recolouring, so restoreTab puts back the exact look the tab
                // had, including changes from setTabTextColor or the drawable setters.
                closedTabColor = tab.getCurrentTextColor();
                closedTabDrawables = tab.getCompoundDrawables();
                tab.setTextColor(color(R.color.titlecolor));
                tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
                currentTabPosition = i;
            }
        }
    }

    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        // Tab index 4, for example, hides pop-up 2.
        popupMenuViews.getChildAt(currentTabPosition / 2).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        // restoreTab reads currentTabPosition, so the field is reset only afterwards.
        restoreTab();
        currentTabPosition = -1;
        // Fires only when a tab was actually open, whether the close came from the tab, the mask,
        // the last tab or a direct call.
        if (menuCloseListener != null) {
            menuCloseListener.MenuCloseClick();
        }
    }

    private void restoreTab() {
        TextView tab = (TextView) tabMenuView.getChildAt(currentTabPosition);
        tab.setTextColor(closedTabColor);
        tab.setCompoundDrawables(closedTabDrawables[0], closedTabDrawables[1], closedTabDrawables[2], closedTabDrawables[3]);
    }

    /**
     * position is a child index of tabMenuView, so tabs are at 0, 2, 4 and odd indexes are
     * dividers.
     */
    public void setTabText(String text, int position) {
        ((TextView) tabMenuView.getChildAt(position)).setText(text);
    }

    /**
     * Changes the current drawable only. If this tab is open, restoreTab later puts back the
     * drawable saved when it opened.
     */
    public void setTabTextDrawCloseSelect(int position) {
        ((TextView) tabMenuView.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down_selected, 0);
    }

    public void setTabTextDrawUnSelect(int position) {
        ((TextView) tabMenuView.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
    }

    public void setTabTextColor(int color, int position) {
        ((TextView) tabMenuView.getChildAt(position)).setTextColor(color);
    }

    public void setMenuCloseListener(MemuCloseListener listener) {
        this.menuCloseListener = listener;
    }

    private int color(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    private int dp(int value) {
        // 44 on a density-2 screen gives 88px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

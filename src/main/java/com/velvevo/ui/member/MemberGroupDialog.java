/*
 * Offers two ways to create a member group. The manual choice opens AddMemberActivity with a
 * "flag" extra, and the automatic choice opens SelectedConditionActivity with a "symbole" extra.
 * Each choice starts its screen from the dialog's context and then dismisses the dialog. The
 * cancel image only dismisses it.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velvevo.R;

public class MemberGroupDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the key name as the receiving screen expects it.
     */
    private static final String SYMBOL = "symbole";
    private static final String MEMBER_GROUP_DIALOG = "member_group_dialog";
    private static final String FLAG = "flag";
    private static final String MEMBER_GROUP = "member_group";

    public MemberGroupDialog(Context context) {
        super(context, R.style.ShareDialog);
        setContentView(R.layout.member_group_dialog);
        setCancelable(true);
        findViewById(R.id.member_group_cancel_img).setOnClickListener(this);
        findViewById(R.id.member_group_dialog_manual_group).setOnClickListener(this);
        findViewById(R.id.member_group_automatic_group).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_group_cancel_img:
                dismiss();
                break;
            case R.id.member_group_dialog_manual_group:
                Intent intent = new Intent(getContext(), AddMemberActivity.class);
                // This tells AddMemberActivity that it was opened to build a member group.
                intent.putExtra(FLAG, MEMBER_GROUP);
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.member_group_automatic_group:
                Intent intent1 = new Intent(getContext(), SelectedConditionActivity.class);
                // This tells SelectedConditionActivity that it was opened from this dialog.
                intent1.putExtra(SYMBOL, MEMBER_GROUP_DIALOG);
                getContext().startActivity(intent1);
                dismiss();
                break;
        }
    }

    // Consume all touch events so touches outside the content do not dismiss the dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

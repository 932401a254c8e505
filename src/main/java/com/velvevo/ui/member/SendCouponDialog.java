/*
 * Dialog offering three choices: cancel, send a coupon to picked members, or send to a group. Each
 * send choice calls its own listener and then dismisses. The caller supplies both listeners at
 * construction, and the content view is set there before the buttons are looked up.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.velvevo.R;

/**
 * Description 发券提示窗
 */
public class SendCouponDialog extends Dialog implements View.OnClickListener {

    private SelectMemberSendListener selectMemberSendListener;

    private SelectGroupSendListener selectGroupSendListener;

    /**
     * 发送优惠券选择dialog
     *
     * @param context
     * @param selectMemberSendListener
     * @param selectGroupSendListener
     */
    public SendCouponDialog(Context context, final SelectMemberSendListener selectMemberSendListener, SelectGroupSendListener selectGroupSendListener) {
        // Uses the ShareDialog style for the window's look.
        super(context, R.style.ShareDialog);
        setContentView(R.layout.send_coupon_dialog);
        // The back key can dismiss the dialog.
        setCancelable(true);
        this.selectMemberSendListener = selectMemberSendListener;
        this.selectGroupSendListener = selectGroupSendListener;

        findViewById(R.id.send_coupon_dialog_cancel).setOnClickListener(this);

        findViewById(R.id.send_coupon_dialog_selectmember).setOnClickListener(this);

        findViewById(R.id.send_coupon_dialog_selectgroup).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch the dialog's own views leave unhandled. This skips
        // Dialog's default touch handling, which is where a touch outside the window can cancel
        // it.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_coupon_dialog_cancel: // 取消
                dismiss();
                break;
            case R.id.send_coupon_dialog_selectmember: // 选择会员发送
                // The listener runs before dismiss, so the caller can start its next screen while
                // the dialog is still closing. Each listener is called without a null check, so it
                // must be non-null when its button is tapped.
                selectMemberSendListener.selectMemberSend();
                dismiss();
                break;
            case R.id.send_coupon_dialog_selectgroup: // 选择群组发送
                selectGroupSendListener.selectGroupSend();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 选择会员发送的回调接口
     */
    public interface SelectMemberSendListener {
        /**
         * Called when the member option is chosen, just before the dialog dismisses itself.
         */
        void selectMemberSend();
    }

    /**
     * 选择群组发送的回调接口
     */
    public interface SelectGroupSendListener {
        /**
         * Called when the group option is chosen, just before the dialog dismisses itself.
         */
        void selectGroupSend();
    }
}

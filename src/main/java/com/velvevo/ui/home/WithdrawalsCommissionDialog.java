/*
 * A cancelable dialog that shows a fixed layout with a single button, and that button dismisses
 * it.
 */
package com.velvevo.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.velvevo.R;

/**
 * Name:	WithdrawalsCommissionDialog
 * Package: com.velvevo.ui.home
 * Description: 提现说明对话框
 */
public class WithdrawalsCommissionDialog extends Dialog implements View.OnClickListener {

	
	public WithdrawalsCommissionDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.withdrawals_commission_dialog);
		this.setCancelable(true);
		findViewById(R.id.my_commission_dialog_bt).setOnClickListener(this);
	}

	/**
	 * Returning true without calling super skips Dialog's default touch handling, so a touch
	 * outside the window does not cancel it. The back key still can, since the dialog is
	 * cancelable.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.my_commission_dialog_bt:
				dismiss();
				break;
		}
	}

}

/*
 * Shows a message in a dialog with two buttons: one runs the caller's callback and then closes the
 * dialog, and the other only closes it. Both buttons go to the same click handler, which tells
 * them apart by view id.
 */
package com.velvevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvevo.R;

public class PromptBox5Dialog extends Dialog implements View.OnClickListener {

	private PromptBoxListener listener;
	private final TextView tvMsg;
	
	public  interface PromptBoxListener{
		public void promptMessage();
	}

	public PromptBox5Dialog(Context context, String msg, PromptBoxListener listener) {
		super(context, R.style.MyDialogStyleDerect);
		setContentView(R.layout.prompt_box5_dialog);
		setCancelable(true);
		// Used only by the call button, so a null listener is reached only when that button is
		// tapped.
		this.listener = listener;
		findViewById(R.id.prompt_box_dialog_call).setOnClickListener(this);
		findViewById(R.id.prompt_box_dialog_cancle).setOnClickListener(this);
		tvMsg = findViewById(R.id.prompt_box_dialog_msg);
		tvMsg.setText(msg);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prompt_box_dialog_call:

			// The callback runs before dismiss, so it fires while the dialog is still shown, and
			// the cancel button never calls it.
			this.listener.promptMessage();
			dismiss();
			break;
		case R.id.prompt_box_dialog_cancle:

			dismiss();
			break;

		}
	}

	// Consume every touch so a tap outside the content does not close the dialog
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	

}

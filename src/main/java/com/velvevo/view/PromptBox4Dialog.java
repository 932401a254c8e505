/*
 * Shows a message in a cancelable dialog with one button, and tapping that button runs the
 * caller's callback and then closes the dialog. The constructor inflates the layout, fills in the
 * message and wires the button, so the dialog is ready to show once it is built.
 */
package com.velvevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvevo.R;

public class PromptBox4Dialog extends Dialog implements View.OnClickListener {

	private PromptBoxListener listener;
	private final TextView tvMsg;
	
	public  interface PromptBoxListener{
		public void promptMessage();
	}

	public PromptBox4Dialog(Context context, String msg, PromptBoxListener listener) {
		super(context, R.style.MyDialogStyleDerect);
		setContentView(R.layout.prompt_box4_dialog);
		setCancelable(true);
		// Must be non-null, because the button handler calls it without a check.
		this.listener = listener;
		findViewById(R.id.prompt_box_dialog_ok).setOnClickListener(this);
		tvMsg = findViewById(R.id.prompt_box_dialog_msg);
		tvMsg.setText(msg);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prompt_box_dialog_ok:

			this.listener.promptMessage();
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

/*
 * Displays a message with a single confirm button in a cancelable dialog, and calls the supplied
 * callback and then dismisses when that button is tapped. Taps elsewhere are swallowed, but the
 * back key can still cancel it because cancelable is set.
 */
package com.velvevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvevo.R;

public class PromptBox6Dialog extends Dialog implements View.OnClickListener {

	private PromptBoxListener listener;
	private final TextView tvMsg;
	
	public  interface PromptBoxListener{
		public void promptMessage();
	}

	public PromptBox6Dialog(Context context, String msg, PromptBoxListener listener) {
		super(context, R.style.MyDialogStyleDerect);
		setContentView(R.layout.prompt_box6_dialog);
		setCancelable(true);
		this.listener = listener;
		findViewById(R.id.prompt_box_dialog_ok).setOnClickListener(this);
		tvMsg = findViewById(R.id.prompt_box_dialog_msg);
		tvMsg.setText(msg);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prompt_box_dialog_ok:

			// The listener must be non-null here, and the dialog closes only after the callback
			// returns.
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

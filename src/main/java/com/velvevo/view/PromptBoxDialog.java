/*
 * Shows a message in a dialog whose single button just closes it, and no callback is passed in to
 * report the tap.
 */
package com.velvevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvevo.R;

public class PromptBoxDialog extends Dialog implements View.OnClickListener {

	private final TextView tvMsg;

	public PromptBoxDialog(Context context, String msg) {
		super(context, R.style.MyDialogStyleDerect);
		setContentView(R.layout.prompt_box_dialog);
		// The back key still closes the dialog even though outside taps are consumed.
		setCancelable(true);
		findViewById(R.id.prompt_box_dialog_ok).setOnClickListener(this);
		tvMsg = findViewById(R.id.prompt_box_dialog_msg);
		tvMsg.setText(msg);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prompt_box_dialog_ok:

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

/*
 * Builds a themed Dialog from the custom_dialog layout. The Builder collects the title, the
 * message, and the text and listener for each button. create() sets the layout, fills the two text
 * views and wires both buttons. A click passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE
 * to its listener, so one listener can serve both buttons. Nothing here dismisses the dialog, so a
 * listener that should close it must call dismiss itself.
 */
package com.velvevo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velvevo.R;

/**
 * Confirm dialog with a title, a message and two buttons, made through its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.MyDialogStyleDerect);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // The dialog exists only from this point, so Builder setters called after create() do
            // not change a dialog already made.
            CustomDialog dialog = new CustomDialog(context);
            // The content view must be set before the findViewById calls below, since they search
            // this layout.
            dialog.setContentView(R.layout.custom_dialog);
            ((TextView) dialog.findViewById(R.id.custom_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.custom_dialog_message)).setText(message);
            setButton(dialog, R.id.custom_dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.custom_dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Both buttons go through this helper. The which value tells a shared listener which
         * button fired, the same way DialogInterface reports buttons of its own dialogs.
         */
        private void setButton(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}

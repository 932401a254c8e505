package com.velvevo.ui.left;

import android.content.Context;

/** Date filter dialog whose day list also offers "全" (the whole month, handed to the listener as day "全"). */
public class ChangeBirthDialog extends DateDialog {

    public interface OnBirthListener extends DateDialog.OnBirthListener {
    }

    public ChangeBirthDialog(Context context) {
        // true adds "全" as day value 0 in front of 1..n.
        super(context, true);
    }
}

/*
 * Shows the given strings in a ListView, one row layout per string. A tap passes the tapped string
 * and its position to the listener when one is set, and closes the dialog either way.
 */
package com.velvevo.ui.left;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvevo.R;

import java.util.ArrayList;

/** Dialog listing texts (bank names, baby ages...); tapping one hands it and its position to the listener and closes. */
public class SelectBankCardDialog extends Dialog {

    public interface OnSelectBankCardListener {
        void onClick(String string, int position);
    }

    private OnSelectBankCardListener listener;

    public SelectBankCardDialog(Context context, final ArrayList<String> list) {
        super(context, R.style.MyDialogStyleDerect);
        setContentView(R.layout.dialog_select_bank_card);
        ListView listView = findViewById(R.id.select_bank_card_listview);
        // With only a layout id, ArrayAdapter needs that row layout to be a TextView and fills it
        // with each string's toString.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.select_bank_card_item, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the same list the adapter displays, so the string is
                    // the tapped row's text.
                    listener.onClick(list.get(position), position);
                }
                dismiss();
            }
        });
    }

    public void setSelectBankCardListener(OnSelectBankCardListener listener) {
        this.listener = listener;
    }
}

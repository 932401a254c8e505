/*
 * Builds a plain ListView in code with a string ArrayAdapter and fills it from UserDao's contact
 * list. refresh can be called again from outside to reload the list.
 */
package com.velvevo.ui.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvevo.db.UserDao;

/**
 * Chat contact list read from the local contact table.
 */
public class ContactListFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        refresh();
        return listView;
    }

    public void refresh() {
        // Before onCreateView or once detached from its activity, the call does nothing.
        if (adapter == null || getActivity() == null) {
            return;
        }
        // Clearing first makes a reload replace the rows rather than append to them.
        adapter.clear();
        adapter.addAll(new UserDao(getActivity()).getContactList());
        adapter.notifyDataSetChanged();
    }
}

// Stand-in for the Hyphenate chat SDK's EMContactManager.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private EMContactListener contactListener;

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    public void deleteContact(String username) throws HyphenateException {
        if (contactListener != null) contactListener.onContactDeleted(username);
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) throw new HyphenateException("not logged in");
        // Always an empty list here, while the SDK returns the contacts fetched from the server.
        return new ArrayList<>();
    }
}

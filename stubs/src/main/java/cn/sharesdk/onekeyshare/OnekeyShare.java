// Stand-in for ShareSDK's OnekeyShare: offers Android's share chooser plus the custom tiles.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds no ShareSDK platform grid: disableSSOWhenAuthorize does nothing, unlike ShareSDK's, which
 * turns off client SSO login, and setCustomerLogo drops the bitmap, so each custom tile is a text
 * row beside one "分享" row.
 */
public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private final List<String> labels = new ArrayList<>();
    private final List<View.OnClickListener> listeners = new ArrayList<>();

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        labels.add(label);
        listeners.add(listener);
    }

    public void show(final Context context) {
        if (labels.isEmpty()) {
            share(context);
            return;
        }
        List<String> items = new ArrayList<>();
        items.add("分享");
        items.addAll(labels);
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) share(context);
                else listeners.get(which - 1).onClick(new View(context));
            }
        }).show();
    }

    private void share(Context context) {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String link : new String[]{imageUrl, url}) {
            if (link != null && !link.isEmpty()) body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        context.startActivity(Intent.createChooser(send, title));
    }
}

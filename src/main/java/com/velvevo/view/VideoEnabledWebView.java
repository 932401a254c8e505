package com.velvevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the article and training pages, whose videos VideoEnabledWebChromeClient can show full screen.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * This is the two-argument constructor used when the view is inflated from a layout.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

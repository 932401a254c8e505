/*
 * Moves a WebView's full-screen video view into a separate container: onShowCustomView hides the
 * normal layout and adds the video view to fill the container, and onHideCustomView undoes that
 * and tells the WebView its view is gone. The saved CustomViewCallback is the shared state that
 * marks full screen as active. The optional ToggledFullscreenCallback hears true on entry and
 * false on exit.
 */
package com.velvevo.view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient that shows a page's full-screen video in videoLayout in place of nonVideoLayout, and tells
 * its ToggledFullscreenCallback each time it enters or leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // With no saved callback no video is showing, so a hide call changes nothing and reports
        // no toggle.
        if (videoViewCallback == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeAllViews();
        activityNonVideoView.setVisibility(View.VISIBLE);
        // The WebView is told only after the video view is removed and the page layout is visible
        // again; clearing the callback afterwards makes a repeated hide a no-op.
        videoViewCallback.onCustomViewHidden();
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}

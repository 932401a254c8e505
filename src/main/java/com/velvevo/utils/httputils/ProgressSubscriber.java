/*
 * Adapts an RxJava Subscriber to a one-method listener. Each emitted value goes to
 * SubscriberOnNextListener.onNext. An error logs itself, closes the shared RequestDailog and shows
 * a short toast. Completion does nothing, so this class closes the loading dialog only on error.
 */
package com.velvevo.utils.httputils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velvevo.view.RequestDailog;

import rx.Subscriber;

/**
 * Hands each answer to its listener; a network failure closes the loading dialog and tells the user.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private Context context;

    public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("网络请求失败", e.toString());
        RequestDailog.closeDialog();
        // A null context skips only the toast; the dialog has already been closed.
        if (context != null) {
            Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }
}

package com.velvevo.utils.httputils;

/**
 * Receives the answer of one request.
 */
public interface SubscriberOnNextListener<T> {
    /**
     * Called by ProgressSubscriber for each emitted item, never on error or completion.
     */
    void onNext(T t);
}

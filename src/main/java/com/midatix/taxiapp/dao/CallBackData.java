package com.midatix.taxiapp.dao;

/**
 * To handle all Async Response
 */
public interface CallBackData<T> {
    /**
     * The success body comes as Object, so the receiver must cast it. Only bad-request bodies are
     * typed as T.
     */
    public void onOk(Object response);
    public void onBadRequest(T response);
    public void onFailure();
}

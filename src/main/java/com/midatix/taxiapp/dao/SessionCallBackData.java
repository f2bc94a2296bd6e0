package com.midatix.taxiapp.dao;

/**
 * Used for Session Async Requests
 */
public interface SessionCallBackData<T> {
    public void onOk(Object response);
    public void onBadRequest(T response);
    public void onFailure();
    /**
     * Called instead of onBadRequest when the token is no longer accepted. The body is still
     * passed so its message can be shown, as RateDriverDialog does.
     */
    public void onSessionExpire(T response);
}

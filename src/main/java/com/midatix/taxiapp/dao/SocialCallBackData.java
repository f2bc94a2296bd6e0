/*
 * Asynchronous result callback with ok, bad-request and failure branches, plus a separate
 * onNotRegister branch that carries the raw response.
 */
package com.midatix.taxiapp.dao;

public interface SocialCallBackData<T> {
    public void onOk(Object response);
    public void onBadRequest(T response);
    public void onFailure();
    public void onNotRegister(Object response);
}

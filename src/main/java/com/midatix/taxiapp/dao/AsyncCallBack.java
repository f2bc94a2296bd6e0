/*
 * Reports an asynchronous result as a typed response or as a failure that carries no data.
 */
package com.midatix.taxiapp.dao;

public interface AsyncCallBack<T> {
    public void onResponse(T response);
    public void onFailure();
}

/*
 * Callback for a request's start, its string result, an error message and a network failure.
 */
package com.eltavel.fitup.network;

public interface HttpCallBack {
    void onSuccess(String result);

    void onFail(String errorMessage);

    void onStart();

    void onNetWorkError();
}

// Stand-in for the Facebook SDK 4.x (not the real library): told how a Facebook call ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

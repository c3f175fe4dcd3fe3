// Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): the callback that a login or a share result reaches.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

// Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): the result of a login that succeeded.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}

// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): no SIM here, so login is always unavailable.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    /** The token the SDK hands out; null (no SIM here) makes one-key login unavailable. Only a test sets it. */
    public static String token;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }

    /** Without a token answers as the SDK does on a device without a SIM card (600007); else auth page shown, then the token. */
    public void getLoginToken(Context context, int timeout) {
        if (listener == null) return;
        if (token == null) listener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"no SIM card\"}");
        else {
            listener.onTokenSuccess("{\"code\":\"600001\"}");
            listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
        }
    }

    public void hideLoginLoading() { }

    public void quitLoginPage() { }
}

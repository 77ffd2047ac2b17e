// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): no SIM here, so login is always unavailable.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) { this.listener = listener; }

    /** Answers at once as the SDK does on a device without a SIM card (code 600007). */
    public void getLoginToken(Context context, int timeout) {
        if (listener != null) listener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"no SIM card\"}");
    }

    public void hideLoginLoading() { }

    public void quitLoginPage() { }
}

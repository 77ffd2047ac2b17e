package com.google.gson.internal;

import android.content.Context;

import com.product.base.ui.WebViewActivity;

/** Opens a protocol page: the URL in the web page, under the given title. */
public final class h_2 {
    private h_2() {
    }

    public static void b(Context context, String url, String title) {
        if (url != null) WebViewActivity.Companion.start(context, url, title);
    }
}

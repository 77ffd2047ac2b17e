/*
 * Static helper that opens a web page under a title, and does nothing when the url is null.
 */
package common;

import android.content.Context;

import com.product.base.ui.WebViewActivity;

/** Opens a protocol page: the URL in the web page, under the given title. */
public final class ProtocolPage {
    private ProtocolPage() {
    }

    public static void open(Context context, String url, String title) {
        if (url != null) WebViewActivity.Companion.start(context, url, title);
    }
}

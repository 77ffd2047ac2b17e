// Stand-in for the ByteDance ad-conversion SDK (BDConvert, not served by any registry): records that it was started.
package com.bytedance.ads.convert;

import android.content.Context;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    public boolean started;

    private BDConvert() {
    }

    public void init(Context context) {
        started = true;
    }
}

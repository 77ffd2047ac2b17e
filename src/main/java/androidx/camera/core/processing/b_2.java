package androidx.camera.core.processing;

import android.app.Activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import callback.SuccessListener;

import com.huawei.hms.support.account.result.AuthAccount;
import com.tools.pay.LoginListener;
import com.tools.pay.platform.HWA;

/**
 * The types of a and b depend on which callback is used. The casts fail only when that callback
 * runs.
 */
public final class b_2 implements CallbackToFutureAdapter.Resolver, SuccessListener {
    public final Object a;
    public final Object b;

    public b_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DefaultSurfaceProcessor.b((DefaultSurfaceProcessor) this.a, (ShaderProvider) this.b, completer);
    }

    @Override
    public final void onSuccess(Object result) {
        // result must be an AuthAccount or this cast throws.
        HWA.a((Activity) this.a, (LoginListener) this.b, (AuthAccount) result);
    }
}

package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;

import java.util.List;

/**
 * Holds three arguments whose types depend on a. The constructor does not check them, so a
 * mismatch shows up only as a ClassCastException inside run.
 */
public final class a_2 implements Runnable {
    public final int a;
    public final Object b, c, d;

    public a_2(Object first, Object second, Object third, int i) {
        this.a = i;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override
    public final void run() {
        Object third = this.d;
        Object second = this.c;
        Object first = this.b;
        // a selects which of the two captured calls to run
        switch (this.a) {
            case 0:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) first, (ShaderProvider) second, (CallbackToFutureAdapter.Completer) third);
                return;
            // Every value of a other than 0 lands here.
            default:
                DefaultSpecialEffectsController.f((List) first, (SpecialEffectsController.Operation) second, (DefaultSpecialEffectsController) third);
                return;
        }
    }
}

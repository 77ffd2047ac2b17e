package androidx.camera.video.internal;

import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.lifecycle.ComputableLiveData;

/**
 * type picks both the call and the class target must have. A mismatch throws only when run
 * executes.
 */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;

    public b_2(int i, Object target) {
        this.a = i;
        this.b = target;
    }

    @Override
    public final void run() {
        int type = this.a;
        Object target = this.b;
        // type selects which captured call to run on target
        switch (type) {
            case 0:
                AudioSource.g((AudioSource) target);
                return;
            case 1:
                EncoderImpl.l((EncoderImpl) target);
                return;
            // Any type other than 0 or 1 lands here.
            default:
                ComputableLiveData.b((ComputableLiveData) target);
                return;
        }
    }
}

/*
 * Deferred GL call that sets an int uniform to 1. The value is fixed by the constructor, so only
 * the location varies.
 */
package opengl;

import android.opengl.GLES20;

public final class UniformIntSetter
implements Runnable {
    public final int location;
    public final int value;

    public UniformIntSetter(int location) {
        this.location = location;
        this.value = 1;
    }

    @Override
    public final void run() {
        GLES20.glUniform1i(this.location, this.value);
    }
}

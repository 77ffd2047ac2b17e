/*
 * Deferred GL call that sets one float uniform. run must execute on the thread that owns the
 * current GL context, with the target program in use.
 */
package opengl;

import android.opengl.GLES20;

public final class UniformFloatSetter
implements Runnable {
    public final int location;
    public final float value;

    public UniformFloatSetter(float value, int location) {
        this.location = location;
        this.value = value;
    }

    @Override
    public final void run() {
        GLES20.glUniform1f(this.location, this.value);
    }
}

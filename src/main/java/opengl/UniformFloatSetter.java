package opengl;

import android.opengl.GLES20;

/**
 * Deferred glUniform1f. It applies to the program in use when it runs on the GL thread.
 */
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
        int location = this.location;
        float value = this.value;
        GLES20.glUniform1f(location, value);
    }
}

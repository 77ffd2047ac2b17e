/*
 * Deferred GL call that uploads one vec2 uniform from a float array. It must run on the GL thread.
 */
package opengl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class UniformVec2Setter
implements Runnable {
    public final int location;
    public final float[] values;

    public UniformVec2Setter(int location, float[] values) {
        this.location = location;
        this.values = values;
    }

    @Override
    public final void run() {
        // wrap shares the array rather than copying it. A count of 1 reads the first two floats,
        // so values needs at least two elements.
        FloatBuffer buffer = FloatBuffer.wrap(this.values);
        GLES20.glUniform2fv(this.location, 1, buffer);
    }
}

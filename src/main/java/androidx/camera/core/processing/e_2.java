package androidx.camera.core.processing;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.util.Supplier;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Stateless, so one instance can serve as supplier, interpolator and corner operator.
 */
public final class e_2 implements Supplier, Interpolator, ShapeAppearanceModel.CornerSizeUnaryOperator {
    public static StringBuilder a(String s) {
        return new StringBuilder().append(s);
    }

    @Override
    public final Object get() {
        // Each get builds a new DefaultSurfaceProcessor and nothing is cached.
        return new DefaultSurfaceProcessor();
    }

    @Override
    public final float getInterpolation(float value) {
        return Transition.c(value);
    }

    @Override
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.b(cornerSize);
    }
}

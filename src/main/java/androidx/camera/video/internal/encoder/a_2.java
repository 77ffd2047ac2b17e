package androidx.camera.video.internal.encoder;

import androidx.core.splashscreen.SplashScreen;
import com.quarolia.zsjl.LauncherActivity;

/** Keeps the splash on screen until the privacy dialog takes over. */
public final class a_2 implements SplashScreen.KeepOnScreenCondition {
    private final LauncherActivity activity;

    public a_2(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return activity.shouldShowPrivacy.get();
    }
}

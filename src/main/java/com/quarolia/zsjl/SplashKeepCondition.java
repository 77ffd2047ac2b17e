/*
 * The keep condition that the splash screen asks repeatedly: the splash stays while the launcher's
 * shouldShowPrivacy flag is true and may leave once it turns false.
 */
package com.quarolia.zsjl;

import androidx.core.splashscreen.SplashScreen;
import com.quarolia.zsjl.LauncherActivity;

/** Keeps the splash on screen until the privacy dialog takes over. */
public final class SplashKeepCondition implements SplashScreen.KeepOnScreenCondition {
    private final LauncherActivity activity;

    public SplashKeepCondition(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return activity.shouldShowPrivacy.get();
    }
}

/*
 * The exit listener for the splash screen. It fades the splash view's alpha from 1 to 0 over 300
 * ms, with SplashExitListener attached to act when the fade ends.
 */
package com.quarolia.zsjl;

import android.animation.ObjectAnimator;
import android.view.View;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;
import com.quarolia.zsjl.SplashExitListener;

/** Fades the splash view out; SplashExitListener removes it at the end. */
public final class SplashExitAnimation implements SplashScreen.OnExitAnimationListener {
    @Override
    public void onSplashScreenExit(SplashScreenViewProvider provider) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(provider.getView(), View.ALPHA, 1f, 0f);
        fade.setDuration(300L);
        // The listener is attached before start, so the end of the fade cannot be missed.
        fade.addListener(new SplashExitListener(provider));
        fade.start();
    }
}

/*
 * Removes the splash screen view once its exit animation ends, and the other animator callbacks do
 * nothing. Animator.cancel() also delivers onAnimationEnd, so a cancelled animation still removes
 * the view.
 */
package com.quarolia.zsjl

import android.animation.Animator
import androidx.core.splashscreen.SplashScreenViewProvider

class SplashExitListener(private val provider: SplashScreenViewProvider) : Animator.AnimatorListener {
  override fun onAnimationStart(animation: Animator) {
  }

  override fun onAnimationEnd(animation: Animator) {
    provider.remove()
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationRepeat(animation: Animator) {
  }
}

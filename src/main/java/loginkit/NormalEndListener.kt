/*
 * An animator listener that runs a given action once the animation ends; the no-SMS name is an
 * alias for the same class.
 */
package loginkit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs action when the animation ends. */
class NormalEndListener(private val action: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        action()
    }
}

typealias NoSmsEndListener = NormalEndListener

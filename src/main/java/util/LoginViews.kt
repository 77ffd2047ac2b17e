/*
 * Small view and window helpers for the phone-login screens: pixel conversion, click shorthands
 * and keyboard handling. initWindow makes the window resize for the keyboard. listenKeyboardHeight
 * then reads the shrunken visible frame on each layout pass. WindowUtils.resetWindow undoes both,
 * using the listener kept in the decor view's tag.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import com.callaren.phonelogin.R
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

/**
 * Uses the system display density, not that of a given context. At density 2.75, 16f becomes 44f.
 */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

val Float.dp: Float get() = dpToPx(this)

fun View.setOnClick(block: (View) -> Unit) = setOnClickListener { block(it) }

/**
 * Unlike setOnClick, the block gets the receiver with its own type T, so it needs no cast.
 */
fun <T : View> T.onViewClick(block: (T) -> Unit) = setOnClickListener { block(this) }

fun startWebClient(activity: Activity, bundle: Bundle) = PhoneLoginWebClientActivity.launcher(activity, bundle)

/** From Android 11 the IME shows as window insets; before it the window is resized and measured. */
fun Context.drawInsets(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

fun Window.initWindow() = setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

/** Reports the keyboard height (0 when hidden) whenever the window's visible frame changes. */
fun Window.listenKeyboardHeight(onHeightChanged: (Int) -> Unit) {
    val root = decorView
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        // Reports the gap between the decor view's bottom and the visible frame's bottom. With a
        // 2400 px decor and a frame ending at 1500, 900 is reported; maxOf keeps the value from
        // going below 0.
        onHeightChanged(maxOf(0, root.height - frame.bottom))
    }
    root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    // resetWindow finds the listener through this tag. A second call overwrites the tag, so only
    // the newest listener can be removed.
    root.setTag(R.id.pl_keyboard_listener, listener)
}

object WindowUtils {
    /** Undoes initWindow and listenKeyboardHeight. */
    @JvmStatic
    fun resetWindow(window: Window) {
        val root = window.decorView
        (root.getTag(R.id.pl_keyboard_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
            root.viewTreeObserver.removeOnGlobalLayoutListener(it)
            root.setTag(R.id.pl_keyboard_listener, null)
        }
        // Moves the soft-input mode from the resize that initWindow set back to unspecified.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }
}

/*
 * The root of a login page. When a touch starts outside the focused EditText, it clears that focus
 * and hides the soft keyboard, then still dispatches the touch normally.
 */
package com.callaren.phonelogin.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout

/** Root of a login page: a touch outside the focused input hides the keyboard. */
class PlHideBordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val focused = findFocus()
        // Only ACTION_DOWN is checked, so a drag that begins inside the field keeps the keyboard
        // even if it moves outside.
        if (ev.action == MotionEvent.ACTION_DOWN && focused is EditText) {
            val r = Rect()
            focused.getGlobalVisibleRect(r)
            if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                focused.clearFocus()
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
            }
        }
        // The event always goes on to the children, so the same tap that hides the keyboard also
        // reaches its target.
        return super.dispatchTouchEvent(ev)
    }
}

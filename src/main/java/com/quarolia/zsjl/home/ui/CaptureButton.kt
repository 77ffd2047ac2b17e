/*
 * Marks the capture image active or inactive; setActive switches activated and enabled together,
 * so its look and its taps change as one.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Home's continuous-shot capture indicator; inactive once the session is full. */
class CaptureButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setActive(active: Boolean) {
        isActivated = active
        isEnabled = active
    }
}

/*
 * Inflates the shot_option layout, binds it, and connects its controls. The watermark, template
 * and restore groups go to listener objects, and the shutter, cancel and complete buttons go to
 * onShotOptionsListener. Cancel and complete first log an analytics event with type 2 and their
 * own labels before calling the listener. setRestoreVisible switches the restore action group and
 * the shutter icon together.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarolia.zsjl.R
import analytics.AnalyticsLogger
import databinding.ShotOptionBinding
import viewutils.ClickHelper

class ShotOptionView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var onShotOptionsListener: ShotOptionsListener? = null

    val binding: ShotOptionBinding

    init {
        // Inflation has to precede bind so that the views the binding looks up are already
        // children of this view.
        inflate(context, R.layout.shot_option, this)

        binding = ShotOptionBinding.bind(this)

        ClickHelper.setGroupClickListener(binding.groupWatermark, ShotWatermarkClickListener(2, this))

        ClickHelper.setGroupClickListener(binding.groupPhotoTemplate, ShotTemplateClickListener(0, this))

        ClickHelper.setThrottledClickListener(1000L, binding.ivShutter) {
            onShotOptionsListener?.onTakePhoto()
        }

        ClickHelper.setGroupClickListener(binding.groupRestore, ShotRestoreClickListener(2, this))

        ClickHelper.setThrottledClickListener(1000L, binding.btnCancel) {
            // The event is logged even when onShotOptionsListener is null, because only the
            // callback uses the safe call.
            AnalyticsLogger.logEvent(2, "click", "btn", "continuous_cancel")
            onShotOptionsListener?.onContinuousCancel()
        }

        ClickHelper.setThrottledClickListener(1000L, binding.btnComplete) {
            AnalyticsLogger.logEvent(2, "click", "btn", "save_end")
            onShotOptionsListener?.onContinuousComplete()
        }
    }

    /**
     * When visible, the group is shown and the shutter gets the pressed icon. When hidden, the
     * group is GONE, so it takes no layout space, and the shutter gets the gray icon.
     */
    fun setRestoreVisible(visible: Boolean) {
        if (visible) {
            binding.groupRestoreAction.visibility = View.VISIBLE
            binding.ivShutter.setImageResource(R.drawable.icon_reset_pressed)
        } else {
            binding.groupRestoreAction.visibility = View.GONE
            binding.ivShutter.setImageResource(R.drawable.icon_reset_gray)
        }
    }
}

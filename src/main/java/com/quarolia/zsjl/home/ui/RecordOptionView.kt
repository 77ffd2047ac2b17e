/*
 * Inflates the record_option layout into this ConstraintLayout, binds it, and wires its controls
 * so that shutter and pause presses reach onRecordOptionListener. The shutter handler chooses
 * between start and stop by reading recording, which nothing in this class ever sets. The pause
 * handler calls the listener, swaps the pause button's icon and label, and then flips paused. If
 * the listener is null, the calls are skipped but the pause UI still toggles.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarolia.zsjl.R
import databinding.RecordOptionBinding
import viewutils.ClickHelper

class RecordOptionView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var onRecordOptionListener: RecordOptionListener? = null

    val binding: RecordOptionBinding

    /**
     * Read by the shutter handler to choose start or stop. It is never assigned in this class.
     */
    var recording = false

    /**
     * Starts false and is flipped only by the pause handler, after its listener call.
     */
    var paused = false

    init {
        // Inflation has to come first so that the child views exist when the binding is built from
        // this view.
        inflate(context, R.layout.record_option, this)

        binding = RecordOptionBinding.bind(this)
        ClickHelper.setGroupClickListener(binding.groupWatermark, RecordWatermarkClickListener(3, this))
        ClickHelper.setGroupClickListener(binding.groupSwitch, RecordGroupClickListener(this, 2))

        // The shutter passes 1000L to ClickHelper. With recording false it always takes the start
        // branch, whatever the listener does.
        ClickHelper.setThrottledClickListener(1000L, binding.ivShutter) {
            if (!recording) {
                onRecordOptionListener?.onRecordStart(RecordStartAction(this))
            } else {
                onRecordOptionListener?.onRecordStop(RecordStopAction(this, context))
            }
        }

        // One shared handler for every view referenced by the pause group
        val onPauseClick: (View) -> Unit = {
            if (!paused) {
                // The icon and text set below show the action the next press will take. Because
                // paused flips afterwards, the next click takes the other branch.
                onRecordOptionListener?.onRecordPause()

                binding.ivPauseResume.setImageResource(R.drawable.ic_goon)

                binding.tvPauseResume.text = context.getString(R.string.continue_captrue)
            } else {
                onRecordOptionListener?.onRecordResume()

                binding.ivPauseResume.setImageResource(R.drawable.ic_pause)

                binding.tvPauseResume.text = context.getString(R.string.pause)
            }

            paused = !paused
        }
        // Each id in the group is looked up from the root view and gets the same handler with
        // 300L, so tapping any member toggles the pause state once.
        binding.groupPause.referencedIds.forEach {
            val v = binding.groupPause.rootView.findViewById<View>(it)
            ClickHelper.setThrottledClickListener(300L, v, onPauseClick)
        }
    }


    companion object {
        const val INITIAL_STATE: Int = 0
    }

}

/*
 * Photo-mode option bar that inflates its layout into itself, checks that every expected child is
 * present, and wires click handlers for watermark, filter, team, photo album and shutter. Shutter
 * clicks go to optionListener, which may be null, in which case the click does nothing. The team
 * group starts hidden and appears only after showTeam. Other code reaches the shutter view through
 * getIvShutter.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import actions.ClickListenerAction
import capture.OptionListener
import capture.TeamClickAction
import com.quarolia.zsjl.R
import databinding.TakePhotoOptionBinding
import handlers.FilterClickAction
import app.home.callbacks.PhotoAlbumClickAction
import viewutils.ClickHelper

class TakePhotoOptionView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: TakePhotoOptionBinding
    var optionListener: OptionListener? = null

    private var shutterTranslationY = 0F

    init {
        // Inflation must come before bindViews, since the lookups search this view's children.
        View.inflate(context, R.layout.view_take_shot_option, this)
        binding = bindViews()
        ClickHelper.setGroupClickListener(binding.groupWatermark, ClickListenerAction(1, this))
        // Shutter clicks are passed through ClickHelper with a 2000 ms value and forwarded to
        // optionListener.
        ClickHelper.setThrottledClickListener(2000L, binding.ivShutter) { optionListener?.onShutterClick() }
        ClickHelper.setGroupClickListener(binding.groupFilter, FilterClickAction(1, this))
        // The team group is hidden before its listener is attached; showTeam is the only shown
        // code that makes it visible.
        binding.groupTeam.visibility = View.GONE
        ClickHelper.setGroupClickListener(binding.groupTeam, TeamClickAction(this))
        ClickHelper.setGroupClickListener(binding.groupPhotoAlbum, PhotoAlbumClickAction(this, 1))
    }

    // 按布局顺序查找子 View，缺少任一时抛出异常
    private fun bindViews(): TakePhotoOptionBinding {
        val groupFilter = requireChildView<Group>(R.id.group_filter)
        val groupMore = requireChildView<Group>(R.id.group_more)
        val groupPhotoAlbum = requireChildView<Group>(R.id.group_photo_album)
        val groupTeam = requireChildView<Group>(R.id.group_team)
        val groupWatermark = requireChildView<Group>(R.id.group_watermark)
        // These lookups keep no reference; they run only so that a missing view fails here with
        // its resource name.
        requireChildView<AppCompatImageView>(R.id.iv_filter)
        requireChildView<AppCompatImageView>(R.id.iv_photo_album)
        val ivShutter = requireChildView<AppCompatImageView>(R.id.iv_shutter)
        requireChildView<AppCompatImageView>(R.id.iv_team)
        requireChildView<AppCompatImageView>(R.id.iv_watermark)
        requireChildView<AppCompatTextView>(R.id.tv_filter)
        requireChildView<AppCompatTextView>(R.id.tv_photo_album)
        requireChildView<AppCompatTextView>(R.id.tv_team)
        requireChildView<AppCompatTextView>(R.id.tv_watermark)
        // groupMore goes into the binding but gets no click listener here.
        return TakePhotoOptionBinding(
            this, groupFilter, groupMore, groupPhotoAlbum, groupTeam, groupWatermark, ivShutter
        )
    }

    private fun <T : View> requireChildView(id: Int): T {
        // Throws NullPointerException naming the missing id, for example when the inflated layout
        // lacks R.id.iv_shutter.
        return ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    fun getIvShutter(): View {
        return binding.ivShutter
    }

    fun showTeam() {
        binding.groupTeam.visibility = View.VISIBLE
    }

    fun setShutterTranslationY(translationY: Float) {
        shutterTranslationY = translationY
    }

    companion object {
        const val IDLE_STATE = 0
    }
}

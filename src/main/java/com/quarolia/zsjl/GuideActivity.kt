/*
 * Shows the guide screen. createContentView checks four views and keeps only the start button in
 * binding, and initView attaches a GuideClickListener to that button. Every onResume logs a page
 * show event. binding is lateinit, so initView depends on createContentView having succeeded
 * first.
 */
package com.quarolia.zsjl

import analytics.AnalyticsLogger
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.product.base.ui.FontTextView
import core.GuideClickListener
import databinding.ActivityGuideBinding

class GuideActivity : BaseActivity() {
    companion object {
        const val NO_VALUE = 0
    }

    lateinit var binding: ActivityGuideBinding

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_guide, null, false)
        // Fails with the id of the first required view that is missing
        var missingId = R.id.guide_start
        val startButton = ViewBindings.findChildViewById<FontTextView>(view, R.id.guide_start)
        if (startButton != null) {
            missingId = R.id.guide_title
            // Title, subtitle and description are only checked for presence; the exception names
            // the first of the four that is missing, for example guide_subtitle when the start
            // button and title both exist.
            if (ViewBindings.findChildViewById<FontTextView>(view, R.id.guide_title) != null) {
                missingId = R.id.guide_subtitle
                if (ViewBindings.findChildViewById<FontTextView>(view, R.id.guide_subtitle) != null) {
                    missingId = R.id.guide_desc
                    if (ViewBindings.findChildViewById<FontTextView>(view, R.id.guide_desc) != null) {
                        val layout = view as ConstraintLayout
                        binding = ActivityGuideBinding(layout, startButton)
                        return layout
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {
        binding.startButton.setOnClickListener(GuideClickListener(0, this))
    }

    override fun onResume() {
        // Runs on every resume, so returning to this screen from another activity logs the event
        // again.
        super.onResume()
        AnalyticsLogger.trackEvent(2, "show", "page", "guide_page")
    }
}

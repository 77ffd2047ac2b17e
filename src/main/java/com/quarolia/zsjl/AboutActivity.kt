/*
 * Shows the about screen. createContentView inflates the layout, checks that each required view
 * exists, and builds binding from the views used later. initView then wires the toolbar, the two
 * row items and the version text to click listeners, and turns three strings into tappable links.
 * Two of the links open the privacy and agreement pages in WebViewActivity with a title resource,
 * and the footer link opens its page with an empty title. binding is lateinit, so initView can
 * only work after createContentView has returned a layout.
 */
package com.quarolia.zsjl

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.google.android.material.imageview.ShapeableImageView
import com.product.base.ui.AppToolBar
import com.product.base.ui.FontTextView
import com.product.base.ui.WebViewActivity
import core.VersionClickListener
import databinding.ActivityAboutBinding
import app.ui.ActionClickListener
import app.ui.ActivityClickListener

class AboutActivity : BaseActivity() {
  companion object {
    const val NO_VALUE = 0
  }

  lateinit var binding: ActivityAboutBinding
  /**
   * Exposed to Java as a plain field without accessors, starting at NO_VALUE, which is 0.
   */
  @JvmField
  var state = NO_VALUE

  override fun createContentView(): View {
    // Inflated without a parent, so the returned root is not yet attached to any view.
    val view = layoutInflater.inflate(R.layout.activity_about, null, false)
    // Fails with the id of the first required view that is missing
    var missingId = R.id.about_app_name
    if (ViewBindings.findChildViewById<FontTextView>(view, R.id.about_app_name) != null) {
      missingId = R.id.about_footer
      val footerText = ViewBindings.findChildViewById<FontTextView>(view, R.id.about_footer)
      if (footerText != null) {
        missingId = R.id.about_privacy
        val privacyText = ViewBindings.findChildViewById<FontTextView>(view, R.id.about_privacy)
        if (privacyText != null) {
          missingId = R.id.about_copyright
          if (ViewBindings.findChildViewById<FontTextView>(view, R.id.about_copyright) != null) {
            // The version text id is taken from com.tools.pay.R rather than from this package's R
            // class.
            missingId = com.tools.pay.R.id.app_version
            val versionText = ViewBindings.findChildViewById<FontTextView>(view, com.tools.pay.R.id.app_version)
            if (versionText != null) {
              missingId = R.id.about_card
              if (ViewBindings.findChildViewById<CardView>(view, R.id.about_card) != null) {
                missingId = R.id.about_icon
                if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.about_icon) != null) {
                  missingId = R.id.about_toolbar
                  val toolbar = ViewBindings.findChildViewById<AppToolBar>(view, R.id.about_toolbar)
                  if (toolbar != null) {
                    missingId = R.id.about_policy_item
                    val policyItem = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.about_policy_item)
                    if (policyItem != null) {
                      missingId = R.id.about_user_item
                      val userItem = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.about_user_item)
                      if (userItem != null) {
                        // The cast assumes the layout root is a ConstraintLayout; any other root
                        // type throws ClassCastException here.
                        val layout = view as ConstraintLayout
                        binding = ActivityAboutBinding(
                          layout, footerText, privacyText, versionText, toolbar, policyItem, userItem
                        )
                        return layout
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns missingId into a full resource name for the message; for example, it
    // ends in id/about_toolbar when only the toolbar is absent.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun initView() {
    binding.toolbar.apply {
      setup()
      setTitle(getString(R.string.about_us))
      setTitleTypeFace(Typeface.DEFAULT_BOLD)
    }
    binding.userItem.setOnClickListener(ActivityClickListener(1, this))
    binding.policyItem.setOnClickListener(ActionClickListener(1, this))
    binding.versionText.apply {
      // The text set here replaces whatever the layout supplied for the version view.
      text = "V1.0.5"
      setOnClickListener(VersionClickListener(0, this@AboutActivity))
    }

    val privacyTitle = getString(R.string.mzsyxj_app_w_p_p_u)
    val agreementTitle = getString(R.string.mzsyxj_app_w_u_a_u)
    // linksText is formatted from about_privacy_links with both titles, and the spans below are
    // placed by positions in this formatted result.
    val linksText = getString(R.string.about_privacy_links, privacyTitle, agreementTitle)
    val ss = SpannableString(linksText)
    // This span is fixed at 0 to privacyTitle.length, so it lines up with the privacy title only
    // when the formatted text starts with it; a 4-character title covers indices 0 to 4, end
    // exclusive.
    ss.setSpan(object : ClickableSpan() {
      override fun onClick(v: View) {
        WebViewActivity.Companion.startWithTitleRes(
          this@AboutActivity,
          R.string.mzsyxj_app_w_p_p_u,
          "https://static.example/app/privacy_policy.html"
        )
      }

      // updateDrawState does not call super, so ClickableSpan's default underline is not set; the
      // text is drawn in link_text_color with its shadow cleared.
      override fun updateDrawState(dw: TextPaint) {
        dw.color = resources.getColor(R.color.link_text_color)
        dw.clearShadowLayer()
      }
    }, 0, privacyTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The agreement span is located with indexOf, so a title at index 10 that is 4 characters long
    // gives the range 10 to 14; if the title is absent, indexOf returns -1 and setSpan rejects the
    // negative start.
    ss.setSpan(object : ClickableSpan() {
      override fun onClick(v: View) {
        WebViewActivity.Companion.startWithTitleRes(
          this@AboutActivity,
          R.string.mzsyxj_app_w_u_a_u,
          "https://static.example/app/user_agreement.html"
        )
      }

      override fun updateDrawState(dw: TextPaint) {
        dw.color = resources.getColor(R.color.link_text_color)
        dw.clearShadowLayer()
      }
    }, linksText.indexOf(agreementTitle), linksText.indexOf(agreementTitle) + agreementTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    binding.privacyText.text = ss
    // LinkMovementMethod routes taps to the ClickableSpans; without it the links are drawn but
    // never receive clicks.
    binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
    val filingText = getString(R.string.mzsyxj_app_f_n)
    // The whole footer string is one clickable span, from 0 to filingText.length, and it opens its
    // page with an empty title.
    binding.footerText.text = SpannableString(filingText).apply {
      setSpan(object : ClickableSpan() {
        override fun onClick(v: View) {
          WebViewActivity.Companion.start(this@AboutActivity, "https://beian.miit.gov.cn", "")
        }

        override fun updateDrawState(dw: TextPaint) {
          dw.color = resources.getColor(R.color.link_text_color)
          dw.clearShadowLayer()
        }
      }, 0, filingText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    binding.footerText.movementMethod = LinkMovementMethod.getInstance()
  }
}

/*
 * Clickable span that opens its url in WebViewActivity under a title resource; the defaults point
 * at the privacy policy, and subclasses pass their own pair.
 */
package core

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.product.base.ui.WebViewActivity
import com.quarolia.zsjl.R

/** The privacy-policy title in the privacy dialog; opens the policy page (TermsSpan: the agreement page). */
open class PrivacySpan(
    private val context: Context,
    private val titleRes: Int = R.string.mzsyxj_app_w_p_p_u,
    private val url: String = "https://static.example/app/privacy_policy.html"
) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebViewActivity.startWithTitleRes(context, titleRes, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Uses the link color resource and drops the underline that ClickableSpan normally draws.
        ds.color = ContextCompat.getColor(context, R.color.link_text_color)
        ds.isUnderlineText = false
    }
}

package core

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.product.base.ui.WebViewActivity
import com.quarolia.zsjl.R

/** The user-agreement title in the privacy dialog; opens the agreement page. */
class TermsSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebViewActivity.startWithTitleRes(
            context,
            R.string.mzsyxj_app_w_u_a_u,
            "https://static.example/app/user_agreement.html"
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, R.color.link_text_color)
        ds.isUnderlineText = false
    }
}

/*
 * Holds the About screen's views, passed in already found; getRoot returns the ConstraintLayout
 * given as rootView, and nothing here inflates or looks up views.
 */
package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.product.base.ui.AppToolBar
import com.product.base.ui.FontTextView

/** View binding of layout activity_about. */
class ActivityAboutBinding(
    private val rootView: ConstraintLayout,
    val footerText: FontTextView,
    val privacyText: FontTextView,
    val versionText: FontTextView,
    val toolbar: AppToolBar,
    val policyItem: AppCompatTextView,
    val userItem: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

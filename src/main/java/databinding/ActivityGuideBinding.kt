/*
 * Binding that holds the guide layout's root and its start button; getRoot returns the root it was
 * given.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.product.base.ui.FontTextView

/** View binding of layout activity_guide. */
class ActivityGuideBinding(private val rootView: ConstraintLayout, val startButton: FontTextView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

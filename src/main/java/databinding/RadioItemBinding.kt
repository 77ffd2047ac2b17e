/*
 * Plain holder for a radio row's views: the root, divider, radio button and title.
 */
package databinding

import android.view.View
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.product.base.ui.FontTextView

class RadioItemBinding(
    val root: ConstraintLayout,
    val divider: View,
    val radioButton: RadioButton,
    val title: FontTextView
)

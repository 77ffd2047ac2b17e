/*
 * Holds the root, the divider and the title views of one text row.
 */
package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.product.base.ui.FontTextView

class TextItemBinding(val root: ConstraintLayout, val divider: View, val title: FontTextView)

/*
 * Holds the views of one list item: a shaped header image, a star image, the message and name
 * texts, and the root layout.
 */
package app.pay.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

class GoodItemBinding(
    val root: ConstraintLayout,
    val ivHeader: ShapeableImageView,
    val ivStar: ImageView,
    val tvMsg: TextView,
    val tvName: TextView,
)

/*
 * Holds the root and the banner image of one banner list item.
 */
package app.pay.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

class BannerItemBinding(val root: ConstraintLayout, val ivBanner: AppCompatImageView)

/*
 * Holds the views of one VIP feature row: its root, icon and info text.
 */
package app.pay.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class VipFeatureItemBinding(val root: ConstraintLayout, val ivIcon: ImageView, val tvInfo: TextView)

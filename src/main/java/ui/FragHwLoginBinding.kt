package ui

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of frag_hw_login that HwLoginFrag keeps. */
class FragHwLoginBinding(
    val root: ConstraintLayout,
    val llHwLogin: LinearLayout,
    val back: AppCompatImageView,
    val ivAppLaunch: AppCompatImageView,
    val ivLoginIcon: AppCompatImageView,
    val tvBtnName: AppCompatTextView,
    val tvLoginBottomInfo: AppCompatTextView,
    val tvPageName: AppCompatTextView
)

package common

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.callaren.phonelogin.widget.PlHideBordView

/** Views of pl_frag_no_sms that PlNoSmsFrag keeps. */
class NoSmsBinding(
    val root: PlHideBordView,
    val agreeInfo: AppCompatTextView,
    val close: AppCompatImageView,
    val aliLayout: LinearLayout,
    val honorLayout: LinearLayout,
    val huaweiLayout: LinearLayout,
    val wxLayout: LinearLayout,
    val multipleIvAgree: AppCompatImageView,
    val tvTitle: AppCompatTextView
)

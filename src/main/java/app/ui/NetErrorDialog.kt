/*
 * Presents a network-error prompt that cannot be cancelled by back press or outside touch, so the
 * user must choose cancel or retry.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.base.subscribe.R
import app.ui.callback.BaseDialog
import app.ui.callback.ViewUtils

class NetErrorDialog(
    context: Context,
    val onRetry: () -> Unit
) : BaseDialog(context, R.style.AppDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        setContentView(R.layout.net_error_dialog_layout)

        // 取消按钮
        ViewUtils.setOnClick(
            findViewById<AppCompatTextView>(R.id.net_error_tv_cancel)
        ) {
            dismiss()
        }

        // 重试按钮
        ViewUtils.setOnClick(
            findViewById<AppCompatTextView>(R.id.net_error_tv_retry)
        ) {
            // The dialog closes before onRetry runs, so the retry action starts with this prompt
            // already gone.
            dismiss()
            onRetry()
        }
    }
}

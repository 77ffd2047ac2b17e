package tip

import android.content.Context
import android.widget.TextView
import app.click.ClickHandler
import app.ui.callback.BaseDialog
import com.quarolia.zsjl.R

/** A short tip with one button that closes it (ClickHandler kind 1). */
class TipDialog(context: Context, message: CharSequence) : BaseDialog(context, R.style.CoreDialog) {
    init {
        setContentView(R.layout.dialog_tip)
        findViewById<TextView>(R.id.tip_message).text = message
        findViewById<TextView>(R.id.tip_ok).setOnClickListener(ClickHandler(1, this))
    }
}

/*
 * A dialog built in code rather than from a layout resource: a vertical LinearLayout with the
 * message text above one button labeled actionText. The button's clicks go to ClickDispatcher
 * along with the dialog itself. The views are made in onCreate, so the message and label are fixed
 * when the dialog is constructed.
 */
package widget

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.callback.BaseDialog
import app.ui.callback.ClickDispatcher

/** A message with one action button; the dialog closes after the action unless onAction returns true. */
class ActionDialog(context: Context, private val message: CharSequence, private val actionText: CharSequence) :
    BaseDialog(context, 0) {
    var onAction: ((ActionDialog) -> Boolean)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = message })
            addView(Button(context).apply { text = actionText; setOnClickListener(ClickDispatcher(3, this@ActionDialog)) })
        })
    }
}

/*
 * The view binding for layout account_bind: the root, body text, bind view and cancel text, each
 * looked up once by id when inflated.
 */
package app.ui.callback

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quarolia.zsjl.R

/** View binding of layout account_bind. */
class AccountBindBinding(
    private val rootView: LinearLayout,
    val body: TextView,
    val toBind: View,
    val cancel: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): AccountBindBinding {
            // Inflated with no parent, so the root's layout params from the XML take effect only
            // once it is placed in a container, such as a dialog's content.
            val root = inflater.inflate(R.layout.account_bind, null, false) as LinearLayout
            // A missing id makes findViewById return null, and the non-null constructor parameters
            // then fail right here instead of at a later use.
            return AccountBindBinding(
                root,
                root.findViewById(R.id.account_bind_body),
                root.findViewById(R.id.account_bind_to_bind),
                root.findViewById(R.id.account_bind_cancel),
            )
        }
    }
}

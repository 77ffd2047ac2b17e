package app.ui.callback

import android.app.Dialog
import android.content.Context
import androidx.annotation.StyleRes

/** Base of the app's dialogs: a Dialog with its own style. */
open class BaseDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId)

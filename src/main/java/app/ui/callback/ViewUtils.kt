/*
 * Gives the application context and a way to set a click block that tolerates a null view.
 */
package app.ui.callback

import android.content.Context
import android.view.View
import com.quarolia.zsjl.App

object ViewUtils {
    val appContext: Context get() = App.application

    fun setOnClick(view: View?, block: () -> Unit) {
        // A null view is skipped silently.
        view?.setOnClickListener { block() }
    }
}

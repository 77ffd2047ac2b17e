package session

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.quarolia.zsjl.App

/** The user's session values (e.g. the temporary VIP label), kept in their own preferences file. */
object UserSessionStore {
    /** The running application (App.application). */
    val app: Application? get() = App.application

    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("user_session", Context.MODE_PRIVATE)
}

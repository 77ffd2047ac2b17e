/*
 * Closes the whole app. It finishes the activity behind the given context together with its
 * affinity stack, then finishes and removes each of the app's tasks.
 */
package utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper

object ActivityHelper {
    /** Finishes every activity and task of the app. */
    fun exitApp(context: Context) {
        var c: Context? = context
        // Unwraps ContextWrapper layers until an Activity turns up. An application context ends
        // the loop on a non-Activity, so finishAffinity is skipped and only the task removal runs.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        (c as? Activity)?.finishAffinity()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.appTasks.forEach { it.finishAndRemoveTask() }
    }
}

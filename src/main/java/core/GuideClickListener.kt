/*
 * Click listener chosen by kind; only kind 0 acts, and other kinds do nothing.
 */
package core

import android.content.Intent
import android.view.View
import com.quarolia.zsjl.GuideActivity
import com.quarolia.zsjl.home.HomeActivity
import settings.SettingsPrefs

/** kind 0: the guide's start button marks the guide as seen and continues to Home. */
class GuideClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as GuideActivity
                // If get returns null, nothing is written and the activity still finishes.
                SettingsPrefs.instance.get(activity)?.setGuideShown(true)
                // Home is normally under the guide; opened alone, the guide starts it.
                if (activity.isTaskRoot) {
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                }
                // Finishing after startActivity leaves Home running when the guide was the task's
                // root.
                activity.finish()
            }
        }
    }
}

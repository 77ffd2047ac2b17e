/*
 * Click listener chosen by kind; only kind 0 acts, and it counts taps in the activity's state
 * field.
 */
package core

import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import com.quarolia.zsjl.AboutActivity
import com.quarolia.zsjl.R

/**
 * kind 0: the About version label. Every fifth tap (counted in AboutActivity.state) shows the
 * installed version and its build channel.
 */
class VersionClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as AboutActivity
                // Each tap increments the count, and until the count reaches 5 the tap does
                // nothing else.
                activity.state++
                if (activity.state < 5) return
                // Reset to NO_VALUE so counting starts over after each display.
                activity.state = AboutActivity.NO_VALUE
                val pm = activity.packageManager
                val version = pm.getPackageInfo(activity.packageName, 0).versionName ?: ""
                val channel = pm.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get("app.build.channel")?.toString() ?: ""
                Toast.makeText(activity, activity.getString(R.string.about_version_channel, version, channel), Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/*
 * Finds this process's name in two ways. One matches the current pid in the activity manager's
 * list of running processes. The other asks the platform, or reads the kernel's command line for
 * the pid.
 */
package util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

object ProcessUtils {
    /** The name of this process, as the activity manager lists it. */
    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Null when the list is null or has no entry with this pid.
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    /** The process name from the platform (API 28+) or from /proc. */
    @JvmStatic
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        return File("/proc/${Process.myPid()}/cmdline").readText().trimEnd('\u0000')
    }
}

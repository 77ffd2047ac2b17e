/*
 * Listener helpers for ConstraintLayout screens. One gives a Group's member views a shared
 * listener. The other drops taps that come too soon after the last tap that ran.
 */
package viewutils

import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.Group

/** Click helpers for the option bars. */
object ClickHelper {
    /** Gives every view the group references the same listener. */
    fun setGroupClickListener(group: Group, listener: View.OnClickListener) {
        // Ids are looked up from the group's parent, or from the root view when the parent is not
        // a View. Ids that are not found are skipped.
        val parent = group.parent as? View ?: group.rootView
        group.referencedIds.forEach { parent.findViewById<View>(it)?.setOnClickListener(listener) }
    }

    /** A click that runs at most once per interval (ms). */
    fun setThrottledClickListener(interval: Long, view: View, block: (View) -> Unit) {
        // Created per call, so each view has its own timer. The null start lets the first tap
        // through.
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val prev = last
            // elapsedRealtime ignores wall-clock changes. With an interval of 500, taps at 1000,
            // 1300 and 1600 ms run, are skipped, and run, because last moves only when the block
            // runs.
            if (prev == null || now - prev >= interval) {
                last = now
                block(it)
            }
        }
    }
}

/*
 * Implements the (scope, continuation) function shape that coroutine builders take, so an instance
 * can be passed as a launch block, for example to CoroutineLaunch.launch; invoke just starts run.
 */
package core

import android.content.Intent
import com.quarolia.zsjl.GuideActivity
import com.quarolia.zsjl.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.SettingsPrefs
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Launch work: loads the settings store off the main thread, then opens Home on the main thread.
 * On the first launch the guide opens over Home.
 */
class LauncherInitTask(
    private val activity: LauncherActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend CoroutineScope.() -> Unit = { run() }
        // Starts run without a dispatcher hop and returns either its result or the suspension
        // marker, as a suspend block's invoke must.
        return block.startCoroutineUninterceptedOrReturn(scope, continuation)
    }

    private suspend fun run() {
        val prefs = withContext(Dispatchers.IO) { SettingsPrefs.instance.get(activity) }
        // A null store gives false here, so the guide is skipped rather than shown.
        val showGuide = prefs?.isGuideShown() == false
        withContext(Dispatchers.Main) {
            // openHome runs either way; only the guide depends on this check and on showGuide.
            val stillOpen = !activity.isDestroyed && !activity.isFinishing
            activity.openHome()
            if (stillOpen && showGuide) {
                activity.startActivity(Intent(activity, GuideActivity::class.java))
            }
        }
    }
}

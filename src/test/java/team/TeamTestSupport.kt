/*
 * Helpers shared by the team and settings tests for resetting global state, running the main
 * looper and reading toasts, started activities and analytics events.
 */
package team

import android.app.Activity
import android.os.Looper
import com.callaren.phonelogin.PhoneLoginHelper
import com.tools.pay.PaySdk
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared by the team and settings tests: no user, no stored team, no events, no pending login. */
fun resetTeamState() {
    PaySdk.user = null
    PaySdk.skuGroups.clear()
    PhoneLoginHelper.setLoginCallBack(null)
    MobclickAgent.events.clear()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until done() holds, for work sent to a background dispatcher. */
fun idleUntil(done: () -> Boolean) {
    // Up to 200 rounds with 10 ms sleeps, about 2 s, before timing out.
    repeat(200) { idle(); if (done()) return; Thread.sleep(10) }
    throw AssertionError("timed out")
}

fun assertToast(a: Activity, res: Int) = assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast())

/**
 * Pops one started intent per call; gives null once none remain.
 */
fun nextStarted(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

fun events(): List<String> = MobclickAgent.events.toList()

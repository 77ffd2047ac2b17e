/*
 * Helpers shared by the pay tests. resetPay clears the billing singletons and signs out before
 * each test, host puts a fragment in a bare activity, and the looper helpers let posted work
 * finish before assertions.
 */
package pay

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tools.pay.PaySdk
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Resets the billing stand-in (unpaid, no account, no products) and records the pay events. */
fun resetPay(events: MutableList<Pair<String, Map<String, String>>>) {
    PaySdk.clearAll()
    PaySdk.payAnswer = PaySdk.UNPAID
    PaySdk.skuGroups.clear()
    PaySdk.init(org.robolectric.RuntimeEnvironment.getApplication())
    config.Analytics.userStore.saveUser(null)
    // Every pay event is appended as a name and parameter pair; the third argument is ignored.
    config.Analytics.eventTracker = { name, params, _ -> events += name to params }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until cond holds, giving background coroutines time to post back. */
fun idleUntil(cond: () -> Boolean) {
    // 100 rounds with a 20 ms sleep allow about two seconds before failing.
    repeat(100) {
        idle()
        if (cond()) return
        Thread.sleep(20)
    }
    error("condition not reached")
}

fun host(fragment: Fragment): AppCompatActivity {
    val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    act.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    idle()
    return act
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

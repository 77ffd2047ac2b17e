package pay

import android.os.Looper
import com.tools.pay.PaySdk
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Resets the billing stand-in (unpaid, no account, no products) and records the pay events. */
fun resetPay(events: MutableList<Pair<String, Map<String, String>>>) {
    PaySdk.clearAll()
    PaySdk.payAnswer = PaySdk.UNPAID
    PaySdk.skuGroups.clear()
    PaySdk.init(org.robolectric.RuntimeEnvironment.getApplication())
    config.Analytics.userStore.saveUser(null)
    config.Analytics.eventTracker = { name, params, _ -> events += name to params }
}

/** Runs the main looper until cond holds, giving background coroutines time to post back. */
fun idleUntil(cond: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    error("condition not reached")
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/*
 * Shared Robolectric helpers for the home tests: looper control, permission grants, a fresh
 * HomeActivity, view clicks, synthetic touches and answers to permission requests. Posted
 * main-thread work only runs when idle, idleUntil or a click helper drains the looper, so tests
 * call these between steps.
 */
package home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quarolia.zsjl.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import session.ShotSession

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until cond holds (loading and saving use IO threads). */
fun idleUntil(cond: () -> Boolean) {
    // Up to 500 rounds with a 20 ms sleep each give background threads about ten seconds before
    // the test fails.
    repeat(500) {
        idle()
        if (cond()) return
        Thread.sleep(20)
    }
    error("condition not reached")
}

fun grant(vararg p: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*p)

fun openHome(): HomeActivity {
    // ShotSession is shared static state, so the previous test's config and shots are dropped
    // before Home reads them.
    ShotSession.config = null
    ShotSession.shots.clear()
    grant(Manifest.permission.CAMERA)
    // The view-model factory keeps the first test's Application; Home's model must get this one's.
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
    // Waiting until homeState has a value makes every test start after the view model has loaded.
    return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { home -> idleUntil { home.viewModel.homeState.value != null } }
}

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    // Idling after the click runs whatever the click posted, so assertions can follow directly.
    idle()
}

/**
 * Down time and event time are 0 and y is fixed at 10, so only the action and x differ between
 * touches.
 */
fun touch(action: Int, x: Float): MotionEvent = MotionEvent.obtain(0, 0, action, x, 10f, 0)

/**
 * getNextStartedActivity removes the intent it returns, so repeated calls walk through the starts
 * in order and return null once none are left.
 */
fun Activity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

/** Answers the activity's next permission request as the system would: one result per permission asked. */
fun answerPermissions(activity: Activity, vararg results: Int) {
    val ask = shadowOf(activity).nextStartedActivityForResult
    // These are the PackageManager extra keys. The reply echoes the asked names so each result
    // lines up with its permission, where 0 grants and -1 refuses.
    val names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
    val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
    shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, data)
    idle()
}

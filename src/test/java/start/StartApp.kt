// The README's start example: Robolectric plays Android's part. It starts the Application and LauncherActivity as
// Android would and prints what the screen shows; it asserts nothing and is not part of the test run. main() starts
// the report and login server stand-ins first and ends the process when the screen is printed.
package start

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.server.LoginServer
import applog.server.ReportServer
import com.quarolia.zsjl.LauncherActivity
import com.quarolia.zsjl.R
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // setup() runs create, start, resume and visible, so the launcher's own startup has run
        // before the looper is idled.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // This is the latest dialog in the process, used only while it is still showing; a
        // launcher that shows none goes straight to the wait.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Privacy dialog:")
            printTexts(dialog.window!!.decorView)
            dialog.findViewById<View>(R.id.privacy_accept).performClick()
        }
        // Up to 100 rounds of idling and a 20 ms sleep, about 2 s, give background work time to
        // post back; rounds after the launcher finishes do nothing.
        repeat(100) { if (!launcher.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val shadow = shadowOf(launcher)
        // nextStartedActivity removes one intent per call and gives null once none remain, which
        // breaks the loop, so each started page prints once, in start order.
        while (true) println("Opened: " + (shadow.nextStartedActivity ?: break).component?.className)
        println("Launcher finishing: " + launcher.isFinishing)
    }

    private fun printTexts(view: View) {
        // isShown needs the view and every ancestor to be visible, so hidden and empty texts are
        // skipped; children are visited depth-first, in order.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val report = ReportServer.start(0) // the server stand-ins, on this machine; the app is pointed at them
            val login = LoginServer()
            System.setProperty("applog.url", report.url())
            System.setProperty("phonelogin.server", login.url)
            // Failures are printed rather than thrown, so exitProcess is still reached.
            JUnitCore.runClasses(StartApp::class.java).failures.forEach { println(it.trace) }
            exitProcess(0) // the app's worker threads would keep the process alive
        }
    }
}

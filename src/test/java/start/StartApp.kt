// The README's start example: Robolectric plays Android's part. It starts the Application and LauncherActivity as
// Android would and prints what the screen shows; it asserts nothing and is not part of the test run.
package start

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import applog.server.ReportServer
import com.quarolia.zsjl.LauncherActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ReportServer.start(0) // the report server's stand-in, on this machine
        System.setProperty("applog.url", server.url())
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Privacy dialog:")
            printTexts(dialog.window!!.decorView)
            dialog.findViewById<View>(0x7f0a00b4).performClick()
        }
        repeat(100) { if (!launcher.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val shadow = shadowOf(launcher)
        while (true) println("Opened: " + (shadow.nextStartedActivity ?: break).component?.className)
        println("Launcher finishing: " + launcher.isFinishing)
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            JUnitCore.runClasses(StartApp::class.java).failures.forEach { println(it.trace) }
        }
    }
}

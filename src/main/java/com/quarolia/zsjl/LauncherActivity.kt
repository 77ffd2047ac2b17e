/*
 * Runs app startup. On API 31 and above it installs the system splash screen before
 * super.onCreate. initView then either shows a non-cancelable privacy dialog, when acceptance has
 * not been stored, or calls prepareLaunch. prepareLaunch sets up AppSingleton, starts
 * LauncherInitTask in AppScope, and posts openHome under a token as a 5-second fallback. openHome
 * starts HomeActivity and finishes this activity, and a guard makes any call after finish do
 * nothing.
 */
package com.quarolia.zsjl

import action.AcceptClickListener
import analytics.AnalyticsLogger
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.HandlerCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.quarolia.zsjl.home.HomeActivity
import com.umeng.message.PushAgent
import common.Handlers
import common.PrivacyDialog
import core.ExitClickListener
import core.LauncherInitTask
import core.PrivacySpan
import core.TermsSpan
import coroutines.CoroutineLaunch
import databinding.ActivityLauncherBinding
import databinding.ActivityPrivacyDialogBinding
import report.Analytics
import scope.AppScope
import settings.SettingsPrefs
import java.util.concurrent.atomic.AtomicBoolean

class LauncherActivity : BaseActivity() {
  companion object {
    const val NO_VALUE = 0
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // installSplashScreen is called before super.onCreate, as the splash screen library requires;
    // below API 31 no splash screen is installed here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val screen = installSplashScreen()
      screen.setKeepOnScreenCondition(SplashKeepCondition(this))
      screen.setOnExitAnimationListener(SplashExitAnimation())
    }
    super.onCreate(savedInstanceState)
  }

  /**
   * Starts true and is switched to false by compareAndSet when the privacy dialog is shown.
   */
  @JvmField
  val shouldShowPrivacy = AtomicBoolean(true)

  override fun createContentView(): View {
    val view = layoutInflater.inflate(R.layout.activity_launcher, null, false) ?: throw NullPointerException("rootView")
    val layout = view as ConstraintLayout
    // The binding is created but not stored; only the root view is returned.
    ActivityLauncherBinding(layout, layout)
    return layout
  }

  override fun initView() {
    val density = resources.displayMetrics.densityDpi
    // Align the default bitmap density with the screen density
    try {
      // setDefaultDensity is not public, so it is reached by reflection; if the lookup or invoke
      // fails, the stack trace is printed and startup continues with the default density.
      Bitmap::class.java.getDeclaredMethod("setDefaultDensity", Int::class.java).apply {
        isAccessible = true
        invoke(null, density)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    val settingsPrefs = SettingsPrefs.instance
    // get may return null; a null prefs object counts as not accepted, because the check below is
    // != true.
    val prefs = settingsPrefs.get(this)
    // Show the privacy dialog until the user has accepted it
    if (prefs?.isPrivacyAccepted() != true) {
      // compareAndSet changes the flag only while it is still true, so repeated calls leave it
      // false.
      shouldShowPrivacy.compareAndSet(true, false)
      val dialog = PrivacyDialog(this)
      val view = LayoutInflater.from(this).inflate(R.layout.activity_privacy_dialog, null, false)
      var missingId = R.id.privacy_accept
      val acceptButton = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_accept)
      if (acceptButton != null) {
        missingId = R.id.privacy_exit
        val exitButton = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_exit)
        if (exitButton != null) {
          missingId = R.id.privacy_content
          val deniedText = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_content)
          if (deniedText != null) {
            missingId = R.id.privacy_hint
            val messageText = ViewBindings.findChildViewById<TextView>(view, R.id.privacy_hint)
            if (messageText != null) {
              val layout = view as ConstraintLayout
              // The binding object is discarded; the views found above are used directly.
              ActivityPrivacyDialogBinding(layout, acceptButton, exitButton, deniedText, messageText)
              val appName = getString(R.string.mzsyxj_app_a_n)
              val privacyTitle = getString(R.string.mzsyxj_app_w_p_p_u)
              val agreementTitle = getString(R.string.mzsyxj_app_w_u_a_u)
              val contentText = getString(R.string.privacy_dialog_content, appName, privacyTitle, agreementTitle)
              val hintText = getString(R.string.privacy_dialog_hint, privacyTitle, agreementTitle)
              // messageText gets the plain hintText, while deniedText gets contentText with its
              // clickable spans.
              messageText.text = hintText
              // Each span covers the first occurrence of its title in contentText. For example, if
              // privacyTitle starts at 12 and is 6 chars long, the span is 12 to 18, end exclusive.
              val privacyStart = contentText.indexOf(privacyTitle)
              // If a title does not occur in contentText, indexOf returns -1 and setSpan below
              // rejects the range with an exception.
              val privacyEnd = privacyStart + privacyTitle.length
              val agreementStart = contentText.indexOf(agreementTitle)
              val agreementEnd = agreementStart + agreementTitle.length
              val ss = SpannableString(contentText)
              ss.setSpan(PrivacySpan(this), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
              ss.setSpan(TermsSpan(this), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
              deniedText.text = ss
              deniedText.movementMethod = LinkMovementMethod.getInstance()
              exitButton.setOnClickListener(ExitClickListener(this, dialog))
              acceptButton.setOnClickListener(AcceptClickListener(2, this, dialog))
              // container must be non-null here, otherwise !! throws NullPointerException.
              dialog.container!!.addView(layout)
              // With cancel and outside touch disabled, only the exit and accept buttons can
              // dismiss the dialog.
              dialog.setCancelable(false)
              dialog.setCanceledOnTouchOutside(false)
              dialog.show()
              // Returning here skips prepareLaunch, so launching does not start while the dialog
              // waits for a choice.
              return
            }
          }
        }
      }
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: $resourceName")
    }
    prepareLaunch()
  }

  fun prepareLaunch() {
    AppSingleton.instance.value.setup()
    val runnable = Runnable { openHome() }
    // The token lets openHome cancel this fallback. If openHome runs first,
    // removeCallbacksAndMessages drops the pending call. If the 5,000 ms timeout fires first,
    // finish() sets isFinishing, so any later call returns early.
    HandlerCompat.postDelayed(Handlers.mainHandler, runnable, "delayed_launch_main_token", 5_000L)
    CoroutineLaunch.launch(AppScope.get(), null, 0, LauncherInitTask(this, null), 3)
  }

  fun openHome() {
    // Prevents HomeActivity from being started twice and prevents work on an activity that is
    // already being torn down.
    if (!isDestroyed && !isFinishing) {
      // Initializers receive onStart only if AnalyticsLogger.context was set, which App.onCreate
      // does in the main process.
      AnalyticsLogger.context?.let {
        it.applicationContext?.let { context ->
          AnalyticsLogger.initializers().forEach { initializer ->
            initializer?.onStart(context)
          }
        }
      }
      AnalyticsLogger.track("start", null, 2)
      PushAgent.getInstance(this).onAppStart()
      Handlers.mainHandler.removeCallbacksAndMessages("delayed_launch_main_token")
      startActivity(Intent(this, HomeActivity::class.java))
      // overridePendingTransition must follow startActivity so that these enter and exit
      // animations apply to this transition.
      overridePendingTransition(R.anim.launcher_home_enter, R.anim.launcher_exit)
      // The splash record is made only while Analytics reports that the splash has not yet been
      // shown.
      if (!Analytics.isSplashShown()) {
        Analytics.record(this, "splash", null)
      }
      finish()
    }
  }


}

/*
 * Shows a phone-login bottom sheet in one of two layouts, chosen by PhoneLoginHelper.mNoSmsLogin.
 * onCreate makes the status bar transparent, registers the activity in PlListenerRegistry, sets
 * the chosen layout and then runs the matching setup method. That setup reads the intent extras
 * put in by start, tints the background and adds a TYPE_EXTRA argument to the navigation graph.
 * The panel slides up once it has been laid out. finish slides it back down before closing, and
 * onListener lets registry callers trigger that close.
 */
package com.callaren.phonelogin.page

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.data.PlPageListener
import loginkit.NoSmsEndListener
import loginkit.NoSmsLoginBinding
import loginkit.NormalEndListener
import loginkit.NormalLoginBinding
import loginkit.PhoneLoginLogger
import loginkit.PlListenerRegistry
import util.WindowUtils

class PlNoteLoginActivity : AppCompatActivity(), PlPageListener, Bean {
    /**
     * Lazy, so only the binding that onCreate picks is inflated; finish chooses between them by
     * the same flag.
     */
    val normalBinding by lazy { NormalLoginBinding.inflate(layoutInflater) }
    val noSmsBinding by lazy { NoSmsLoginBinding.inflate(layoutInflater) }

    private fun setupNavGraph() {
        // Carries mAliBtnPair.second from start, and defaults to false when the extra is missing.
        val showAliLogin = intent.getBooleanExtra(STATE_EXTRA,false)
        // A missing extra falls back to "dire_open", the same value start sends for type 4.
        val openType =   intent.getStringExtra(STATE_EXTRA_OPEN_TYPE)?:"dire_open"
        PhoneLoginLogger.log("PhoneLoginHelper",  "openType:$openType")
        PhoneLoginHelper.mPlCallback?.onOpenType(openType)
        //一键登录页面背景半透明色
        normalBinding.background.setBackgroundColor(
            if (openType=="one_login_open") Color.TRANSPARENT else ContextCompat.getColor(
            this,
            R.color.color_b3000000
        ))
        // Looked up in the layout that onCreate has just set, so setContentView must run first.
        val  navHostFragment =
            supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navField =
            Bundle().apply {
                putBoolean(STATE_EXTRA, showAliLogin)
            }

        val graph = navController.graph

        // The bundle becomes the default value of the graph's TYPE_EXTRA argument, with
        // STATE_EXTRA nested inside it.
        val argument = NavArgument.Builder().setDefaultValue(navField).build()
        graph.addArgument(TYPE_EXTRA, argument)
        // Posting waits for layout, so the panel height is measured before the slide-in sets its
        // starting offset.
        normalBinding.panel.post { slideInPanel(this) }
    }

    private fun setupNoSmsNavGraph() {
        val openType = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE)?:"dire_open"
        PhoneLoginLogger.log("PhoneLoginHelper", "openType:${openType}")
        //一键登录页面背景半透明色
        noSmsBinding.background.setBackgroundColor(if (openType=="one_login_open") Color.TRANSPARENT else ContextCompat.getColor(
            this,
            R.color.color_b3000000
        ))
        val  navHostFragment =
            supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Left empty, so in the no-SMS flow TYPE_EXTRA holds no STATE_EXTRA value.
        val navField = Bundle()

        val graph = navController.graph

        val argument = NavArgument.Builder().setDefaultValue(navField).build()
        graph.addArgument(TYPE_EXTRA, argument)
        noSmsBinding.panel.post { slideInNoSmsPanel(this) }
    }

    override fun finish() {
        // Runs after the slide-out; zero transitions after super.finish keep the system exit
        // animation from adding to the panel motion.
        val finishAction = {
            super.finish()
            overridePendingTransition(0, 0) // 关闭过渡动画
        }
        if (PhoneLoginHelper.mNoSmsLogin) {
            // Moves the panel down by its own height over 200 ms; the listener then runs
            // finishAction.
            noSmsBinding.panel.animate()
                .translationY(noSmsBinding.panel.height.toFloat())
                .setListener(NoSmsEndListener(finishAction))
                .setDuration(200)
                .start()
        } else {
            normalBinding.panel.animate()
                .translationY(normalBinding.panel.height.toFloat())
                .setListener(NormalEndListener(finishAction))
                .setDuration(200)
                .start()
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so no entry animation plays.
        overridePendingTransition(0, 0) // 移除入场动画
        super.onCreate(savedInstanceState)

        // FLAG_TRANSLUCENT_STATUS - 半透状态栏时的样式
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS - 绘制系统前景背景状态栏
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN - 全屏布局时的状态
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR - 浅色状态栏，黑色字体
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Lets content draw behind the status bar, with dark icons on the transparent bar set
        // below.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        PhoneLoginLogger.log("PhoneLoginHelper", "register:${PlListenerRegistry.mListeners.contains(this)}")

        // The contains check keeps this activity in the list at most once.
        if (!PlListenerRegistry.mListeners.contains(this)) {
            PlListenerRegistry.mListeners.add(this)
        }
        // setContentView comes before setup because setup finds the nav host fragment inside this
        // layout.
        if (PhoneLoginHelper.mNoSmsLogin) {
            setContentView(noSmsBinding.root)
            setupNoSmsNavGraph()
        } else {
            setContentView(normalBinding.root)
            setupNavGraph()
        }
    }

    override fun onDestroy() {
        // The window is reset before the activity leaves the registry.
        WindowUtils.resetWindow(window)
        PhoneLoginLogger.log("PhoneLoginHelper", "unRegister:${PlListenerRegistry.mListeners.contains(this)}")

        if (PlListenerRegistry.mListeners.contains(this)) {
            PlListenerRegistry.mListeners.remove(this)
        }
        super.onDestroy()
    }

    /**
     * Called through the registry and closes with the animated finish, not an immediate one.
     */
    override fun onListener() {
        finish()
    }

    companion object {
        const val STATE_EXTRA = "is_show_ali_login"
        const val STATE_EXTRA_OPEN_TYPE = "open_type"
        const val TYPE_EXTRA = "type_extra"

        /** Opens the login sheet; type 4 is the direct open (the fallback after one-key login). */
        fun start(activity: Activity, type: Int) {
            // The helper keeps the application before the launch; any type other than 4 opens as
            // "one_login_open".
            PhoneLoginHelper.application = activity.application
            activity.startActivity(Intent(activity, PlNoteLoginActivity::class.java)
                .putExtra(STATE_EXTRA, PhoneLoginHelper.mAliBtnPair.second)
                .putExtra(STATE_EXTRA_OPEN_TYPE, if (type == 4) "dire_open" else "one_login_open"))
        }

        fun slideInPanel(activity: PlNoteLoginActivity) {
            // Starts one panel height below its resting place; a height of 600 animates from 600
            // to 0 over 200 ms.
            activity.normalBinding.panel.translationY = activity.normalBinding.panel.height.toFloat()
            activity.normalBinding.panel.alpha = 1f
            activity.normalBinding.panel.animate()?.translationY(0f)?.setDuration(200)?.start()
        }

        fun slideInNoSmsPanel(activity: PlNoteLoginActivity) {
            // Same slide-in as slideInPanel, applied to the no-SMS panel.
            activity.noSmsBinding.panel.translationY = activity.noSmsBinding.panel.height.toFloat()
            activity.noSmsBinding.panel.alpha = 1f
            activity.noSmsBinding.panel.animate()?.translationY(0f)?.setDuration(200)?.start()
        }
    }
}

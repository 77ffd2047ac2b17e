/*
 * Wraps a child TabScrollerView and turns it into a mode picker. Horizontal swipes anywhere on
 * this layout scroll the tabs, and each tab selection reported back is mapped to a CaptureMode and
 * passed to the registered ModeSwitchListener. onLayout checks the child and registers this view
 * as its listener, so the layout must contain R.id.camera_mode_scroller of that type. Swipes are
 * judged only from the down and up x positions, and scrollEnable turns them off.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import capture.CaptureMode
import com.quarolia.zsjl.R
import kotlin.math.abs

/**
 * 支持手势滑动切换模式的 Tab 容器
 *
 */
class TabSwitchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    TabScrollerView.OnTabSelectedListener {

    interface ModeSwitchListener {
        fun onModeSwitch(mode: CaptureMode)
    }

    init {
        // Being clickable makes the base onTouchEvent claim ACTION_DOWN, so this view keeps
        // receiving the later events, including ACTION_UP.
        isFocusable = true
        isClickable = true
    }

    /**
     * The scroller is looked up on first use and then cached.
     */
    private val tabScrollerLazy = lazy {
        findViewById<TabScrollerView>(R.id.camera_mode_scroller)
    }
    private var touchDownX = 0F
    private var touchUpX = 0F

    private var modeSwitchListener: ModeSwitchListener? = null
    private var scrollEnable = true
    private val viewConfiguration = ViewConfiguration.get(context)

    private fun getTabScrollerView(): TabScrollerView = tabScrollerLazy.value

    // 切换模式
    override fun onTabSelected(tabId: Int) {
        when (tabId) {
            R.id.camera_mode_photo -> {
                modeSwitchListener?.onModeSwitch(CaptureMode.Mode_Photo)
            }
            R.id.camera_mode_video -> {
                modeSwitchListener?.onModeSwitch(CaptureMode.Mode_Video)
            }
            else -> {
                modeSwitchListener?.onModeSwitch(CaptureMode.Mode_Shot)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val scrollerView = findViewById<View>(R.id.camera_mode_scroller)
            ?: throw IllegalArgumentException("You must contains : R.id.camera_mode_scroller!")

        if (scrollerView is TabScrollerView) {
            // This runs on every layout pass and registers the same listener again each time.
            getTabScrollerView().setOnScrollFinishListener(this)
        } else {
            throw IllegalArgumentException("Must use CameraScrollerView!!")
        }
    }

    fun setOnModeSwitchListener(listener: ModeSwitchListener?) {
        this.modeSwitchListener = listener
        // Registering a listener immediately reports Mode_Photo to it, whatever tab is currently
        // shown.
        listener?.onModeSwitch(CaptureMode.Mode_Photo)
    }

    /**
     * 启用或禁用滑动切换模式
     * @param enable true 启用，false 禁用
     */
    fun setScrollEnable(enable: Boolean) {
        this.scrollEnable = enable
    }

    // 对TabSwitch进行手动全局触摸滑动
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!scrollEnable) {
            return super.onTouchEvent(event)
        }
        event?.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                }
                MotionEvent.ACTION_UP -> {
                    touchUpX = event.x
                    val deltaX = touchUpX - touchDownX
                    // Example: a touch down at x=300 and up at x=120 gives deltaX=-180. That is
                    // beyond the touch slop and negative, so it scrolls to the next tab.
                    if (abs(deltaX) > viewConfiguration.scaledTouchSlop) {
                        if (deltaX > 0) {
                            getTabScrollerView().scrollToPrevious(1)
                        } else {
                            getTabScrollerView().scrollToNext(1)
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }
}

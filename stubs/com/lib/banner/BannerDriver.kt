// Stand-in for the banner carousel library's driver: turns the pager's page every few seconds (wrapping round) while the owner is resumed, and moves the dots.
package com.lib.banner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.lib.banner.indictor.BannerIndicator

class BannerDriver(private val pager: ViewPager2, private val intervalMs: Long = 3000L) {
    private var running = false
    private val next = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
            pager.postDelayed(this, intervalMs)
        }
    }

    fun addPageChanged(indicator: BannerIndicator?) {
        indicator ?: return
        indicator.count = pager.adapter?.itemCount ?: 0
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.selected = position
            }
        })
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = start()
            override fun onPause(owner: LifecycleOwner) = stop()
        })
    }

    fun start() {
        if (running) return
        running = true
        pager.postDelayed(next, intervalMs)
    }

    fun stop() {
        running = false
        pager.removeCallbacks(next)
    }
}

/*
 * Turns a tab tap into a relative scroll. With current index 1, tapping child 4 scrolls next by 3,
 * tapping child 0 scrolls previous by 1, and tapping the current tab does nothing.
 */
package com.quarolia.zsjl.home.ui

import android.view.View

/** A tap on a tab scrolls the strip by the index difference to that tab. */
class TabClickListener(val kind: Int, private val scroller: TabScrollerView) : View.OnClickListener {
    override fun onClick(v: View) {
        val diff = scroller.indexOfChild(v) - scroller.currentIndex
        if (diff > 0) {
            scroller.scrollToNext(diff)
        } else if (diff < 0) {
            scroller.scrollToPrevious(-diff)
        }
    }
}

/*
 * Lays TabView children side by side with the selected one centred, then scrolls its content with
 * a Scroller to centre another tab. onMeasure sizes the strip from its children. onLayout places
 * them once, until the first scroll sets initialized, after which later layout passes leave the
 * positions alone. scrollToPrevious and scrollToNext start an animation over the centre-to-centre
 * distance, move currentIndex, swap the tab styles and notify scrollFinishListener. computeScroll
 * then applies the offset frame by frame.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Scroller
import com.quarolia.zsjl.R
import kotlin.math.roundToInt

class TabScrollerView(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    /**
     * finalX holds the total offset requested so far, so each new scroll starts from it.
     */
    private val scroller: Scroller by lazy { Scroller(context) }
    /**
     * Set in onLayout to childCount - 1. Before the first layout it is 0, so scrollToNext does
     * nothing.
     */
    var maxIndex = 0
    val scrollDuration = 300

    /**
     * The index of the selected child. onLayout centres this child, and both scroll methods move
     * it by count.
     */
    var currentIndex = 0
    /**
     * Once true, onLayout returns immediately, so the child positions and click listeners from the
     * first pass are kept and the scroll offset alone moves the tabs.
     */
    var initialized = false

    var scrollFinishListener: OnTabSelectedListener? = null

    /**
     * The top padding is set from drawable_padding_2 and the horizontal padding from
     * tab_horizontal_padding, and the existing bottom padding is kept.
     */
    private fun setChildSelectedStyle(curView: TabView) {
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.drawable_padding_2)
        val horizontalPadding =
            context.resources.getDimensionPixelOffset(R.dimen.tab_horizontal_padding)
        curView.setTextAppearance(R.style.TextAppearance_Layout_CardTitle)
        curView.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            curView.paddingBottom
        )
    }

    /**
     * Mirrors the selected style with view_padding_1 and tab_horizontal_padding_2, and also clears
     * bold.
     */
    private fun setChildUnSelectedStyle(preView: TabView) {
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.view_padding_1)
        val horizontalPadding =
            context.resources.getDimensionPixelOffset(R.dimen.tab_horizontal_padding_2)
        preView.setBold(false)
        preView.setTextAppearance(R.style.TextAppearance_Layout_CardText)
        preView.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            preView.paddingBottom
        )

    }

    /**
     * count is how many tabs to move left. For example, with the target's centre at 100 and the
     * current one at 300, the distance is -200, which shifts the content right so that the target
     * is centred.
     */
    fun scrollToPrevious(count: Int) {
        if (currentIndex > 0 && count >= 1) {
            val nextView = getChildAt(currentIndex - count) as TabView
            val curView = getChildAt(currentIndex) as TabView
            val distance =
                (nextView.left + nextView.right) / 2.0f - (curView.left + curView.right) / 2.0f
            // Starting from finalX rather than currX means a request made mid-animation ends at
            // the sum of all requested offsets.
            scroller.startScroll(scroller.finalX, 0, distance.roundToInt(), 0, scrollDuration)
            currentIndex -= count
            setChildUnSelectedStyle(curView)
            setChildSelectedStyle(nextView)
            invalidate()
            initialized = true
            
            // The listener receives the view id of the newly selected child, not its index.
            scrollFinishListener?.onTabSelected(nextView.id)
        }
    }

    /**
     * Same as scrollToPrevious, but in the other direction: the distance is positive and
     * currentIndex grows by count.
     */
    fun scrollToNext(count: Int) {
        if (currentIndex < maxIndex && count >= 1) {
            val nextView = getChildAt(currentIndex + count) as TabView
            val curView = getChildAt(currentIndex) as TabView
            val distance =
                (nextView.left + nextView.right) / 2.0f - (curView.left + curView.right) / 2.0f
            scroller.startScroll(scroller.finalX, 0, distance.roundToInt(), 0, scrollDuration)
            currentIndex += count


            setChildUnSelectedStyle(curView)
            setChildSelectedStyle(nextView)
            invalidate()
            initialized = true
            scrollFinishListener?.onTabSelected(nextView.id)
        }
    }

    /**
     * The invalidate in the scroll methods triggers the first call. While the scroller runs, each
     * frame applies its current offset and requests another frame.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY);
            invalidate();
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (initialized) {
            return
        }

        maxIndex = childCount - 1

        // The widths of the children before the selected one, used to shift the first child left.
        var widthBeforeSelected = 0
        var left: Int
        val selectedIndex = currentIndex
        for (index in 0 until childCount) {
            if (index < selectedIndex) {
                widthBeforeSelected += getChildAt(index).measuredWidth
            }
        }

        for (index in 0 until childCount) {
            val current = getChildAt(index) as TabView

            if (index != 0) {
                // 当前节点左侧位置是上一个节点的右侧位置
                left = getChildAt(index - 1).right
                current.setBold(false)
            } else {
                // 第一个节点的左侧位置让选中节点居中，再减去选中节点之前各节点的宽度
                left = (width - getChildAt(selectedIndex).measuredWidth) / 2 - widthBeforeSelected
                current.isSelected = true
            }

            // Each child fills the height from 0 to bottom - top and receives a TabClickListener
            // built with 1 and this view.
            current.layout(left, 0, left + current.measuredWidth, bottom - top)
            current.setOnClickListener(TabClickListener(1, this))
        }
    }

    /**
     * A dimension in AT_MOST mode is replaced by the sum of child widths or the tallest child's
     * height. Other modes keep the spec size. For example, children 120, 80 and 100 wide and 40,
     * 48 and 40 tall give 300 by 48 when both dimensions are AT_MOST.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        // Children are measured with the parent's specs before their measured sizes are summed
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            widthSpecSize = 0
            heightSpecSize = 0

            for (index in 0 until childCount) {
                val current = getChildAt(index)
                // 宽度为子 View 的宽度之和，高度为最高的子 View 的高度
                widthSpecSize += current.measuredWidth
                heightSpecSize = heightSpecSize.coerceAtLeast(current.measuredHeight)
            }
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            widthSpecSize = 0

            for (index in 0 until childCount) {
                widthSpecSize += getChildAt(index).measuredWidth
            }
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            heightSpecSize = 0

            for (index in 0 until childCount) {
                heightSpecSize = heightSpecSize.coerceAtLeast(getChildAt(index).measuredHeight)
            }
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    /**
     * Has the same effect as assigning scrollFinishListener directly.
     */
    fun setOnScrollFinishListener(listener: OnTabSelectedListener){
        scrollFinishListener = listener
    }

    /**
     * Called after each successful scroll with the id of the newly selected tab.
     */
    interface OnTabSelectedListener{
        fun onTabSelected(id: Int)
    }

}

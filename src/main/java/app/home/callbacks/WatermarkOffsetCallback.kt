/*
 * Places the seal image layer horizontally by subtracting the truncated value from the screen
 * width; for example, width 1080 and value 200.7 give offset 880.
 */
package app.home.callbacks

import com.quarolia.zsjl.home.HomeActivity
import common.DisplayUtils

// 根据偏移量调整水印图层位置
internal class WatermarkOffsetCallback(
    private val activity: HomeActivity
) : (Number) -> Unit {

    override fun invoke(value: Number) {
        val offsetValue = value.toInt()
        val watermarkSuit = activity.binding.watermarkSuitView
        val offsetX = DisplayUtils.getScreenWidth(activity) - offsetValue
        watermarkSuit.suitLayout.sealImageLayer.setOffset(offsetX)
    }
}

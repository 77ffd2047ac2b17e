/*
 * Maps a watermark item type to its text rule. Type 14 gets the title rule (limit 20), and every
 * other type falls back to the remark rule (limit 50).
 */
package checks

import com.quarolia.zsjl.R

/** The check rule of each watermark item type. */
object CheckListeners {
    const val TYPE_TITLE = 14
    /** The default type of TextEditActivity's result. */
    const val TYPE_REMARK = 15

    private val title = CheckListener(TYPE_TITLE, 20, R.string.watermark_item_title)
    private val remark = CheckListener(TYPE_REMARK, 50, R.string.watermark_item_remark)

    @JvmStatic
    fun getCheckListener(type: Int): CheckListener = if (type == TYPE_TITLE) title else remark
}

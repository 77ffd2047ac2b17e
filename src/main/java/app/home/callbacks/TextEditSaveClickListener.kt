/*
 * Returns the edited text to the caller. It logs a save-click event, puts the type, the text and a
 * modified flag into a result intent, sets RESULT_OK and finishes the activity.
 */
package app.home.callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import analytics.AnalyticsLogger
import checks.CheckListeners
import com.quarolia.zsjl.home.TextEditActivity

/**
 * 文本编辑页“保存”按钮点击逻辑
 */
class TextEditSaveClickListener(private val activity: TextEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        AnalyticsLogger.track(2, "click", "btn", "ck_text_edit_save")
        val content = activity.binding.editText.text
        val intent = Intent().apply {
            // Returns the caller's type, or TYPE_REMARK when there is no intent or no extra.
            putExtra("type", activity.getIntent()?.getIntExtra("type", CheckListeners.TYPE_REMARK) ?: CheckListeners.TYPE_REMARK)
            // A null text becomes the string "null" through the template.
            putExtra("value", "$content")
            // modified is true when the text differs from originalText, and also when the text is
            // null, because that case falls back to false before negation.
            putExtra("modified", !(content?.toString()?.equals(activity.originalText) ?: false))
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}

/*
 * Handles activity results for three screens, picking the branch by the type code and casting both
 * target and result to what that branch expects. Each branch acts only on RESULT_OK: after login
 * it reports the local user and resumes a pending purchase, for picture settings it stores three
 * values and applies them, and for watermark edits it reruns the checker on the returned value and
 * notifies the listener.
 */
package app.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.base.subscribe.UserManager
import com.base.subscribe.dialog.BaseSubDialog
import com.quarolia.zsjl.home.HomeActivity
import com.quarolia.zsjl.watermark.WatermarkSaveActivity
import checks.CheckListeners

/**
 * 按 type 分发各页面的 ActivityResult 回调，target 为所属页面或对话框。
 */
class ActivityResultDispatcher(
    val type: Int,
    val target: Any,
) : ActivityResultCallback<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any) {
        when (type) {
            // BaseSubDialog: 登录结果回调
            0 -> {
                val dialog = target as BaseSubDialog
                val res = result as ActivityResult
                if (res.resultCode == Activity.RESULT_OK) {
                    dialog.subDialogCallback?.loginSuccess(UserManager.getLocalUserInfo())
                    // A product saved before login is paid for now with the saved pay mode; if
                    // none was pending, login success is only reported.
                    dialog.pendingProduct?.let { product ->
                        dialog.doPay(product, dialog.pendingPayMode)
                    }
                }
            }
            // HomeActivity: 图片设置结果回调
            1 -> {
                val activity = target as HomeActivity
                val result = result as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { data ->
                        val picturesCount = data.getIntExtra("pictures_count", 10)
                        val columnRow = data.getIntExtra("column_row", 0)
                        val headType = data.getIntExtra("head_type", 0)
                        // Each setting is written to preferences before being applied, so stored
                        // and displayed values match after the result.
                        activity.settingsPrefs().let { it.putInt(it.picturesCountKey, picturesCount) }
                        activity.settingsPrefs().let { it.putInt(it.columnRowKey, columnRow) }
                        activity.settingsPrefs().let { it.putInt(it.headTypeKey, headType) }
                        activity.applyPictureSettings(
                            picturesCount,
                            columnRow,
                            headType
                        )
                    }
                }
            }
            // WatermarkSaveActivity: 水印信息修改结果回调
            else -> {
                val ctx = target as WatermarkSaveActivity
                val result = result as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { intent ->
                        // 查结果回写
                        val modified =
                            intent.getBooleanExtra("modified", false)
                        // An unmodified edit ends the branch without running the checker or
                        // notifying anyone.
                        if (!modified) {
                            return@let
                        }
                        // TYPE_REMARK is used when the "type" extra is absent.
                        val type = intent.getIntExtra(
                            "type",
                            CheckListeners.TYPE_REMARK
                        )
                        val newValue =
                            intent.getStringExtra("value")
                        val listener = CheckListeners.getCheckListener(type)
                        val result =
                            ctx.writeModel.checker.startCheck(listener, newValue ?: "")
                        ctx.watermarkListener?.onChanged(listener, result, null)
                    }
                }
            }
        }
    }
}

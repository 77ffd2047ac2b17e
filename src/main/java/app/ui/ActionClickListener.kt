/*
 * Routes one click to a screen-specific action chosen by the type code, casting target to the
 * class that code expects: closing the account-bind dialog, opening the personal information page,
 * toggling the camera torch, requesting album permission before saving an image, or confirming a
 * name choice. Each view gets its own instance built with a matching type and owner, and a
 * mismatched pair fails with a ClassCastException only when clicked.
 */
package app.ui

import android.view.View
import com.product.base.ui.WebViewActivity
import com.quarolia.zsjl.AboutActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.HomeActivity
import com.quarolia.zsjl.image.ImageDisplayActivity
import nameedit.ChooseClick
import nameedit.NameEditController
import permission.PermissionGroups
import permission.PermissionRequest
import confirmdialog.ConfirmDialog
import analytics.AnalyticsLogger

/**
 * 按 type 分发点击事件，target 为所属页面、对话框或控制器。
 */
class ActionClickListener(
    val type: Int,
    val target: Any,
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // Any type other than 0 to 3 falls to the else branch, so unknown codes are handled as
        // NameEditController clicks.
        when (type) {
            // AccountBindDialog: tvCancel 点击
            0 -> {
                (target as AccountBindDialog).dismiss()
            }
            // AboutActivity: 个人信息列表
            1 -> {
                (target as AboutActivity).let { owner ->
                    WebViewActivity.start(
                        owner,
                        R.string.personal_information_list,
                        "https://static.vendor.example/app/personal_information.html"
                    )
                }
            }
            // HomeActivity: 闪光灯入口
            2 -> {
                (target as HomeActivity).let { ctx ->
                    val controller = ctx.cameraXController
                    val enableFlash = HomeActivity.FlashStateCallback(ctx)
                    // The torch is toggled only when the bound camera reports a flash unit; the
                    // flag is flipped first so enableTorch and the callback both get the new
                    // state, e.g. false becomes true.
                    if (controller.camera?.cameraInfo?.hasFlashUnit() == true) {
                        controller.camera?.cameraControl?.let {
                            controller.torchEnabled = !controller.torchEnabled
                            it.enableTorch(controller.torchEnabled)
                            enableFlash.invoke(controller.torchEnabled, true)
                        }
                    } else {
                        // With no flash unit or no bound camera, the flag is reset and the
                        // callback is told the torch is off and unavailable.
                        controller.torchEnabled = false
                        enableFlash.invoke(false, false)
                    }
                }
            }
            // ImageDisplayActivity: 保存按钮
            3 -> {
                (target as ImageDisplayActivity).let { ctx ->
                    AnalyticsLogger.report(2, "click", "btn", "ck_save_on_image_display")
                    // Saving is not done here: SaveImageAction is handed to the album permission
                    // request along with its handler.
                    PermissionGroups.request(
                        ctx,
                        PermissionRequest(
                            PermissionGroups.albumPermissions,
                            ImageDisplayActivity.SavePermissionHandler(ctx),
                            4
                        ),
                        ImageDisplayActivity.SaveImageAction(ctx),
                        false,
                        108
                    )
                }
            }
            // NameEditController: 弹出选择确认对话框
            else -> {
                (target as NameEditController).let { controller ->
                    ConfirmDialog(v.context).let { dialog ->
                        dialog.setContentText(R.string.name_choose_confirm)
                        dialog.setNegativeText(R.string.dialog_cancel)
                        dialog.setPositiveText(R.string.dialog_confirm)
                        // ChooseClick receives the controller, so the dialog's buttons act on the
                        // same name editor.
                        dialog.clickListener = ChooseClick(controller)
                        dialog.show()
                    }
                }
            }
        }
    }
}

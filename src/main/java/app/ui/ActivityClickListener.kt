/*
 * Companion dispatcher to ActionClickListener for the other button of each screen: the type code
 * picks a branch and target is cast to the class that branch expects. It confirms the account-bind
 * dialog, opens the third-party information page, reports a home entry tap, closes the image
 * viewer, or builds the name-edit input dialog. Codes outside 0 to 3 all reach the name-edit
 * branch.
 */
package app.ui

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.product.base.ui.WebViewActivity
import com.quarolia.zsjl.AboutActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.HomeActivity
import com.quarolia.zsjl.image.ImageDisplayActivity
import nameedit.NameConfirmClick
import nameedit.NameEditController
import binding.DialogEditBinding
import inputdialog.InputDialog
import analytics.Analytics

/**
 * 按 type 分发点击事件，target 为所属页面、对话框或控制器。
 */
class ActivityClickListener(
    val type: Int,
    val target: Any,
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (type) {
            // AccountBindDialog: toBind 点击
            0 -> {
                (target as AccountBindDialog).let { dialog ->
                    dialog.mListener.invoke()
                    dialog.dismiss()
                }
            }
            // AboutActivity: 第三方信息列表
            1 -> {
                (target as AboutActivity).let { owner ->
                    WebViewActivity.start(
                        owner,
                        R.string.third_party_information_list,
                        "https://static.vendor.example/app/third_party_information.html"
                    )
                }
            }
            // HomeActivity: 入口点击
            2 -> {
                (target as HomeActivity).let { ctx ->
                    Analytics.showEntry(ctx)
                }
            }
            // ImageDisplayActivity: 退出按钮
            3 -> {
                (target as ImageDisplayActivity).let { ctx ->
                    ctx.finish()
                }
            }
            // NameEditController: 打开名称编辑对话框
            else -> {
                (target as NameEditController).let { controller ->
                    val context: Context = controller.nameView.context
                    // The dialog content is built on every click: a fresh edit field limited to 10
                    // characters is inserted into the dialog's content layout.
                    InputDialog(context).let { dialog ->
                        DialogEditBinding.inflate(LayoutInflater.from(context)).let { binding ->
                            binding.editText.filters = arrayOf<InputFilter>(
                                InputFilter.LengthFilter(
                                    10
                                )
                            )
                            dialog.viewBinding().contentLayout.addView(binding.root)
                            val title = context.getString(R.string.name_edit_title)
                            dialog.setTitleText(title)
                            val subTitle =
                                context.getString(R.string.name_edit_subtitle)
                            // The subtitle view is shown with its text when a subtitle is present
                            // and hidden otherwise.
                            subTitle?.let {
                                dialog.viewBinding().subtitleView.apply {
                                    setText(subTitle)
                                    isVisible = true
                                }
                            } ?: run {
                                dialog.viewBinding().subtitleView.isVisible = false
                            }

                            dialog.setPositiveText(context.getString(R.string.dialog_confirm))
                            // NameConfirmClick is handed the edit binding, context, controller and
                            // dialog, and is attached directly to the positive button's view
                            // rather than set through the dialog.
                            val listener =
                                NameConfirmClick(binding, context, controller, dialog)
                            dialog.viewBinding().positiveButton.setOnClickListener(listener)

                            dialog.setNegativeText(context.getString(R.string.dialog_cancel))

                            // Only the positive button gets a custom handler; the negative button
                            // receives just its label here.
                            dialog.show()
                        }
                    }
                }
            }
        }
    }
}

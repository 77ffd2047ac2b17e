/*
 * Base activity that sets the view from createContentView in onCreate, then calls initView, and
 * shows or hides a loading dialog through tasks posted to the UI thread.
 */
package app.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Built on first use, so an activity that never shows loading never creates the dialog.
     */
    val loadingDialog by lazy {
        LoadingDialog(this)
    }

    //初始化视图
    open fun initView() {}

    //在UI线程执行任务
    fun dismissLoading() {
        this.runOnUiThread(LoadingDismissTask(4, this))
    }

    //在UI线程执行任务
    fun showLoading() {
        this.runOnUiThread(LoadingShowTask(2, this))
    }

    abstract fun createContentView(): View?
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createContentView().also { setContentView(it) }
        initView()
    }

}

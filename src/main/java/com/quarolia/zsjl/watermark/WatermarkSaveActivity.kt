/*
 * Screen that loads the watermark name, title and remark from WatermarkStore and shows them.
 * Tapping the title or remark launches TextEditActivity with the stored value, and the result
 * comes back to the ActivityResultDispatcher registered with editLauncher. watermarkListener
 * applies a checked result: a passing value is saved and shown, and a failing one shows its reason
 * as a toast. The done button reports RESULT_OK and closes the page.
 */
package com.quarolia.zsjl.watermark

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseActivity
import app.ui.ActivityResultDispatcher
import checks.CheckListeners
import com.quarolia.zsjl.home.TextEditActivity
import databinding.ActivityWatermarkSaveBinding
import nameedit.NameEditController

/**
 * The watermark page: its name (NameEditController) and its texts, each edited in
 * TextEditActivity; an edited text is checked and, if it passes, stored and shown.
 */
class WatermarkSaveActivity : BaseActivity() {

    val binding: ActivityWatermarkSaveBinding by lazy { ActivityWatermarkSaveBinding.inflate(layoutInflater) }

    /**
     * Built on first use; it holds the checker for edited texts.
     */
    val writeModel by lazy { WatermarkWriteModel(this) }

    var watermarkListener: WatermarkChangeListener? = null

    /**
     * Registered in a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    @Suppress("UNCHECKED_CAST")
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultDispatcher(2, this) as ActivityResultCallback<ActivityResult>
    )

    override fun createContentView(): View = binding.root

    override fun initView() {
        NameEditController(binding.tvName, binding.btnNameReset)
        bindItem(binding.tvTitle, CheckListeners.TYPE_TITLE)
        bindItem(binding.tvRemark, CheckListeners.TYPE_REMARK)
        watermarkListener = WatermarkChangeListener { listener, result, _ ->
            if (result.passed) {
                WatermarkStore.setValue(this, listener.type, result.value)
                // Any type other than TYPE_TITLE updates the remark view; see itemView.
                itemView(listener.type).text = result.value
            } else {
                Toast.makeText(this, result.reason, Toast.LENGTH_SHORT).show()
            }
        }
        binding.btnDone.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun itemView(type: Int): TextView = if (type == CheckListeners.TYPE_TITLE) binding.tvTitle else binding.tvRemark

    private fun bindItem(view: TextView, type: Int) {
        view.text = WatermarkStore.getValue(this, type)
        view.setOnClickListener {
            // The value is read from the store at tap time, so the editor opens with the last
            // saved text rather than whatever the view shows.
            editLauncher.launch(TextEditActivity.intent(this, type, WatermarkStore.getValue(this, type)))
        }
    }
}

/*
 * Shows one watermark text in an edit field and leaves saving to TextEditSaveClickListener, which
 * receives the activity. intent builds the start intent with the extras that initView and the
 * listener read.
 */
package com.quarolia.zsjl.home

import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseActivity
import app.home.callbacks.TextEditSaveClickListener
import databinding.ActivityTextEditBinding

/**
 * Edits one watermark text. Started with extras "type" and "value"; its save button returns
 * type, value and modified (TextEditSaveClickListener).
 */
class TextEditActivity : BaseActivity() {

    val binding: ActivityTextEditBinding by lazy { ActivityTextEditBinding.inflate(layoutInflater) }

    /**
     * The text the page opened with, null when the extra is absent, kept on the activity for the
     * save listener.
     */
    var originalText: String? = null

    override fun createContentView(): View = binding.root

    override fun initView() {
        originalText = intent.getStringExtra("value")
        binding.editText.setText(originalText)
        binding.btnSave.setOnClickListener(TextEditSaveClickListener(this))
    }

    companion object {
        fun intent(context: Context, type: Int, value: String): Intent =
            Intent(context, TextEditActivity::class.java).putExtra("type", type).putExtra("value", value)
    }
}

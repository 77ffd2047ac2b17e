/*
 * Lets the user pick the number of pictures per continuous-shot session, from 1 to 15, and returns
 * it as an OK result. Nothing is written to the settings store here; the result carries the
 * choice.
 */
package com.quarolia.zsjl.home

import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import app.base.BaseActivity
import com.quarolia.zsjl.R
import settings.SettingsPrefs

/**
 * The continuous shot's picture settings: the number of pictures of a session. Save returns it as
 * pictures_count, with the stored column_row and head_type as they are (ActivityResultDispatcher 1).
 */
class PictureSettingsActivity : BaseActivity() {

    override fun createContentView(): View = layoutInflater.inflate(R.layout.activity_picture_settings, null)

    override fun initView() {
        // The store must exist here; a null instance throws.
        val prefs = SettingsPrefs.getInstance(this)!!
        val picker = findViewById<NumberPicker>(R.id.np_pictures_count)
        picker.minValue = 1
        // 15 boxes of the shot row still fit a phone's width.
        picker.maxValue = 15
        picker.value = prefs.getInt(prefs.picturesCountKey, 10)
        findViewById<View>(R.id.btn_picture_save).setOnClickListener {
            // The two other settings go back unchanged, so the result always holds all three
            // values.
            setResult(RESULT_OK, Intent().putExtra("pictures_count", picker.value)
                .putExtra("column_row", prefs.getInt(prefs.columnRowKey, 0))
                .putExtra("head_type", prefs.getInt(prefs.headTypeKey, 0)))
            finish()
        }
    }
}

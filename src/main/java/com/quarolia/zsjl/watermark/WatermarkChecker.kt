/*
 * Validates one edited watermark text against the limit carried by its CheckListener, and returns
 * the trimmed text whether it passes or fails.
 */
package com.quarolia.zsjl.watermark

import android.content.Context
import checks.CheckListener
import checks.CheckResult
import com.quarolia.zsjl.R

/** Checks an edited watermark text against its item's rule. */
class WatermarkChecker(private val context: Context) {
    fun startCheck(listener: CheckListener, value: String): CheckResult {
        val text = value.trim()
        // Only text longer than the limit fails: with maxLength 10, "  abcdefghijk " trims to 11
        // characters and fails, while exactly 10 characters pass.
        return if (text.length > listener.maxLength) {
            CheckResult(false, text, context.getString(R.string.watermark_text_too_long, context.getString(listener.nameRes), listener.maxLength))
        } else {
            CheckResult(true, text, null)
        }
    }
}

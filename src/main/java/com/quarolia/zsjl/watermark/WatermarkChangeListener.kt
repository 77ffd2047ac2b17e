/*
 * Single-method callback given the check listener, its result and an extra value.
 */
package com.quarolia.zsjl.watermark

import checks.CheckListener
import checks.CheckResult

/** Told when a watermark text was edited and checked. */
fun interface WatermarkChangeListener {
    fun onChanged(listener: CheckListener, result: CheckResult, extra: Any?)
}

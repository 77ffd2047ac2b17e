/*
 * Forwards a photo-template tap to the continuous-shot bar's host; with no host set, nothing
 * happens.
 */
package com.quarolia.zsjl.home.ui

import android.view.View

/** The photo-template group of the continuous-shot bar: tells the host. */
class ShotTemplateClickListener(val kind: Int, private val view: ShotOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.onShotOptionsListener?.onPhotoTemplateClick()
    }
}

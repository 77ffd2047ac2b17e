/*
 * Callback with the picked uris, never an empty list from PickerActivity.
 */
package com.quarolia.zsjl.picker

import android.net.Uri

/** Receives what was picked in the album. */
interface OnPickListener {
    fun onPicked(uris: List<Uri>)
}

/*
 * Invisible bridge that launches the system content picker according to PickerController's flags,
 * passes non-empty results to its listener, and closes.
 */
package com.quarolia.zsjl.picker

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/** Opens the system album with PickerController's options and hands the result to its listener. */
class PickerActivity : AppCompatActivity() {

    /**
     * Registered as property initializers, so both launchers exist before the activity starts, as
     * the result API requires.
     */
    private val single = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        deliver(listOfNotNull(uri))
    }

    private val multiple = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        deliver(uris)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the pending request is not launched again; its result still arrives
        // through the registered callback.
        if (savedInstanceState != null) return
        PickerController.onPageShown?.invoke()
        val type = if (PickerController.showVideo) "*/*" else "image/*"
        if (PickerController.multiSelect) multiple.launch(type) else single.launch(type)
    }

    private fun deliver(uris: List<Uri>) {
        if (uris.isNotEmpty()) PickerController.listener?.onPicked(uris)
        finish()
    }
}

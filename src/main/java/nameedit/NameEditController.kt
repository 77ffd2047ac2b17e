/*
 * Shows the stored watermark name and wires the name view and the choose view to click listeners
 * of kind 4. Saving or resetting writes the store first and then updates the view.
 */
package nameedit

import android.widget.TextView
import android.view.View
import app.ui.ActionClickListener
import app.ui.ActivityClickListener
import com.quarolia.zsjl.watermark.WatermarkStore

/**
 * The watermark name: a tap on [nameView] opens the rename dialog, a tap on [chooseView] the
 * dialog that restores the default name.
 */
class NameEditController(val nameView: TextView, chooseView: View) {

    init {
        nameView.text = WatermarkStore.getName(nameView.context)
        nameView.setOnClickListener(ActivityClickListener(4, this))
        chooseView.setOnClickListener(ActionClickListener(4, this))
    }

    fun saveName(name: String) {
        WatermarkStore.setName(nameView.context, name)
        nameView.text = name
    }

    fun resetName() {
        WatermarkStore.setName(nameView.context, null)
        // Stores null and reads the name back, so the view shows whatever name the store returns
        // when none is saved.
        nameView.text = WatermarkStore.getName(nameView.context)
    }
}

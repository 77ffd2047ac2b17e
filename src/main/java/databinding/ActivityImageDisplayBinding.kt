/*
 * Inflates activity_image_display without a parent and finds the image and its save and exit
 * buttons by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quarolia.zsjl.R

/** View binding of layout activity_image_display. */
class ActivityImageDisplayBinding(val root: FrameLayout, val imageView: ImageView, val btnSave: View, val btnExit: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityImageDisplayBinding {
            val root = inflater.inflate(R.layout.activity_image_display, null, false) as FrameLayout
            // The save and exit controls are typed as plain View, so any view class in the layout
            // fits.
            return ActivityImageDisplayBinding(
                root,
                root.findViewById(R.id.display_image),
                root.findViewById(R.id.display_save),
                root.findViewById(R.id.display_exit),
            )
        }
    }
}

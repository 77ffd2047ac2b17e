/*
 * Forwards a click to the photo bar's option listener as a photo-album click; with no listener
 * set, the click does nothing.
 */
package app.home.callbacks

import android.view.View
import com.quarolia.zsjl.home.ui.TakePhotoOptionView

/** The photo-album group of the photo bar: tells the host. */
class PhotoAlbumClickAction(private val view: TakePhotoOptionView, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        view.optionListener?.onPhotoAlbumClick()
    }
}

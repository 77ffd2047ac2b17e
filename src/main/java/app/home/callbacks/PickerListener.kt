/*
 * Passes the picker's result to Home, handing over only the first picked uri.
 */
package app.home.callbacks

import android.net.Uri
import com.quarolia.zsjl.home.HomeActivity
import com.quarolia.zsjl.picker.OnPickListener

/** The picture picked in the album gets Home's watermark. */
class PickerListener(private val activity: HomeActivity) : OnPickListener {
    override fun onPicked(uris: List<Uri>) {
        // first() throws on an empty list, so the picker must deliver at least one uri.
        activity.onAlbumPicked(uris.first())
    }
}

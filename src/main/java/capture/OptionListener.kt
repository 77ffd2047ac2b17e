/*
 * The callbacks that the photo-mode bottom bar calls on its host, one for each of its four
 * buttons.
 */
package capture

/** Host of the photo-mode bottom bar (TakePhotoOptionView). */
interface OptionListener {
    fun onShutterClick()
    fun onWatermarkClick()
    fun onFilterClick()
    fun onPhotoAlbumClick()
}

package capture

/** The three capture modes of the Home tab strip. */
enum class CaptureMode { Mode_Photo, Mode_Video, Mode_Shot }

package session

import android.graphics.Bitmap

/** How many pictures one continuous-shot session takes. */
data class ShotConfig(val count: Int)

/** The continuous-shot session in progress: its config and the merged shots taken so far. */
object ShotSession {
    var config: ShotConfig? = null
    val shots: MutableList<Bitmap> = mutableListOf()
}

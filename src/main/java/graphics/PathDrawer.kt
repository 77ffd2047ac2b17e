/*
 * Trims a path in place to a window given as fractions of its length, wrapping past the end, by
 * joining PathMeasure segments into a new path.
 */
package graphics

import android.graphics.Path
import android.graphics.PathMeasure

object PathDrawer {
    /**
     * Keeps the part of path from start to end (fractions of its length), shifted by offset (a
     * fraction too) and wrapped around the end of the path.
     */
    @JvmStatic
    fun applyTrimPath(path: Path, start: Float, end: Float, offset: Float) {
        val measure = PathMeasure(path, false)
        val length = measure.length
        // Paths shorter than one unit, and windows where end is start plus one (within 0.01),
        // leave the path unchanged.
        if (length < 1f || Math.abs(end - start - 1f) < 0.01f) return
        var s = (minOf(start, end) + offset) * length
        var e = (maxOf(start, end) + offset) * length
        if (s >= length && e >= length) { s %= length; e %= length }
        if (s < 0) s = s.mod(length)
        if (e < 0) e = e.mod(length)
        if (s == e) { path.reset(); return }
        // For example, with length 100, start 0.2, end 0.5 and offset 0.7: s is 90 and e is 120.
        // The result joins the segments 90..100 and 0..20.
        if (s > e) s -= length
        val out = Path()
        measure.getSegment(maxOf(s, 0f), minOf(e, length), out, true)
        if (e > length) measure.getSegment(0f, e - length, out, true)
        else if (s < 0) measure.getSegment(length + s, length, out, true)
        path.set(out)
    }
}

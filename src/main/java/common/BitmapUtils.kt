/*
 * Bitmap helpers that draw a view into a bitmap, rotate a bitmap and write it out as a JPEG.
 */
package common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    /** Draws the view into a bitmap of its size (at least 1x1). */
    fun fromView(view: View): Bitmap {
        // Sizes are raised to 1 because createBitmap rejects a zero width or height, which a view
        // that was never laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Rotates clockwise by degrees; a multiple of 360 returns the bitmap itself. */
    fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        // This also holds for -360 or 720; a rotation of 90 returns a new bitmap with width and
        // height swapped.
        if (degrees % 360f == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun save(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        // Quality is 95; the stream is closed even if compress throws, and an existing file is
        // overwritten.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }
}

/*
 * Displays a picture file and copies it into the shared image collection on request. The path
 * comes from the start extra. The save and exit buttons go to ActionClickListener and
 * ActivityClickListener with this activity. SavePermissionHandler supplies the permission
 * explanation, and SaveImageAction does the copy through MediaStore and reports the outcome as a
 * toast.
 */
package com.quarolia.zsjl.image

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import app.base.BaseActivity
import app.ui.ActionClickListener
import app.ui.ActivityClickListener
import com.quarolia.zsjl.R
import databinding.ActivityImageDisplayBinding
import permission.TitleMessagePair
import java.io.File

/** Shows a taken picture (extra "path"); save copies it to the album, exit closes the page. */
class ImageDisplayActivity : BaseActivity() {

    val binding: ActivityImageDisplayBinding by lazy { ActivityImageDisplayBinding.inflate(layoutInflater) }

    /**
     * A missing extra gives an empty path, so decoding yields no bitmap and saving fails the
     * isFile check.
     */
    val imageFile: File by lazy { File(intent.getStringExtra(EXTRA_PATH) ?: "") }

    override fun createContentView(): View = binding.root

    override fun initView() {
        binding.imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.path))
        binding.btnSave.setOnClickListener(ActionClickListener(3, this))
        binding.btnExit.setOnClickListener(ActivityClickListener(3, this))
    }

    /** Explains the album permissions asked before saving. */
    class SavePermissionHandler(private val activity: ImageDisplayActivity) : (List<String>) -> TitleMessagePair {
        /**
         * Returns the same title and message whatever permissions are asked; the message embeds
         * another string resource.
         */
        override fun invoke(permissions: List<String>): TitleMessagePair = TitleMessagePair(
            activity.getString(R.string.mzsyxj_app_s_p_t),
            activity.getString(R.string.permission_message_album, activity.getString(R.string.mzsyxj_app_a_n))
        )
    }

    /** Copies the picture into the album (Pictures/) and says whether it worked. */
    class SaveImageAction(private val activity: ImageDisplayActivity) : () -> Unit {
        override fun invoke() {
            val file = activity.imageFile
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH exists only from Android 10 (Q); older versions leave the location
                // to MediaStore's default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val resolver = activity.contentResolver
            // Counts as saved only when the file exists, insert returns a uri, an output stream
            // opens and the copy finishes; an IO exception in the copy is not caught here.
            val saved = file.isFile && resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } != null
            } == true
            Toast.makeText(activity, if (saved) R.string.image_saved else R.string.image_save_failed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val EXTRA_PATH = "path"

        fun start(context: Context, path: String) {
            context.startActivity(Intent(context, ImageDisplayActivity::class.java).putExtra(EXTRA_PATH, path))
        }
    }
}

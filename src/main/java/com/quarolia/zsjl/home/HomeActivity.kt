/*
 * The camera screen, which also acts as listener for the mode tabs and the three bottom bars.
 * HomeViewModel states go to applyState, which updates the continuous-shot template and the
 * watermark text. A shutter tap or an album pick leads to showWithWatermark, which merges, rotates
 * and saves the picture and then opens it. Shot mode keeps its template and collected frames in
 * the shared ShotSession, which startShotSession and completeShots reset.
 */
package com.quarolia.zsjl.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.home.callbacks.HomeActivityRefreshAction
import app.home.callbacks.MediaPermissionMessageBuilder
import app.home.callbacks.PermissionTitleMessageBuilder
import app.home.callbacks.PickerSetupAction
import app.home.callbacks.ShotCaptureAction
import app.ui.ActionClickListener
import app.ui.ActivityClickListener
import app.ui.ActivityResultDispatcher
import capture.CaptureMode
import capture.OptionListener
import com.quarolia.zsjl.R
import com.quarolia.zsjl.camera.CameraController
import com.quarolia.zsjl.home.ui.RecordOptionListener
import com.quarolia.zsjl.home.ui.ShotOptionsListener
import com.quarolia.zsjl.home.ui.TabSwitchView
import com.quarolia.zsjl.image.ImageDisplayActivity
import com.quarolia.zsjl.watermark.WatermarkSaveActivity
import common.BitmapUtils
import databinding.ActivityHomeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.SettingFragment
import permission.PermissionGroups
import permission.PermissionRequest
import session.ShotConfig
import session.ShotSession
import settings.SettingsPrefs
import viewutils.ClickHelper

/**
 * The camera screen: the preview with the watermark layer, the mode tabs and the bottom bar of
 * each mode (photo, video, continuous shot).
 */
class HomeActivity : BaseActivity(), TabSwitchView.ModeSwitchListener, OptionListener,
    RecordOptionListener, ShotOptionsListener {

    /**
     * Created on first access; createContentView hands its root to the base activity.
     */
    val binding: ActivityHomeBinding by lazy { ActivityHomeBinding.inflate(layoutInflater) }

    /**
     * Lazy, so the binding and its cameraView exist by the time the controller is first used.
     */
    val cameraXController: CameraController by lazy { CameraController(this, binding.cameraView) }

    val viewModel by viewModels<HomeViewModel>()

    var captureMode = CaptureMode.Mode_Photo
        private set

    /**
     * These start at defaults until the first HomeState arrives; picturesCount sets the ShotConfig
     * count and the box stack's maximum.
     */
    var picturesCount = 10
        private set
    var columnRow = 0
        private set
    var headType = 0
        private set

    /**
     * The elapsedRealtime of the last recording pause, which onRecordResume uses to shift the
     * timer.
     */
    private var pausedAt = 0L

    /** Result of the picture-settings page (pictures count, column/row, head type). */
    @Suppress("UNCHECKED_CAST")
    val pictureSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultDispatcher(1, this) as ActivityResultCallback<ActivityResult>
    )

    /**
     * Both launchers are properties, so they are registered during construction, as
     * registerForActivityResult requires before the activity starts. Whatever the watermark page
     * returns, the screen refreshes.
     */
    private val watermarkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        HomeActivityRefreshAction(this).invoke()
    }

    override fun createContentView(): View = binding.root

    override fun initView() {
        // The listeners are wired before the permission request, so the bars already work while
        // the request is showing.
        binding.takePhotoOption.optionListener = this
        binding.takePhotoOption.showTeam()
        binding.recordOption.onRecordOptionListener = this
        binding.shotOption.onShotOptionsListener = this
        binding.ivFlash.setOnClickListener(ActionClickListener(2, this))
        binding.ivEntry.setOnClickListener(ActivityClickListener(2, this))
        ClickHelper.setGroupClickListener(binding.takePhotoOption.findViewById(R.id.group_more)) { SettingFragment.show(this) }
        binding.tabSwitchView.setOnModeSwitchListener(this)
        // The observer follows the activity's lifecycle, and each new state is applied again in
        // full.
        viewModel.homeState.observe(this) { applyState(it) }
        reloadData()
        // The preview starts only from the callback that this request is given.
        PermissionGroups.request(
            this,
            PermissionRequest(PermissionGroups.cameraPermissions, PermissionTitleMessageBuilder(this), SCENE_CAMERA),
            { binding.cameraView.startPreview() },
            true,
            REQUEST_CAMERA
        )
    }

    fun reloadData() {
        viewModel.reload()
    }

    private fun applyState(state: HomeState) {
        applyPictureSettings(state.picturesCount, state.columnRow, state.headType)
        binding.watermarkSuitView.suitLayout.bind(state.watermarkName, state.watermarkTitle, state.watermarkRemark)
    }

    /**
     * The !! throws if SettingsPrefs.getInstance returns null.
     */
    fun settingsPrefs(): SettingsPrefs = SettingsPrefs.getInstance(this)!!

    /** The continuous-shot template; a session in progress starts again when its count changes. */
    fun applyPictureSettings(count: Int, columnRow: Int, headType: Int) {
        picturesCount = count
        this.columnRow = columnRow
        this.headType = headType
        // The session restarts only in shot mode and only when the count changes. For example, a
        // running session with count 10 and a new template of 9 restarts and drops its shots,
        // while the same count keeps them; with no config the comparison is null against count, so
        // it restarts.
        if (captureMode == CaptureMode.Mode_Shot && ShotSession.config?.count != count) startShotSession()
    }

    override fun onModeSwitch(mode: CaptureMode) {
        // This is read before captureMode changes, so it still describes the previous mode.
        val wasShot = captureMode == CaptureMode.Mode_Shot
        captureMode = mode
        binding.takePhotoOption.isVisible = mode == CaptureMode.Mode_Photo
        binding.recordOption.isVisible = mode == CaptureMode.Mode_Video
        binding.shotOption.isVisible = mode == CaptureMode.Mode_Shot
        binding.boxStackLayout.isVisible = mode == CaptureMode.Mode_Shot
        binding.captureButton.isVisible = mode == CaptureMode.Mode_Shot
        if (mode == CaptureMode.Mode_Shot) {
            startShotSession()
        } else if (wasShot) {
            ShotSession.config = null
            ShotSession.shots.clear()
        }
    }

    private fun startShotSession() {
        // A new session takes its count from picturesCount, starts with no shots, caps the box
        // stack at the same count and hides the bar's cancel and complete actions.
        ShotSession.config = ShotConfig(picturesCount)
        ShotSession.shots.clear()
        binding.boxStackLayout.maxCount = picturesCount
        binding.captureButton.setActive(true)
        updateShotState(false)
    }

    /** Ends the continuous-shot session; with save, its shots are written to the shot directory. */
    fun completeShots(save: Boolean) {
        // The list is copied before clearing, so the background save works on its own frames.
        val shots = ShotSession.shots.toList()
        ShotSession.shots.clear()
        binding.boxStackLayout.reset()
        binding.captureButton.setActive(true)
        updateShotState(false)
        // A cancel, or a complete with no shots, only resets the UI.
        if (!save || shots.isEmpty()) return
        lifecycleScope.launch {
            val dir = cameraXController.shotDirectory()
            // The files are written off the main thread, and the toast shows the number of saved
            // shots once every write is done.
            withContext(Dispatchers.IO) {
                dir.mkdirs()
                shots.forEach { BitmapUtils.save(it, CameraController.createFile(dir, ".jpg")) }
            }
            Toast.makeText(this@HomeActivity, getString(R.string.shots_saved, shots.size), Toast.LENGTH_SHORT).show()
        }
    }

    /** With shots taken, the bar offers the cancel and complete actions. */
    fun updateShotState(hasShots: Boolean) {
        binding.shotOption.setRestoreVisible(hasShots)
    }

    /** Merges the watermark layer over the frame, opens the result in ImageDisplayActivity. */
    private fun showWithWatermark(frame: Bitmap) {
        // The watermark layer is captured before the coroutine starts, so it matches what was on
        // screen when the frame arrived.
        val layer = BitmapUtils.fromView(binding.watermarkSuitView.getForegroundLayout())
        lifecycleScope.launch {
            // mergeConfig returns null for a recycled bitmap, and then nothing is saved or opened.
            val merged = mergeConfig(this@HomeActivity, frame, layer) ?: return@launch
            // The rotation is applied after the merge, so the frame and the watermark turn
            // together.
            val picture = BitmapUtils.rotate(merged, binding.watermarkSuitView.getDegrees())
            val dir = cameraXController.photoDirectory()
            val file = withContext(Dispatchers.IO) {
                CameraController.createFile(dir, ".jpg").also { BitmapUtils.save(picture, it) }
            }
            ImageDisplayActivity.start(this@HomeActivity, file.absolutePath)
        }
    }

    fun onAlbumPicked(uri: Uri) {
        lifecycleScope.launch {
            val frame = withContext(Dispatchers.IO) {
                // use closes the stream. A null stream, or data that BitmapFactory cannot decode,
                // gives a null frame and ends the coroutine.
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } ?: return@launch
            showWithWatermark(frame)
        }
    }

    override fun onShutterClick() {
        // takePicture's result is ignored, so a shutter tap while a capture is still pending is
        // simply dropped.
        cameraXController.takePicture { showWithWatermark(it) }
    }

    override fun onWatermarkClick() {
        watermarkLauncher.launch(Intent(this, WatermarkSaveActivity::class.java))
    }

    override fun onFilterClick() {
        binding.cameraView.nextFilter()
    }

    override fun onPhotoAlbumClick() {
        PermissionGroups.request(
            this,
            PermissionRequest(PermissionGroups.albumPermissions, { missing ->
                // The builder has text only for compass and battery; the album's own text goes in its place.
                MediaPermissionMessageBuilder(this)(missing)
                    .copy(message = getString(R.string.permission_message_album, getString(R.string.mzsyxj_app_a_n)))
            }, SCENE_ALBUM),
            PickerSetupAction(this),
            true,
            REQUEST_ALBUM
        )
    }

    override fun onRecordStart(action: () -> Unit) {
        // The controller's flags are set before action runs.
        cameraXController.recording = true
        cameraXController.recordingPaused = false
        action()
    }

    override fun onRecordStop(action: () -> Unit) {
        cameraXController.recording = false
        action()
    }

    override fun onRecordPause() {
        cameraXController.recordingPaused = true
        binding.recordOption.binding.tvDuration.stop()
        // The timer is stopped and the pause time stored for onRecordResume.
        pausedAt = SystemClock.elapsedRealtime()
    }

    /** The duration goes on from where the pause stopped it. */
    override fun onRecordResume() {
        cameraXController.recordingPaused = false
        // The Chronometer shows elapsedRealtime minus base, so moving base forward by the paused
        // time continues the count. For example, paused at 10 s and resumed 4 s later, base grows
        // by 4000 ms and the display carries on from 10 s.
        binding.recordOption.binding.tvDuration.run { base += SystemClock.elapsedRealtime() - pausedAt; start() }
    }

    override fun onSwitchCamera() {
        binding.cameraView.switchCamera()
    }

    override fun onTakePhoto() {
        ShotCaptureAction(this).invoke()
    }

    override fun onContinuousCancel() {
        completeShots(false)
    }

    override fun onContinuousComplete() {
        completeShots(true)
    }

    override fun onPhotoTemplateClick() {
        pictureSettingsLauncher.launch(Intent(this, PictureSettingsActivity::class.java))
    }

    /** Shows the torch state on the flash button: (torch on, camera has a flash unit). */
    class FlashStateCallback(private val activity: HomeActivity) : (Boolean, Boolean) -> Unit {
        override fun invoke(torchOn: Boolean, hasFlash: Boolean) {
            activity.binding.ivFlash.isSelected = torchOn
            activity.binding.ivFlash.isActivated = hasFlash
            activity.binding.ivFlash.setImageResource(if (torchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        }
    }

    companion object {
        const val REQUEST_CAMERA = 101
        const val REQUEST_ALBUM = 102
        const val SCENE_CAMERA = 1
        const val SCENE_ALBUM = 2

        /** The frame with the watermark layer drawn over it at the frame's size; null if either is gone. */
        @Suppress("UNUSED_PARAMETER")
        fun mergeConfig(activity: HomeActivity, frame: Bitmap, layout: Bitmap): Bitmap? {
            if (frame.isRecycled || layout.isRecycled) return null
            val merged = frame.copy(Bitmap.Config.ARGB_8888, true) ?: return null
            Canvas(merged).drawBitmap(layout, null, Rect(0, 0, merged.width, merged.height), Paint(Paint.FILTER_BITMAP_FLAG))
            return merged
        }
    }
}

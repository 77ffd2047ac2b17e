/*
 * Drives the home screen and the pages it opens through Robolectric, one user job per test. Each
 * test builds activities, clicks views by id, runs the main looper and then asserts on bindings,
 * started intents, stores and recorded events. Most tests start from openHome in HomeSupport,
 * which resets the shot session and the camera grant, so no test depends on another's leftover
 * state. started() takes the next intent off the shadow's queue, so each call sees a newer start.
 * GlRecorder is a shadow of GLES20 that stands in for the GL calls, enabled by @Config only in the
 * uniform-setter test.
 */
package home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.opengl.GLES20
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.view.isVisible
import app.home.callbacks.HomeActivityReloadAction
import app.home.callbacks.WatermarkOffsetCallback
import capture.CaptureMode
import checks.CheckListeners
import com.quarolia.zsjl.GuideActivity
import com.quarolia.zsjl.LauncherActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.HomeActivity
import com.quarolia.zsjl.home.PictureSettingsActivity
import com.quarolia.zsjl.home.TextEditActivity
import com.quarolia.zsjl.image.ImageDisplayActivity
import com.quarolia.zsjl.picker.PickerActivity
import com.quarolia.zsjl.team.TeamIntroActivity
import com.quarolia.zsjl.watermark.WatermarkSaveActivity
import com.quarolia.zsjl.watermark.WatermarkStore
import com.umeng.analytics.MobclickAgent
import com.common.pay.ui.SubMultiProductsActivity
import common.BitmapUtils
import login.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import permission.PermissionGroups
import session.ShotSession
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.FloatBuffer
import opengl.UniformFloatSetter
import opengl.UniformIntSetter
import opengl.UniformVec2Setter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Advances the main looper's clock by one second and runs every task that falls due, which
     * lets timers and delayed posts fire. SystemClock moves with it, so each call adds exactly one
     * second to any duration the app measures.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun launcherOpensHomeAndTabsSwitchModes() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()
        // The ?. chain skips the click when no dialog is showing; the launcher must then finish by
        // itself, or idleUntil fails after its retries.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.privacy_accept)?.performClick()
        idleUntil { launcher.isFinishing }
        assertEquals(GuideActivity::class.java.name, launcher.started())
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        guide.binding.startButton.performClick()
        assertEquals(HomeActivity::class.java.name, guide.started())
        // A separate Home is built here rather than the one the guide asked for, because the
        // shadow only records start intents and never launches them.
        val home = openHome()
        assertTrue(home.binding.cameraView.previewing)
        val tabs = home.binding.tabSwitchView
        tabs.click(R.id.camera_mode_video)
        assertEquals(CaptureMode.Mode_Video, home.captureMode)
        assertTrue(home.binding.recordOption.isVisible && !home.binding.takePhotoOption.isVisible)
        // A drag from x 300 to x 100, 200 pixels to the left, must move the tabs from video to
        // shot mode without any tab click.
        tabs.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300f))
        tabs.onTouchEvent(touch(MotionEvent.ACTION_UP, 100f))
        assertEquals(CaptureMode.Mode_Shot, home.captureMode)
        assertTrue(home.binding.shotOption.isVisible && home.binding.boxStackLayout.isVisible)
        tabs.click(R.id.camera_mode_photo)
        assertTrue(home.binding.takePhotoOption.isVisible && !home.binding.shotOption.isVisible)
    }

    @Test
    fun photoBarActs() {
        val home = openHome()
        val bar = home.binding.takePhotoOption
        bar.click(R.id.iv_shutter)
        // The shutter finishes its work in the background, so the test waits for the image page
        // start instead of checking right away.
        idleUntil { home.started() == ImageDisplayActivity::class.java.name }
        assertTrue(bar.findViewById<View>(R.id.iv_team).isShown)
        bar.click(R.id.iv_team)
        assertEquals(TeamIntroActivity::class.java.name, home.started())
        bar.click(R.id.iv_watermark)
        assertEquals(WatermarkSaveActivity::class.java.name, home.started())
        bar.click(R.id.iv_filter)
        // One tap on the filter icon is expected to leave filterIndex at 1.
        assertEquals(1, home.binding.cameraView.filterIndex)
        bar.click(R.id.iv_more)
        assertEquals(1, home.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().size)
        // The torch is forced on first, so the flash click can be seen to turn it off and clear
        // the icon's activated state.
        home.cameraXController.torchEnabled = true
        home.binding.ivFlash.performClick()
        assertFalse(home.cameraXController.torchEnabled || home.binding.ivFlash.isActivated)
        home.binding.ivEntry.performClick()
        assertEquals(SubMultiProductsActivity::class.java.name, home.started())

        // Album permissions are granted up front; without them the album icon shows the
        // explanation dialog that albumPermissionDialogExplains checks, instead of opening the
        // picker.
        grant(*PermissionGroups.albumPermissions.toTypedArray())
        // Clearing the recorded events lets the contains check see only what the picker page logs.
        MobclickAgent.events.clear()
        bar.click(R.id.iv_photo_album)
        assertEquals(PickerActivity::class.java.name, home.started())
        // The picker is built directly; on creation it launches its own request for a result,
        // which the next lines answer with a 4 by 4 image saved in filesDir.
        val picker = Robolectric.buildActivity(PickerActivity::class.java).setup().get()
        assertTrue(MobclickAgent.events.contains("show {page=album_page}"))
        val file = File(home.filesDir, "pick.jpg").also { BitmapUtils.save(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), it) }
        val ask = shadowOf(picker).nextStartedActivityForResult
        // Returning the file's Uri with RESULT_OK must lead Home to open the image page, again
        // after background work.
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil { home.started() == ImageDisplayActivity::class.java.name }
    }

    @Test
    fun videoBarRecordsPausesAndStops() {
        val home = openHome()
        home.binding.tabSwitchView.click(R.id.camera_mode_video)
        val bar = home.binding.recordOption
        val b = bar.binding
        bar.click(R.id.iv_shutter)
        // Starting a recording shows the duration and the camera-switch group at once, while the
        // watermark and pause groups stay hidden.
        assertTrue(bar.recording && home.cameraXController.recording && b.tvDuration.isVisible && b.groupSwitch.isVisible)
        assertFalse(b.groupWatermark.isVisible || b.groupPause.isVisible)
        // The pause control only appears after one second of looper time.
        later()
        assertTrue(b.groupPause.isVisible)
        bar.click(R.id.iv_pause_resume)
        assertTrue(bar.paused && home.cameraXController.recordingPaused)
        assertEquals("继续", b.tvPauseResume.text)
        // Tapping the shutter while recording stops it, hides the duration and pause groups, and
        // brings the watermark group back.
        bar.click(R.id.iv_shutter)
        assertFalse(bar.recording || home.cameraXController.recording || b.tvDuration.isVisible || b.groupPause.isVisible)
        assertTrue(b.groupWatermark.isVisible)
        later()
        // A new recording starts, and after a second the text label rather than the icon is
        // clicked, showing that both toggle pause.
        bar.click(R.id.iv_shutter)
        later()
        bar.click(R.id.tv_pause_resume)
        assertTrue(bar.paused && home.cameraXController.recordingPaused)
        assertEquals("继续", b.tvPauseResume.text)
    }

    @Test
    fun videoTimerStopsWhilePaused() {
        val home = openHome()
        home.binding.tabSwitchView.click(R.id.camera_mode_video)
        val bar = home.binding.recordOption
        bar.click(R.id.iv_shutter)
        later()
        bar.click(R.id.iv_pause_resume)
        later()
        later()
        bar.click(R.id.iv_pause_resume)
        // Trace: the recording runs for one second and then stays paused for two. The expected 1
        // means the paused two seconds are left out of the base: elapsed minus base is 1000 ms,
        // and integer division by 1000 gives 1. If the pause were counted, it would read 3.
        assertEquals(1L, (SystemClock.elapsedRealtime() - bar.binding.tvDuration.base) / 1000)
    }

    @Test
    fun shotBarTakesMergesAndCompletesSession() {
        val home = openHome()
        // With the settings applied as 2, 0, 0, the second shot brings currentIndex to 2 and the
        // third shutter tap ends the session.
        home.applyPictureSettings(2, 0, 0)
        home.binding.tabSwitchView.click(R.id.camera_mode_shot)
        val bar = home.binding.shotOption
        val boxes = home.binding.boxStackLayout
        bar.click(R.id.iv_shutter)
        assertEquals(1, ShotSession.shots.size)
        // The first shot selects the first box and reveals the restore group.
        assertTrue(boxes.getChildAt(0).isSelected && bar.binding.groupRestoreAction.isVisible)
        later()
        bar.click(R.id.iv_shutter)
        assertEquals(2, boxes.currentIndex)
        later()
        // This tap closes the session: shots are cleared, the first box is deselected and two .jpg
        // files are written to shotDirectory in the background, which is why the test waits.
        bar.click(R.id.iv_shutter)
        assertTrue(ShotSession.shots.isEmpty() && !boxes.getChildAt(0).isSelected)
        val dir = home.cameraXController.shotDirectory()
        idleUntil { dir.listFiles { f -> f.name.endsWith(".jpg") }?.size == 2 }

        MobclickAgent.events.clear()
        later()
        // A fresh shot followed by cancel empties the session and hides the restore group.
        // Completing afterwards must record save_end, and the two events must be the only ones, in
        // this order.
        bar.click(R.id.iv_shutter)
        bar.click(R.id.btn_cancel)
        assertTrue(ShotSession.shots.isEmpty() && !bar.binding.groupRestoreAction.isVisible)
        bar.click(R.id.btn_complete)
        assertEquals(listOf("click {btn=continuous_cancel}", "click {btn=save_end}"), MobclickAgent.events)
        // The restore icon brings the restore group back, and tv_restore hides it again.
        bar.click(R.id.iv_restore)
        assertTrue(bar.binding.groupRestoreAction.isVisible)
        bar.click(R.id.tv_restore)
        assertFalse(bar.binding.groupRestoreAction.isVisible)
    }

    @Test
    fun homeAsksForCameraBeforePreview() {
        // Built without openHome, so no camera permission is granted and Home must explain before
        // asking; the message is compared character for character.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("水印相机需要相机权限，用于拍照和录像。", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting the dialog launches the system request, which answerPermissions grants with
        // result 0, so the preview starts.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        answerPermissions(home, 0)
        assertTrue(home.binding.cameraView.previewing)
    }

    @Test
    fun albumPermissionDialogExplains() {
        // No album permission is granted here, so the album icon must show the explanation dialog
        // instead of the picker.
        openHome().binding.takePhotoOption.click(R.id.iv_photo_album)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("水印相机需要相册权限，用于选择和保存照片。", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun shotTemplateSetsPicturesCount() {
        val home = openHome()
        // Head type 2 is stored before shot mode is entered. The settings page then opens with the
        // count picker at 10, and Home keeps headType 2 after the result comes back.
        home.settingsPrefs().let { it.putInt(it.headTypeKey, 2) }
        home.binding.tabSwitchView.click(R.id.camera_mode_shot)
        home.binding.shotOption.click(R.id.iv_photo_template)
        val ask = shadowOf(home).nextStartedActivityForResult
        val page = Robolectric.buildActivity(PictureSettingsActivity::class.java, ask.intent).setup().get()
        val picker = page.findViewById<NumberPicker>(R.id.np_pictures_count)
        assertEquals(10, picker.value)
        picker.value = 4
        page.findViewById<View>(R.id.btn_picture_save).performClick()
        // The page's own result code and intent are passed back to Home, as the system would do.
        shadowOf(home).receiveResult(ask.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        assertEquals(4, home.settingsPrefs().let { it.getInt(it.picturesCountKey, 0) })
        // The new count of 4 must reach the preferences, the session config and the number of
        // boxes.
        assertTrue(ShotSession.config!!.count == 4 && home.binding.boxStackLayout.childCount == 4 && home.headType == 2)
    }

    @Test
    fun watermarkOffsetAndTextEdit() {
        val home = openHome()
        // The callback gets 200.7, and the expected seal offset is the width minus 200, so the
        // fraction is dropped before subtracting; for a 1080-pixel width the offset is 880.
        WatermarkOffsetCallback(home)(200.7)
        assertEquals(home.resources.displayMetrics.widthPixels - 200, home.binding.watermarkSuitView.suitLayout.sealImageLayer.offset)

        val page = Robolectric.buildActivity(WatermarkSaveActivity::class.java).setup().get()
        page.binding.tvTitle.performClick()
        val ask = shadowOf(page).nextStartedActivityForResult
        // The edit page is built from the intent the title click asked to start, so it receives
        // whatever the save page put in it.
        val edit = Robolectric.buildActivity(TextEditActivity::class.java, ask.intent).setup().get()
        edit.binding.editText.setText("新标题")
        edit.binding.btnSave.performClick()
        shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        // The edited title must be both stored and shown.
        assertEquals("新标题", WatermarkStore.getValue(page, CheckListeners.TYPE_TITLE))
        assertEquals("新标题", page.binding.tvTitle.text.toString())
    }

    @Test
    fun imageDisplaySavesAndExits() {
        grant(*PermissionGroups.albumPermissions.toTypedArray())
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "shown.jpg")
        BitmapUtils.save(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), file)
        val intent = Intent().putExtra(ImageDisplayActivity.EXTRA_PATH, file.path)
        val page = Robolectric.buildActivity(ImageDisplayActivity::class.java, intent).setup().get()
        val album = ByteArrayOutputStream()
        // ShadowContentResolver adds one to this counter before each insert, so the first inserted
        // image URI ends in 1, the URI the output stream below is registered for.
        shadowOf(page.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(page.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album)
        page.binding.btnSave.performClick()
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        // The bytes written to the album must add up to the file's length.
        assertEquals(file.length().toInt(), album.size())
        page.binding.btnExit.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun nameEditRenamesAndRestores() {
        val page = Robolectric.buildActivity(WatermarkSaveActivity::class.java).setup().get()
        page.binding.tvName.performClick()
        val rename = ShadowDialog.getLatestDialog() as inputdialog.InputDialog
        val input = rename.viewBinding().contentLayout.findViewById<EditText>(R.id.edit_text)
        input.setText("工地一号楼东侧三层")
        // Nine characters are set and two more appended. The field keeps ten, so the shown name
        // ends after the first appended character.
        input.append("外墙")
        rename.viewBinding().positiveButton.performClick()
        assertEquals("工地一号楼东侧三层外", page.binding.tvName.text.toString())
        assertFalse(rename.isShowing)
        page.binding.btnNameReset.performClick()
        // Resetting asks for confirmation; only after the confirm button are the default name
        // stored and shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_positive).performClick()
        assertEquals("我的水印", WatermarkStore.getName(page))
        assertEquals("我的水印", page.binding.tvName.text.toString())
    }

    @Test
    fun reloadLoadsHomeState() {
        val home = openHome()
        // The name and a count of 6 change behind Home's back. The reload action must read both
        // again, and the count arrives asynchronously.
        WatermarkStore.setName(home, "工地A")
        home.settingsPrefs().let { it.putInt(it.picturesCountKey, 6) }
        HomeActivityReloadAction(home)()
        idleUntil { home.picturesCount == 6 }
        assertEquals("工地A", home.binding.watermarkSuitView.suitLayout.nameView.text.toString())
    }

    @Test
    fun cameraViewSwipeSettles() {
        val view = openHome().binding.cameraView
        val swipe = view.shotCaptureState.swipe
        val half = view.width / 2f
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0f))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, half))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, half))
        idle()
        // A drag of half the view's width, once released, must settle the swipe as finished, with
        // its scroller running for 50 ms; HomeRulesTest checks the short drag that snaps back.
        assertTrue(swipe.finished && !swipe.animating)
        assertEquals(50, swipe.scroller.duration)
    }

    @Test
    @Config(shadows = [GlRecorder::class])
    fun glUniformSettersUploadTheirValues() {
        // The recorder's list lives in a companion object and outlives a single test, so it is
        // cleared first.
        GlRecorder.calls.clear()
        // The expected strings show the argument order. The float setter takes its value and then
        // its location. The int setter built with only location 4 uploads 1. The vec2 setter
        // uploads one vector from its two floats.
        listOf(UniformFloatSetter(0.5f, 3), UniformIntSetter(4), UniformVec2Setter(5, floatArrayOf(1f, 2f))).forEach { it.run() }
        assertEquals(listOf("1f 3 0.5", "1i 4 1", "2fv 5 1 [1.0, 2.0]"), GlRecorder.calls)
    }
}

/**
 * A Robolectric shadow that replaces the GLES20 uniform calls with entries in calls, each made of
 * the function suffix, the location and the values, so tests can compare them as text.
 */
@Implements(GLES20::class)
class GlRecorder {
    companion object {
        val calls = mutableListOf<String>()

        @JvmStatic @Implementation
        fun glUniform1f(location: Int, x: Float) { calls += "1f $location $x" }

        @JvmStatic @Implementation
        fun glUniform1i(location: Int, x: Int) { calls += "1i $location $x" }

        /**
         * FloatBuffer.array throws for buffers with no accessible backing array, so this recording
         * needs the setter to pass a heap buffer; it lists the whole array, not just the remaining
         * elements.
         */
        @JvmStatic @Implementation
        fun glUniform2fv(location: Int, count: Int, v: FloatBuffer) { calls += "2fv $location $count ${v.array().toList()}" }
    }
}

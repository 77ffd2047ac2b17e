/*
 * Checks the rules behind the home features rather than whole user jobs: the two-round location
 * permission request, the API 33 permission policy, the permission explanation texts, the camera
 * swipe snapping back, torch toggling and the title length limit. Each test sets up its state with
 * the HomeSupport helpers and drives the real classes, replacing only the Camera with an inline
 * object where torch requests must be recorded.
 */
package home

import android.Manifest.permission.*
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import app.home.callbacks.MediaPermissionMessageBuilder
import app.home.callbacks.PermissionDeniedMessageBuilder
import app.home.callbacks.PermissionMessageBuilder
import checks.CheckListeners
import com.quarolia.zsjl.home.TextEditActivity
import com.quarolia.zsjl.watermark.WatermarkSaveActivity
import com.quarolia.zsjl.watermark.WatermarkStore
import interceptor.PermissionInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import permission.PermissionFragment
import permission.PermissionGrantListener
import permission.PermissionGroups
import permission.PermissionPolicy33
import permission.TitleMessagePair
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    @Test
    fun backgroundPermissionIsAskedInASecondRound() {
        val home = openHome()
        val got = mutableListOf<String>()
        val listener = object : PermissionGrantListener {
            override fun onResult(granted: ArrayList<String>, allGranted: Boolean) { got += "granted $granted $allGranted" }
            override fun onDenied(denied: List<String>) { got += "denied $denied" }
        }
        // Background location cannot be asked together with foreground location, so two system
        // requests are expected: the first for fine location, the second after a delay.
        val asked = arrayListOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        PermissionFragment.request(home, listener, PermissionInterceptor(), asked, 7)
        idle()
        answerPermissions(home, 0)
        // The second round is posted with a delay, so the looper is advanced 150 ms before it is
        // answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        answerPermissions(home, -1)
        // Trace: fine location granted with 0 in round one and background refused with -1 in round
        // two make a partial grant. It is reported as granted with allGranted false, followed by
        // the refusal.
        assertEquals(listOf("granted [$ACCESS_FINE_LOCATION] false", "denied [$ACCESS_BACKGROUND_LOCATION]"), got)
        got.clear()
        PermissionFragment.request(home, listener, PermissionInterceptor(), asked, 8)
        idle()
        // When the first round is refused, no second round is asked, and both permissions come
        // back denied in one call.
        answerPermissions(home, -1)
        assertEquals(listOf("denied $asked"), got)
    }

    @Test
    fun policy33MapsStorageSensorsAndNotifications() {
        val home = openHome()
        val policy = PermissionPolicy33()
        // READ_EXTERNAL_STORAGE stays refused until all three media permissions are held, while
        // WRITE_EXTERNAL_STORAGE already counts as granted. BODY_SENSORS_BACKGROUND granted on its
        // own is reported as not granted and as permanently denied.
        grant(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, BODY_SENSORS_BACKGROUND)
        assertFalse(policy.isPermissionGranted(home, READ_EXTERNAL_STORAGE))
        assertFalse(policy.isPermissionGranted(home, BODY_SENSORS_BACKGROUND))
        assertTrue(policy.isPermissionGranted(home, WRITE_EXTERNAL_STORAGE))
        assertFalse(policy.isPermanentlyDenied(home, READ_EXTERNAL_STORAGE))
        assertTrue(policy.isPermanentlyDenied(home, BODY_SENSORS_BACKGROUND))
        grant(READ_MEDIA_AUDIO)
        assertTrue(policy.isPermissionGranted(home, READ_EXTERNAL_STORAGE))
        // The notification permission sends the user to the app's notification settings; other
        // permissions, such as camera, go to the app details page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, policy.getPermissionIntent(home, POST_NOTIFICATIONS).action)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, policy.getPermissionIntent(home, CAMERA).action)
    }

    @Test
    fun messageBuildersNameTheAskedGroups() {
        val home = openHome()
        val loc = PermissionGroups.compassPermissions
        val phone = PermissionGroups.batteryPermissions
        // The builders are invoked with the asked list and choose their text by which groups it
        // contains; a list with neither group, such as camera alone, gives an empty message.
        val build = PermissionMessageBuilder(home)
        val both = "水印相机需要位置权限显示指南针，需要电话权限显示电量与信号水印。"
        val locText = "水印相机需要位置权限，用于在水印中显示指南针与地点。"
        assertEquals(TitleMessagePair("位置与电话权限说明", both), build(loc + phone))
        assertEquals(locText, build(loc).message)
        assertEquals("水印相机需要电话权限，用于在水印中显示电量与信号。", build(phone).message)
        assertEquals("", build(PermissionGroups.cameraPermissions).message)
        // The media builder keeps the combined message but uses its own title.
        assertEquals(TitleMessagePair("相册权限说明", both), MediaPermissionMessageBuilder(home)(loc + phone))
        assertEquals(TitleMessagePair("权限被拒绝", locText), PermissionDeniedMessageBuilder(home)(phone))
    }

    @Test
    fun swipeSnapsBackUnderAQuarterAndIgnoresTouchesWhileSettling() {
        val view = openHome().binding.cameraView
        val swipe = view.shotCaptureState.swipe
        val tenth = view.width / 10f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to tenth, MotionEvent.ACTION_UP to tenth)) {
            view.dispatchTouchEvent(touch(action, x))
        }
        idle()
        assertFalse(swipe.finished)
        // A drag of a tenth of the width is released too short to settle, so the swipe must snap
        // back unfinished, with a 10 ms scroller run.
        assertEquals(10, swipe.scroller.duration)
        // Forcing animating marks the swipe as settling. A down event must now be ignored, leaving
        // x at -1 rather than 5.
        swipe.animating = true
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5f))
        idle()
        assertEquals(-1, swipe.x)
    }

    @Test
    fun flashTogglesTorchOnACameraWithFlash() {
        val home = openHome()
        val torch = mutableListOf<Boolean>()
        // An inline Camera whose info answers true and whose control records each torch request,
        // so two flash clicks must send true and then false.
        home.binding.cameraView.camera = object : Camera {
            override fun getCameraInfo() = CameraInfo { true }
            override fun getCameraControl() = CameraControl { torch += it }
        }
        home.binding.ivFlash.performClick()
        assertTrue(home.binding.ivFlash.isSelected && home.binding.ivFlash.isActivated)
        home.binding.ivFlash.performClick()
        assertEquals(listOf(true, false), torch)
        assertFalse(home.binding.ivFlash.isSelected)
    }

    @Test
    fun unmodifiedTextIsNotCheckedAndTooLongTextIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // The stored title starts at 21 characters, over the limit, and is saved before the page
        // is built so the page loads it.
        WatermarkStore.setValue(app, CheckListeners.TYPE_TITLE, "长".repeat(21))
        val page = Robolectric.buildActivity(WatermarkSaveActivity::class.java).setup().get()
        // The first pass returns the text unchanged and must raise no toast, because unmodified
        // text is not checked; the second pass appends one character and is refused.
        for (extra in listOf("", "!")) {
            page.binding.tvTitle.performClick()
            val ask = shadowOf(page).nextStartedActivityForResult
            val edit = Robolectric.buildActivity(TextEditActivity::class.java, ask.intent).setup().get()
            edit.binding.editText.append(extra)
            edit.binding.btnSave.performClick()
            // -1 is Activity.RESULT_OK.
            shadowOf(page).receiveResult(ask.intent, -1, shadowOf(edit).resultIntent)
            if (extra.isEmpty()) assertNull(ShadowToast.getTextOfLatestToast())
        }
        assertEquals("标题不能超过20个字", ShadowToast.getTextOfLatestToast())
        // The refused edit leaves the stored 21-character title untouched.
        assertEquals("长".repeat(21), WatermarkStore.getValue(app, CheckListeners.TYPE_TITLE))
    }
}

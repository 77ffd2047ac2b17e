/*
 * Robolectric tests of the report module, run against the local ReportServer from ReportTestBase.
 * They cover the three start-up config fetches (einit, ibu, jinit) and their caching in the
 * xh_report_sdk preferences. They also cover retry back-off and request caps kept as counters in
 * that same file, waiting for a network, queueing and batched upload from the behavior_event
 * table, relaying stored applog_event rows, and the outcomes HttpRequest reports.
 */
package applog

import android.content.ContentValues
import android.net.ConnectivityManager
import com.bytedance.applog.AppLog
import com.quarolia.zsjl.AppSingleton
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.net.ServerSocket

class ReportModuleTest : ReportTestBase() {
    @Test
    fun appStartFetchesConfigsAndStartsAppLog() {
        // A jinit code of 1 with an app key is the reply that makes the module start AppLog with
        // that key as its appId.
        server.jinitCode = 1
        server.jappKey = "app-7"
        startApp()
        waitFor(1000) { AppLog.config != null && uploaded("xh_is_ibu").isNotEmpty() }
        assertEquals("app-7", AppLog.config.appId)
        // On a cold start, each config endpoint is asked exactly once.
        assertEquals(listOf(1, 1, 1), listOf("/einit", "/ibu", "/jinit").map(server::count))
        assertTrue(server.received.first { it.path == "/einit" }.query.startsWith("retryCount=0&appkey=zsjl"))
        // Each reply is cached under its own key, the state the next test sets up by hand.
        for (key in listOf("key_init_config", "key_ibu_config", "key_applog_config")) assertNotNull(prefs.getString(key, null))
        assertTrue(AppSingleton.instance.value.antiFraudStarted)
    }

    @Test
    fun cachedConfigsSendNothingAndStillStartAppLog() {
        // With all three replies cached, start-up sends no requests and starts AppLog from the
        // cached jappkey.
        prefs.edit().putString("key_init_config", "{\"jkey\":\"\"}").putString("key_ibu_config", "{\"result\":1}")
            .putString("key_applog_config", "{\"code\":1,\"jappkey\":\"cached\"}").commit()
        startApp()
        waitFor(1000) { uploaded("applog_init").isNotEmpty() }
        assertEquals("cached", AppLog.config.appId)
        assertEquals(listOf(0, 0, 0), listOf("/einit", "/ibu", "/jinit").map(server::count))
    }

    @Test
    fun failedFetchBacksOffByCountAndStopsAtHundred() {
        // Every request fails with status 500 until the field is cleared.
        server.failStatus = 500
        // The counters are read at start: init begins at 4 failed tries, and ibu is already at
        // 100, so it is never asked.
        prefs.edit().putInt("key_event_count_InitConfigLoader", 4).putInt("key_event_count_IbuConfigLoader", 100).commit()
        startApp()
        waitFor { server.count("/einit") == 1 }
        // Real time lets the failed first reply come back on its background thread before the
        // looper clock moves.
        Thread.sleep(200)
        // No second request comes in 9.9 s of looper time, but the next 0.2 s brings one, so the
        // retry falls between 9.9 s and 10.1 s.
        waitFor(9900) { true }
        assertEquals(1, server.count("/einit"))
        waitFor(200) { server.count("/einit") == 2 }
        // retryCount=5 is the stored 4 plus the failure just seen.
        assertTrue(server.received.last { it.path == "/einit" }.query.startsWith("retryCount=5&"))
        assertEquals(0, server.count("/ibu"))
    }

    @Test
    fun offlineStartWaitsForTheNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        // With no active network, start-up must send nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        startApp()
        waitFor(1000) { true }
        assertEquals(0, server.count("/einit"))
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // Firing onAvailable on the callbacks the module registered brings both the einit and the
        // ibu request.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitFor { server.count("/einit") == 1 && server.count("/ibu") == 1 }
    }

    @Test
    fun appLogPollingStopsAtItsCaps() {
        // Unlike code 1 in the first test, this reply does not start AppLog, so AppLogLoader asks
        // again.
        server.jinitCode = 2
        // With the counter at 198, only two polls happen, and none follow in 300 s of looper time.
        prefs.edit().putString("key_init_config", "{\"jkey\":\"\"}").putInt("key_event_count_AppLogLoader", 198).commit()
        startApp()
        waitFor(1000) { server.count("/jinit") == 2 }
        waitFor(300_000) { true }
        assertEquals(2, server.count("/jinit"))
        // Even with the counter back at 0, the stored xh_alive time keeps retryLoad(false) from
        // asking again.
        prefs.edit().putInt("key_event_count_AppLogLoader", 0).putLong("key_event_time_xh_alive", 1).commit()
        AppLogLoader.INSTANCE.retryLoad(false)
        waitFor(5000) { true }
        assertEquals(2, server.count("/jinit"))
    }

    @Test
    fun reportedEventIsTimedQueuedUploadedAndStartsAppLogOnItsJkey() {
        // The cached init config names take_photo as the event that starts AppLog and j1 as the
        // app key.
        prefs.edit().putString("key_init_config", "{\"jkey\":\"take_photo\",\"jappkey\":\"j1\"}").commit()
        startApp()
        ReportConfig.reportEvent("take_photo", mapOf("mode" to "video"), true)
        assertTrue(ReportStorage.hasEventOccurred("take_photo"))
        // This is checked before any looper idling, so reporting the event starts AppLog
        // synchronously.
        assertEquals("j1", AppLog.config.appId)
        waitFor(1000) { uploaded("take_photo").isNotEmpty() }
        val event = uploaded("take_photo")[0]
        assertEquals("video", event.getJSONObject("attributes").getString("mode"))
        // Every upload carries the fixed channel, sdkna and plat fields besides its attributes.
        assertEquals(listOf("local", "4.0.8", "a"), listOf("channel", "sdkna", "plat").map(event::getString))
    }

    @Test
    fun uploadSendsAtMostFiveDeletesAcceptedAndRetriesFailed() {
        server.failStatus = 500
        startApp()
        // Seven events are reported while the server fails; batches are posted to the path "/".
        repeat(7) { ReportConfig.reportEvent("e$it", null, false) }
        // A batch of exactly five shows the size cap; the rest wait for a later batch.
        waitFor(1000) { server.received.any { it.path == "/" && JSONArray(it.body).length() == 5 } }
        // Failed batches delete nothing, so the table still holds all 8 rows.
        assertEquals(8, rows("behavior_event"))
        server.failStatus = 0
        // Once the server accepts, the table drains in batches of at most five, and each event
        // arrives exactly once.
        waitFor(1000) { rows("behavior_event") == 0 }
        assertTrue(server.received.filter { it.path == "/" }.all { JSONArray(it.body).length() <= 5 })
        assertEquals(List(7) { 1 }, List(7) { uploaded("e$it").size })
    }

    @Test
    fun appLogEventRelayKeepsFailedRowsAndHandsResultsOn() {
        // A row in the stored format: an event key, a value map and a type.
        val row = ContentValues().apply { put("event_extra_events", "{\"key\":\"pay\",\"value\":{\"sku\":\"y1\"},\"type\":2}") }
        EventDatabase.getInstance(app).getDatabase()!!.insert("applog_event", null, row)
        server.failStatus = 500
        server.jeventStatus = 1
        startApp()
        // The first relay runs while every request fails, so its row stays in the table.
        waitFor { server.count("/jevent") == 1 }
        assertEquals(1, rows("applog_event"))
        server.failStatus = 0
        // A retry against a working server relays the row, deletes it, and hands the event to
        // AppLog with the key first and the type third.
        AppLogEventHandler.retryFailedEvents()
        waitFor(1000) { uploaded("pay").isNotEmpty() }
        assertEquals(0, rows("applog_event"))
        assertEquals(listOf("pay", 2), AppLog.events[0].let { listOf(it[0], it[2]) })
        val attributes = uploaded("pay")[0].getJSONObject("attributes")
        // The uploaded event carries the row's value fields plus a jevent result.
        assertEquals(listOf("y1", "success"), listOf("sku", "jevent").map(attributes::getString))
    }

    @Test
    fun httpRequestDeliversEachOutcome() {
        val got = mutableListOf<Int>()
        val callback = object : HttpRequest.ResponseCallback {
            override fun onSuccess(response: JSONObject) { got += response.getInt("ret") }
            override fun onFailure(code: Int) { got += code }
        }
        // Binds a free port and closes it at once, leaving a URL where connections are refused.
        val closed = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }
        listOf(server.url() + "/ibu", server.url() + "/none", closed).forEachIndexed { i, url ->
            HttpRequest(url, JSONObject(), callback).sendAsync()
            // Each request is awaited before the next one, so got stays in URL order.
            waitFor { got.size == i + 1 }
        }
        // A 200 reply hands its body to onSuccess, here with ret 200. A 404 reaches onFailure with
        // its status, and a refused connection reaches it with -1.
        assertEquals(listOf(200, 404, -1), got)
        // An empty JSONObject is sent as the body "{}".
        assertEquals("{}", server.received[0].body)
    }
}

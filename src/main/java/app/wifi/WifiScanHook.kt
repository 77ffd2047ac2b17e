/*
 * Lancet proxy that replaces woven WifiManager calls: getConnectionInfo returns null and
 * getScanResults returns a new empty list, so callers see no connection and no nearby networks.
 */
package app.wifi

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

@TargetClass(value = "android.net.wifi.WifiManager", scope = Scope.SELF)
internal object WifiScanHook {
    @Proxy("getConnectionInfo")
    @JvmStatic
    fun getConnectionInfo(manager: WifiManager?): WifiInfo? {
        return null
    }

    @Proxy("getScanResults")
    @JvmStatic
    fun getScanResults(manager: WifiManager?): List<ScanResult> {
        // A fresh list is returned on each call, so callers may change it without affecting later
        // calls.
        return ArrayList()
    }
}

/*
 * Lancet proxy that replaces woven calls to WifiManager.getConnectionInfo so each returns null
 * instead of the current connection details.
 */
package app.wifi

import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

@TargetClass(value = "android.net.wifi.WifiManager", scope = Scope.SELF)
internal object WifiConnectionHook {
    @Proxy("getConnectionInfo")
    @JvmStatic
    fun getConnectionInfo(manager: WifiManager?): WifiInfo? {
        return null
    }
}

/*
 * Runs a suspend query of PaySdk subscription state and stores the result in a shared boolean
 * reference.
 */
package app.pay.vip

import com.tools.pay.PaySdk
import kotlin.jvm.internal.Ref

class SubscribeStateCoroutine(val isOnSubscribeRef: Ref.BooleanRef) {

    // 查询订阅状态并写回引用
    suspend fun run() {
        isOnSubscribeRef.element = PaySdk.isOnSubscribe()
    }
}

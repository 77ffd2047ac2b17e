/*
 * Implements InitListener by forwarding the anti-fraud start to AppSingleton. The OAID and
 * promotion callbacks do nothing, and the two @Keep overrides return the interface defaults.
 */
package com.quarolia.zsjl

import androidx.annotation.Keep
import applog.PromotionPlan
import com.base.subscribe.InitListener

class PayInitListener(private val singleton: AppSingleton) : InitListener {
  override fun initAntiFraud() {
    singleton.startAntiFraud()
  }

  override fun initOaId() {
  }

  @Keep
  override fun isLogin(): Boolean {
    return super.isLogin()
  }

  @Keep
  override fun isCheckVipByXHService(): Boolean {
    return super.isCheckVipByXHService()
  }

  override fun onPromotionPlanLoaded(promotionPlan: PromotionPlan) {
  }
}

// Stand-in for the subscribe SDK's interface through which it calls back into the app.
package com.base.subscribe

import applog.PromotionPlan

interface InitListener {
    fun initAntiFraud()
    fun initOaId()
    fun isLogin(): Boolean = false
    fun isCheckVipByXHService(): Boolean = false
    fun onPromotionPlanLoaded(promotionPlan: PromotionPlan)
}

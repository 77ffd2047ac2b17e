/*
 * The VIP user page, built in code: a header container filled with SubFeatureFragment and a manage
 * button. For a signed-in PaySdk user, a coroutine tied to the activity's lifecycle and the
 * button's click listener receive the same Ref.BooleanRef, so they share one flag.
 */
package com.common.pay.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.pay.vip.SubscribeStateCoroutine
import app.pay.vip.VipInfoClickListener
import com.base.subscribe.module.product.SubFeatureFragment
import com.common.pay.R
import com.tools.pay.PaySdk
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** The VIP user page: the user header and, for a signed-in account, "manage subscription". */
class PayVipUserInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val header = FrameLayout(this).apply { id = R.id.pay_vip_user_header }
        val manage = Button(this).apply { id = R.id.pay_vip_manage; setText(R.string.string_vip_manager) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(manage)
        })
        // Runs only on first creation; after recreation the restored fragment is kept instead of
        // being replaced with a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(header.id, SubFeatureFragment()).commit()
        }
        val user = PaySdk.user
        if (user == null) {
            // With no user, the button is hidden and neither the coroutine nor the click listener
            // is set up.
            manage.visibility = View.GONE
            return
        }
        val onSubscribe = Ref.BooleanRef()
        lifecycleScope.launch { SubscribeStateCoroutine(onSubscribe).run() }
        manage.setOnClickListener(VipInfoClickListener(user, onSubscribe, this))
    }
}

/*
 * Collects the agreement and a pay type, then buys the team product through PaySdk. The agreement
 * view's activated state and payType hold the choices that pay reads. On success, the team info is
 * reloaded and the user is sent to my team. Agreement and WeChat clicks go through ClickHandler
 * and ClickDispatcher with this activity.
 */
package com.quarolia.zsjl.team.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.click.ClickHandler
import app.ui.callback.ClickDispatcher
import com.quarolia.zsjl.R
import com.quarolia.zsjl.team.mine.MyTeamActivity
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import viewmodel.TeamIntroViewModel

/** Buying the team edition: the service agreement and the pay type (0 WeChat, 1 Alipay). */
class TeamPayActivity : AppCompatActivity() {

    private lateinit var agreement: View
    private lateinit var payWechat: View
    private lateinit var payAlipay: View

    /**
     * 0 for WeChat and 1 for Alipay; changed only by selectPayType, which also moves the selection
     * highlight.
     */
    private var payType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.team_pay)
        agreement = findViewById(R.id.team_pay_agreement)
        payWechat = findViewById(R.id.team_pay_wechat)
        payAlipay = findViewById(R.id.team_pay_alipay)
        findViewById<View>(R.id.team_pay_back).setOnClickListener { finish() }
        agreement.setOnClickListener(ClickHandler(3, this))
        payWechat.setOnClickListener(ClickDispatcher(6, this))
        payAlipay.setOnClickListener { selectPayType(1) }
        findViewById<View>(R.id.team_pay_buy).setOnClickListener { pay() }
        // The agreement starts as the caller passed it, false when absent, and WeChat is
        // preselected.
        updateAgreement(intent.getBooleanExtra(EXTRA_AGREED, false))
        selectPayType(0)
    }

    /** The agreement view's activated state is the agreed flag. */
    fun updateAgreement(agreed: Boolean) {
        agreement.isActivated = agreed
    }

    fun selectPayType(type: Int) {
        payType = type
        payWechat.isSelected = type == 0
        payAlipay.isSelected = type == 1
    }

    /**
     * Pays for the team product with the chosen type once the agreement is accepted. Paid, the team is
     * made: its info is reloaded, my team opens with the team code shown, and the page closes.
     */
    private fun pay() {
        // toast returns Unit, so return toast(...) ends pay after showing the message.
        if (!agreement.isActivated) return toast(R.string.team_pay_agree_first)
        // A null query uses LOCAL_SKUS, and the first sku is bought. An empty list from PaySdk
        // leaves nothing to buy and shows the no-product toast.
        val sku = (PaySdk.querySkus(SKU_GROUP, false) ?: LOCAL_SKUS).firstOrNull() ?: return toast(R.string.str_no_product)
        // Code 0 is success; any other code shows the failure toast and the page stays open.
        PaySdk.pay(this, sku, payType) { code, _ ->
            if (code == 0) TeamIntroViewModel.loadTeamUserInfo {
                // The page closes after the reload either way; my team opens only when a team now
                // exists.
                if (it.data.teamInfo != null) MyTeamActivity.openMyTeam(this, true)
                finish()
            } else toast(R.string.str_pay_fail)
        }
    }

    private fun toast(res: Int) = Toast.makeText(this, res, Toast.LENGTH_SHORT).show()

    companion object {
        private const val EXTRA_AGREED = "agreed"
        const val SKU_GROUP = "team"
        /** The local product, used while billing lists none for the group (as the subscription page's local list). */
        private val LOCAL_SKUS = listOf(Sku("local_team"))

        /** agreed: the agreement starts accepted. */
        fun openTeamPay(context: Context, agreed: Boolean) {
            context.startActivity(Intent(context, TeamPayActivity::class.java).putExtra(EXTRA_AGREED, agreed))
        }
    }
}

// Stand-in for the subscribe SDK's auto-renewal management page: shows whether a renewal is active (none here).
package com.base.subscribe.module.renewal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.base.subscribe.R
import com.tools.pay.PaySdk

open class RenewalManagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(if (PaySdk.isOnSubscribe()) R.string.str_renewal_on else R.string.str_renewal_off)
        })
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, RenewalManagerActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

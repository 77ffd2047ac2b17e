// Stand-in for the pay SDK's account dialog: shows the signed-in account id and closes on its button.
package com.tools.pay.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.click.ClickHandler
import com.tools.pay.PaySdk

class VipAccountDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = PaySdk.user?.id ?: "" })
            addView(Button(context).apply { setText(android.R.string.ok); setOnClickListener(ClickHandler(4, this@VipAccountDialog)) })
        })
    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: VipAccountDialog, view: View) = dialog.dismiss()
    }
}

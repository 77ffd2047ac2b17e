// Stand-in for the subscribe SDK's membership notice page: the notice text and a close button.
package com.base.subscribe.module.notice

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.click.ClickHandler
import com.base.subscribe.R

class MemberNoticeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.str_member_notice) })
            addView(Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener(ClickHandler(0, this@MemberNoticeActivity))
            })
        })
    }
}

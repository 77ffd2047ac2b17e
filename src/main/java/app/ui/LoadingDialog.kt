/*
 * Shows a loading dialog that cannot be dismissed by touching outside it and loops a Lottie
 * animation from an asset file until its owner closes it.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.R
import app.ui.callback.BaseDialog

class LoadingDialog(context: Context) : BaseDialog(context, R.style.AppDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.loading_dialog_layout)
        findViewById<LottieAnimationView>(R.id.upload_lottie_animate).apply {
            setAnimation("lottie_tts_loading.json")
            repeatCount = ValueAnimator.INFINITE
            // Plays at 1.4 times normal speed and repeats indefinitely.
            speed = 1.4f
            playAnimation()
        }
    }
}

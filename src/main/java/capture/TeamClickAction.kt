package capture

import android.view.View
import com.quarolia.zsjl.home.ui.TakePhotoOptionView

/** The team group of the photo bar: tells the host. */
class TeamClickAction(private val view: TakePhotoOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.optionListener?.onTeamClick()
    }
}

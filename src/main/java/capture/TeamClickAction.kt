/*
 * A click listener that opens the team intro page using the photo bar's context, which must be a
 * ContextWrapper for the cast.
 */
package capture

import android.content.ContextWrapper
import android.view.View
import com.quarolia.zsjl.home.ui.TakePhotoOptionView
import com.quarolia.zsjl.team.TeamIntroActivity

/** The team group of the photo bar opens the team page. */
class TeamClickAction(private val view: TakePhotoOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        TeamIntroActivity.start(view.context as ContextWrapper)
    }
}

/*
 * Inflates the team intro layout without a parent and looks up its toolbar, title, pay and back
 * views by id, holding them together for the team intro page.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarolia.zsjl.R

class TeamIntroBinding(
    val root: ConstraintLayout,
    val toolBar: View,
    val tvTitle: TextView,
    val btnPay: View,
    val btnBack: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater): TeamIntroBinding {
            // No parent is passed, so the root gets no layout params from a container; the cast
            // throws if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.team_intro, null, false) as ConstraintLayout
            return TeamIntroBinding(
                root,
                root.findViewById(R.id.team_intro_toolbar),
                root.findViewById(R.id.team_intro_title),
                root.findViewById(R.id.team_intro_pay),
                root.findViewById(R.id.team_intro_back)
            )
        }
    }
}

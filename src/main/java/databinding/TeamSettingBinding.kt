/*
 * Inflates the team settings layout and collects its toolbar and its two switches by id, so the
 * page can read and set the epidemic and time-skew options.
 */
package databinding

import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.product.base.ui.AppToolBar
import com.quarolia.zsjl.R

class TeamSettingBinding(
    val root: LinearLayout,
    val toolBar: AppToolBar,
    val openEpidemic: CompoundButton,
    val openTimeSkew: CompoundButton
) {
    companion object {
        fun inflate(inflater: LayoutInflater): TeamSettingBinding {
            // The root must be a LinearLayout or the cast throws; each findViewById takes its view
            // type from the matching constructor parameter.
            val root = inflater.inflate(R.layout.team_setting, null, false) as LinearLayout
            return TeamSettingBinding(
                root,
                root.findViewById(R.id.team_setting_toolbar),
                root.findViewById(R.id.team_setting_epidemic),
                root.findViewById(R.id.team_setting_time_skew)
            )
        }
    }
}

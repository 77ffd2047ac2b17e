/*
 * Binding for the launcher layout that holds two ConstraintLayouts: the root returned by getRoot,
 * and launcherRoot.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout activity_launcher. */
class ActivityLauncherBinding(private val rootView: ConstraintLayout, val launcherRoot: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

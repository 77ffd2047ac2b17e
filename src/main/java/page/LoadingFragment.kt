/*
 * Shows a bare progress bar as the page's view. Once that view exists, it runs LoadDataAction on
 * this fragment. Subclasses supply loadData.
 */
package page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.ui.callback.LoadDataAction

/** A page that shows a progress spinner while it loads its data, then hides it. */
abstract class LoadingFragment : Fragment() {
    abstract suspend fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LoadDataAction(this)()
    }
}

/*
 * Uses a hidden retry button as the page's view and launches RetryFragmentTask in the view
 * lifecycle scope once the view exists. setLoadFailed shows or hides the button.
 */
package page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.callback.ClickDispatcher
import com.common.pay.R
import coroutines.CoroutineLaunch

/** A page that loads its data and, when that fails, offers a retry button. */
abstract class RetryFragment : Fragment() {
    private var retryButton: View? = null

    /** Loads the data; false when it failed. */
    abstract suspend fun loadData(): Boolean

    fun setLoadFailed(failed: Boolean) {
        retryButton?.visibility = if (failed) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(inflater.context).apply {
            setText(R.string.pay_retry)
            visibility = View.GONE
            // Retry clicks go to ClickDispatcher with kind 2 and this fragment.
            setOnClickListener(ClickDispatcher(2, this@RetryFragment))
            retryButton = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view lifecycle scope ties the load to this view, so the load is cancelled when the
        // view is destroyed.
        CoroutineLaunch.launch(viewLifecycleOwner.lifecycleScope, null, null, RetryFragmentTask(this, null), 3)
    }
}

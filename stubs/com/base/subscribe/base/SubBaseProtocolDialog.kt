// Stand-in for the subscribe SDK's agreement dialog base: the page sets what agreeing does.
package com.base.subscribe.base

import androidx.fragment.app.DialogFragment

abstract class SubBaseProtocolDialog : DialogFragment() {
    var onAgree: (() -> Unit)? = null
}

// Stand-in for the subscribe SDK's base of the dialogs that offer a deal when the user leaves a pay page.
package com.base.subscribe.base.dialog

import androidx.fragment.app.DialogFragment

abstract class SubBaseRetainDialog : DialogFragment()

package dialog

import com.base.subscribe.base.SubBasePaySuccessDialog
import com.quarolia.zsjl.R

/** Shown by the subscription page after a successful purchase. */
class SubSuccessDialog : SubBasePaySuccessDialog(R.string.sub_success_message)

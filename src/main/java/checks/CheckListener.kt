package checks

import androidx.annotation.StringRes

/** The rule for one kind of watermark text: its item type, longest length and name. */
class CheckListener(val type: Int, val maxLength: Int, @StringRes val nameRes: Int)

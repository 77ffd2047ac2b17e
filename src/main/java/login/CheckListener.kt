package login

/** A radio row's listener: (position, checked). */
typealias CheckListener = (Int, Boolean) -> Unit

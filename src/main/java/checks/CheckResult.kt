package checks

/** The outcome of checking an edited text: the text to keep, or why it was refused. */
class CheckResult(val passed: Boolean, val value: String, val reason: String?)

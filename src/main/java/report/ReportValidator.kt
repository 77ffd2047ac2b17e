package report

object ReportValidator {
    /** The in-house report needs both an app key and a session. */
    fun isValid(appKey: String?, sessionId: String?): Boolean =
        !appKey.isNullOrEmpty() && !sessionId.isNullOrEmpty()
}

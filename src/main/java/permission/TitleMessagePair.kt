package permission

/** Title and text of a permission explanation dialog. */
data class TitleMessagePair(val title: String, val message: String)

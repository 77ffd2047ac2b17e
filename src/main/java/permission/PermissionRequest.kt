package permission

/**
 * Permissions to ask for, with the builder of the explanation shown first (given the ones still
 * missing). [scene] tells which feature asks.
 */
class PermissionRequest(
    val permissions: List<String>,
    val describe: (List<String>) -> TitleMessagePair,
    val scene: Int,
)

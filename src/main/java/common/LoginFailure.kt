package common

/** The login failed or was given up: pages that need it close. */
class LoginFailure(message: String? = null) : Exception(message)

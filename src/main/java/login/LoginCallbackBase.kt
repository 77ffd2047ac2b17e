package login

/** Same base as phonelogin.LoginCallbackBase, under the name the team and pay hosts import. */
typealias LoginCallbackBase = phonelogin.LoginCallbackBase

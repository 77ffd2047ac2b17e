/*
 * Small types shared by the phone-login pages: a page marker, the close hook the helper calls on
 * each open page, the token request body, and the protocol page addresses.
 */
package com.callaren.phonelogin.data

/** Marker of the phone-login module's pages. */
interface Bean

/** A login page that closes when the helper asks. */
interface PlPageListener {
    fun onListener()
}

/** Body of the one-key token exchange with the login server. */
class OneKeyLoginRequestBean {
    var accessToken: String? = null
}

/** Protocol page addresses; privacyUrl and protocolUrl are the same two fields. */
class ProtocolParams {
    var privacyPolicyUrl: String? = null
    var userAgreementUrl: String? = null
    /**
     * These read the two fields each time they are called, so they always follow later
     * assignments.
     */
    val privacyUrl get() = privacyPolicyUrl
    val protocolUrl get() = userAgreementUrl
}

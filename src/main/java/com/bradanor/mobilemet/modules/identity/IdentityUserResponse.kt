/*
 * The signed-in user's profile as the identity server's profile endpoint (arc_xp_identity_api_url) returns it
 * as JSON; uuid identifies the user and the name fields are what the navigation sidebar shows.
 */
package com.bradanor.mobilemet.modules.identity

data class IdentityUserResponse(
    val uuid: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val displayName: String? = null,
    val email: String? = null
)

/*
 * Helpers for reading an identity profile: whether there is a signed-in user at all, and the name to show
 * for one.
 */
package com.bradanor.mobilemet.modules.identity

/**
 * No profile, or one without a user id, means nobody is signed in.
 */
fun isEmpty(user: IdentityUserResponse?): Boolean = user == null || user.uuid.isNullOrEmpty()

/**
 * The display name when the profile has one, else first and last name, else the e-mail address.
 */
fun getName(user: IdentityUserResponse?): String {
    if (user == null) return ""
    if (!user.displayName.isNullOrBlank()) return user.displayName
    val fullName = listOfNotNull(user.firstName, user.lastName).joinToString(" ").trim()
    if (fullName.isNotEmpty()) return fullName
    return user.email ?: ""
}

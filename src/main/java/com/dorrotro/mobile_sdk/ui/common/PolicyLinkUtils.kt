/*
 * Maps a policy link name from the config to either a translation bundle key or a bundled string
 * resource. Both functions accept the same seven names and fall back to the privacy policy entry
 * for any other name.
 */
package com.dorrotro.mobile_sdk.ui.common

import com.dorrotro.mobile_sdk.R

/**
 * Converts a policyLinkText string to the corresponding dynamic string key
 */
fun getDynamicPolicyLinkText(policyLinkText: String): String {
    // Each key is "messaging." plus the name, so "cookieNotice" gives "messaging.cookieNotice".
    // Matching is exact and case-sensitive, so "CookieNotice" falls back to the privacy policy
    // key.
    return when (policyLinkText) {
        "securityPolicy" -> "messaging.securityPolicy"
        "doNotSellOrShare" -> "messaging.doNotSellOrShare"
        "subjectRightsRequest" -> "messaging.subjectRightsRequest"
        "privacyNotice" -> "messaging.privacyNotice"
        "privacyPolicy" -> "messaging.privacyPolicy"
        "cookieNotice" -> "messaging.cookieNotice"
        "cookiePolicy" -> "messaging.cookiePolicy"
        else -> "messaging.privacyPolicy" // fallback
    }
}

/**
 * Gets the string resource ID for the given policy link text
 */
fun getPolicyTextResId(policyLinkText: String): Int {
    // Keep these cases in step with getDynamicPolicyLinkText so that a bundle key and its default
    // resource name the same link.
    return when (policyLinkText) {
        "securityPolicy" -> R.string.dorrotro_messaging_securityPolicy
        "doNotSellOrShare" -> R.string.dorrotro_messaging_doNotSellOrShare
        "subjectRightsRequest" -> R.string.dorrotro_messaging_subjectRightsRequest
        "privacyNotice" -> R.string.dorrotro_messaging_privacyNotice
        "privacyPolicy" -> R.string.dorrotro_messaging_privacyPolicy
        "cookieNotice" -> R.string.dorrotro_messaging_cookieNotice
        "cookiePolicy" -> R.string.dorrotro_messaging_cookiePolicy
        else -> R.string.dorrotro_messaging_privacyPolicy
    }
}

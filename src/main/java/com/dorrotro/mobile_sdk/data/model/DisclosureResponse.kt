/*
 * Groups a list of disclosures into one response object.
 */
package com.dorrotro.mobile_sdk.data.model

data class DisclosureResponse(
    val disclosures: List<Disclosure>
)

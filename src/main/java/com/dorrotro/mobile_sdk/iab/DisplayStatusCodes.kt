/*
 * Fixed string values used as display status codes.
 */
package com.dorrotro.mobile_sdk.iab

object DisplayStatusCodes {

    const val HIDDEN = "hidden"
    const val VISIBLE = "visible"
    const val DISABLED = "disabled"

}

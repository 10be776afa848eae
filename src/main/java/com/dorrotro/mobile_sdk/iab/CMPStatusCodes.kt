/*
 * Fixed string values used as CMP status codes.
 */
package com.dorrotro.mobile_sdk.iab

object CMPStatusCodes {

    const val STUB = "stub"
    const val LOADED = "loaded"
    const val ERROR = "error"

}

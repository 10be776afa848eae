/*
 * Fixed string values used as CMP event status codes.
 */
package com.dorrotro.mobile_sdk.iab

object CMPEventStatus {

    const val TC_LOADED = "tcloaded"
    const val CMP_UI_SHOWN = "cmpuishown"
    const val USER_ACTION_COMPLETE = "useractioncomplete"

}

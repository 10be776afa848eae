/*
 * How the consent UI is presented: a centred dialog, a full-screen fragment placed in a container,
 * or a bottom sheet.
 */
package com.dorrotro.mobile_sdk.ui

enum class DisplayMode {
    DIALOG,
    FRAGMENT,
    BOTTOM_SHEET
}

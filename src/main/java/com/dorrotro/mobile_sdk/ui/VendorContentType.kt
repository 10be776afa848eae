/*
 * The IAB vendor lists a purpose, feature or data category id can be looked up in.
 */
package com.dorrotro.mobile_sdk.ui

enum class VendorContentType {
    Purpose,
    SpecialPurpose,
    Feature,
    SpecialFeature,
    DataCategories
}

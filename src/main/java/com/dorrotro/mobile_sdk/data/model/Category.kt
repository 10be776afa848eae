package com.dorrotro.mobile_sdk.data.model

/**
 * A consent category. [key] is the name the server and the translations use: consent records send
 * the keys of the consented categories, lookups answer with them, and labels are read from
 * "categories.<KEY>.label".
 */
enum class Category(val key: String) {
    Essential("ESSENTIAL"),
    Marketing("MARKETING"),
    Personalization("PERSONALIZATION"),
    Analytics("ANALYTICS"),
    Storage("STORAGE"),
    OptOut("OPT_OUT"),
    // IAB special feature 1: use precise geolocation data
    StorageSpecialFeature1("STORAGE_SPECIAL_FEATURE_1"),
    // IAB special feature 2: actively scan device characteristics for identification
    StorageSpecialFeature2("STORAGE_SPECIAL_FEATURE_2");

    companion object {
        /** The category with this key, or null for a key this SDK does not know. */
        @JvmStatic
        fun fromKey(key: String): Category? = entries.firstOrNull { it.key == key }
    }
}

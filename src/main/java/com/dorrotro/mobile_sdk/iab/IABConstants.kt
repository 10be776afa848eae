/*
 * Constant IAB id lists and the maps from consent categories to purpose ids and stack ids.
 */
package com.dorrotro.mobile_sdk.iab

import com.dorrotro.mobile_sdk.data.model.Category

val purposeIds = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
val legitimateInterestPurposeIds = listOf(2, 7, 8, 9, 10, 11)

/**
 * Each of the eleven ids in purposeIds appears in exactly one category list here.
 */
val purposeMap = mapOf(
    Category.Analytics to listOf(7, 8, 9, 10),
    Category.Storage to listOf(1),
    Category.Marketing to listOf(2, 3, 4),
    Category.Personalization to listOf(5, 6, 11)
)
val stackIds = listOf(20, 3, 44)
val specialFeatureIds = listOf(1, 2)
/**
 * Storage has no entry, so a lookup for it returns null.
 */
val iabStackMap = mapOf(Pair(Category.Analytics, 20), Pair(Category.Marketing, 3), Pair(Category.Personalization, 44))

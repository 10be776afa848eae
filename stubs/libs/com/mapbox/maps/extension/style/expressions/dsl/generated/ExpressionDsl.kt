/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the Kotlin shorthands for style expressions.
 */
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * The value of the feature property named [key].
 */
fun get(key: String): Expression = Expression.get(key)

/**
 * A number as an expression.
 */
fun literal(value: Number): Expression = Expression.literal(value.toDouble())

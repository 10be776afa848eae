/*
 * Turns a style PropertyValue into a "name = value" line for printing.
 */
package mapbox.format

import com.mapbox.maps.extension.style.layers.properties.PropertyValue

/**
 * Object containing the helper function for pretty printing style extensions given their
 * [nameValuePair].
 */
internal object PropertyFormatter : (PropertyValue<*>) -> CharSequence {

    /**
     * For example, a property named line-width with value 2.0 gives "line-width = 2.0".
     */
    override fun invoke(nameValuePair: PropertyValue<*>): String {
        return "${nameValuePair.propertyName} = ${nameValuePair.value}"
    }
}

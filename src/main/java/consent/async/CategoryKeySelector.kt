/*
 * Function object that maps a Category to its key string.
 */
package consent.async

import com.dorrotro.mobile_sdk.data.model.Category

/**
 * Selects the key of a [Category].
 */
internal object CategoryKeySelector : (Category) -> String {
    override fun invoke(category: Category): String {
        return category.key
    }
}

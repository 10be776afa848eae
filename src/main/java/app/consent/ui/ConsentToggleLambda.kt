/*
 * Turns a toggle callback into a consent change on the shared view model. The categoryId fixed at
 * construction picks a category, and for ids 0 to 12 the incoming value must be a Boolean, which
 * becomes that category's new consent state.
 */
package app.consent.ui

import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

@Suppress("*")
class ConsentToggleLambda(
    private val viewModel: RootConsentViewModel,
    private val categoryId: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Several ids share a category: 0 and 9 both update Storage, 5 and 8 both update OptOut,
        // and 2 and 10 both update Marketing. A non-Boolean value throws ClassCastException before
        // any update is made.
        when (categoryId) {
            0 -> viewModel.updateConsent(Category.Storage, value as Boolean)
            1 -> viewModel.updateConsent(Category.Essential, value as Boolean)
            2 -> viewModel.updateConsent(Category.Marketing, value as Boolean)
            3 -> {
                viewModel.updateConsent(Category.Personalization, value as Boolean)
            }
            4 -> viewModel.updateConsent(Category.Analytics, value as Boolean)
            5 -> viewModel.updateConsent(Category.OptOut, value as Boolean)
            6 -> {
                viewModel.updateConsent(Category.StorageSpecialFeature1, value as Boolean)
            }
            7 -> {
                viewModel.updateConsent(Category.StorageSpecialFeature2, value as Boolean)
            }
            8 -> viewModel.updateConsent(Category.OptOut, value as Boolean)
            9 -> viewModel.updateConsent(Category.Storage, value as Boolean)
            10 -> viewModel.updateConsent(Category.Marketing, value as Boolean)
            11 -> {
                viewModel.updateConsent(
                    Category.Personalization,
                    value as Boolean
                )
            }
            12 -> viewModel.updateConsent(Category.Analytics, value as Boolean)
            13 -> {
                // From id 13 on, the value must be a Set or the cast throws before saving. Id 13
                // only saves. Any other id, negatives included, accepts all and then saves.
                value as Set<*>
                viewModel.saveConsent()
            }
            else -> {
                value as Set<*>
                viewModel.acceptAll()
                viewModel.saveConsent()
            }
        }
    }
}

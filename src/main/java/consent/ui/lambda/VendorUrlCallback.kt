/*
 * Passes one URL from the vendor's first urls entry to the callback. Index 0 picks the privacy
 * URL, and any other index picks the legitimate-interest claim URL.
 */
package consent.ui.lambda

import com.dorrotro.mobile_sdk.data.model.Vendor

internal class VendorUrlCallback(
    private val vendor: Vendor,
    private val callback: (String) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {

        when (index) {
            0 -> {
                callback(vendor.urls[0].privacy)
            }

            else -> {
                callback(vendor.urls[0].legIntClaim)
            }
        }
    }
}

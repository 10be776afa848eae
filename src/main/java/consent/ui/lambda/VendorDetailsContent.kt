/*
 * Renders the expanded detail view for the vendor held in the view model's selectedVendor as one
 * vertical column of labelled sections. Each section is a bold heading from the translated bundle,
 * followed by one Item row per id in the matching vendor list. The id is spliced into keys such as
 * "iab.purposes.<id>.name". The three purpose sections and the special-purpose section also work
 * out a retention period per id and pass it through the bundle's retention pattern. Features, data
 * categories and the closing disclosure link pass an empty detail instead, and every section reads
 * selectedVendor afresh, so that vendor must be set before this is shown.
 */
package consent.ui.lambda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.VendorContentType
import com.dorrotro.mobile_sdk.ui.consent_categories.getStringOrNull
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.consent_variant.getString
import com.dorrotro.mobile_sdk.ui.third_parties.Item

/**
 * Expanded details of the selected vendor: cookie storage, purposes by legal basis,
 * special purposes, features, data categories and the storage disclosure link.
 */
class VendorDetailsContent(
    val bundle: TranslatedResourceBundle,
    val textColor: Color,
    val viewModel: RootConsentViewModel,
    val itemColor: Color,
) {

    /**
     * Sections are emitted in a fixed order, and a section whose vendor list is null shows only
     * its heading. Precondition: selectedVendor and its cookieMaxAgeSeconds must be non-null, or
     * the !! in the first row throws.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope
    ) {
        // Start alignment keeps headings and item rows flush left whatever their widths.
        Column(modifier = Modifier, horizontalAlignment = Alignment.Start) {
            // SpaceBetween across the full width puts the storage label at the left edge and the
            // day count at the right edge of the same row.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The label comes from getStringOrNull, which receives English text as its third
                // argument alongside the key.
                Text(
                    bundle.getStringOrNull(
                        "iab.vendor.maxCookieStorage",
                        "Maximum cookie storage"
                    ),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = textColor,
                    fontSize = 14.sp
                )
                // Cookie max age is given in seconds; shown in whole days
                Text(
                    "${viewModel.selectedVendor?.cookieMaxAgeSeconds!! / 86400} days",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = textColor,
                    fontSize = 14.sp
                )
            }
            // Each section break stacks this 18dp spacer on the 16dp bottom padding of the text
            // above it, so blocks sit 34dp apart.
            Spacer(modifier = Modifier.height(18.dp))
            // The non-cookie access notice is shown only for a vendor that uses such access.
            if (viewModel.selectedVendor?.usesNonCookieAccess == true) {
                Text(
                    text = bundle.getStringOrNull(
                        "iab.vendor.usesNonCookieAccess",
                        "This vendor uses other methods of storage or accessing information already stored on a user's device."
                    ), color = textColor, fontSize = 14.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                )
                Spacer(modifier = Modifier.height(18.dp))
            }
            // Heading for the legIntPurposes list, looked up with an empty third argument, unlike
            // the headings below, which use bundle.getString directly.
            Text(
                bundle.getString("iab.basis.legit", ""),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )
            // Each id in legIntPurposes yields one row, and a null or empty list leaves the
            // heading alone.
            viewModel.selectedVendor?.legIntPurposes?.let { list ->
                list.forEach { id ->
                    val dataRetentionStr =
                        "${viewModel.selectedVendor?.dataRetention?.stdRetention}".let {
                            // The retention text defaults to stdRetention rendered through a
                            // string template, so a null stdRetention becomes the text "null". The
                            // map is keyed by strings, so the id is converted with "$id" first:
                            // for id 7 with an entry "7", that entry replaces the default, and
                            // otherwise the default stays, as it also does when dataRetention or
                            // its purposes map is null.
                            if (viewModel.selectedVendor?.dataRetention?.purposes?.containsKey(
                                    "$id"
                                ) == true
                            ) {
                                "${viewModel.selectedVendor?.dataRetention?.purposes?.getValue("$id")}"
                            } else it
                        }
                    // The title is the translated purpose name, then the view model's partner
                    // count in parentheses and a trailing space, so a count of 4 gives "<name> (4)
                    // ". The detail is the bundle's retention pattern formatted with
                    // dataRetentionStr as its only argument, and the plain name is passed again as
                    // the last argument.
                    Item(
                        "${
                            bundle.getString(
                                "iab.purposes.$id.name",
                            )
                        } (${viewModel.getPartnerCountForVendorUsingContent(id, VendorContentType.Purpose)}) ",
                        String.format(
                            bundle.getString("iab.vendor.dataRetention"),
                            dataRetentionStr
                        ),
                        itemColor,
                        textColor,
                        viewModel = viewModel,
                        bundle.getString("iab.purposes.$id.name")
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            // Heading for the consent-based purposes, which use the same per-id retention and
            // title logic as the legitimate-interest list above.
            Text(
                bundle.getString("iab.basis.consent"),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )

            // A null purposes list skips its rows and leaves only this heading.
            viewModel.selectedVendor?.purposes?.let { list ->
                list.forEach { id ->
                    val dataRetentionStr =
                        "${viewModel.selectedVendor?.dataRetention?.stdRetention}".let {
                            // Same override rule as before: a "$id" key in dataRetention.purposes
                            // replaces stdRetention, and a null map keeps stdRetention.
                            if (viewModel.selectedVendor?.dataRetention?.purposes?.containsKey(
                                    "$id"
                                ) == true
                            ) {
                                "${viewModel.selectedVendor?.dataRetention?.purposes?.getValue("$id")}"
                            } else it
                        }
                    // Partner counts here use VendorContentType.Purpose, the same content type as
                    // the other purpose sections.
                    Item(
                        "${
                            bundle.getString(
                                "iab.purposes.$id.name",
                            )
                        } (${viewModel.getPartnerCountForVendorUsingContent(id, VendorContentType.Purpose)}) ",
                        String.format(
                            bundle.getString("iab.vendor.dataRetention"),
                            dataRetentionStr
                        ),
                        itemColor,
                        textColor,
                        viewModel = viewModel,
                        bundle.getString("iab.purposes.$id.name")
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            // Heading for flexiblePurposes, whose rows are built exactly like the two purpose
            // lists above, partner count included.
            Text(
                bundle.getString("iab.basis.combined"),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )

            viewModel.selectedVendor?.flexiblePurposes?.let { list ->
                list.forEach { id ->
                    val dataRetentionStr =
                        "${viewModel.selectedVendor?.dataRetention?.stdRetention}".let {
                            // Flexible purposes share the purposes retention map, so an id gets
                            // the same retention text here as in the other purpose sections.
                            if (viewModel.selectedVendor?.dataRetention?.purposes?.containsKey(
                                    "$id"
                                ) == true
                            ) {
                                "${viewModel.selectedVendor?.dataRetention?.purposes?.getValue("$id")}"
                            } else it
                        }
                    Item(
                        "${
                            bundle.getString(
                                "iab.purposes.$id.name",
                            )
                        } (${viewModel.getPartnerCountForVendorUsingContent(id, VendorContentType.Purpose)}) ",
                        String.format(
                            bundle.getString("iab.vendor.dataRetention"),
                            dataRetentionStr
                        ),
                        itemColor,
                        textColor,
                        viewModel = viewModel,
                        bundle.getString("iab.purposes.$id.name")
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            Text(
                bundle.getString("iab.terms.specialPurposes"),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )

            // One row per special-purpose id, with its name taken from
            // "iab.specialPurposes.<id>.name".
            viewModel.selectedVendor?.specialPurposes?.let { list ->
                list.forEach { id ->
                    val dataRetentionStr =
                        "${viewModel.selectedVendor?.dataRetention?.stdRetention}".let {
                            // Special purposes have their own retention map,
                            // dataRetention.specialPurposes. A purpose and a special purpose with
                            // the same numeric id therefore keep separate values. A null map
                            // keeps stdRetention.
                            if (viewModel.selectedVendor?.dataRetention?.specialPurposes?.containsKey(
                                    "$id"
                                ) == true
                            ) {
                                "${viewModel.selectedVendor?.dataRetention?.specialPurposes?.getValue("$id")}"
                            } else it
                        }
                    // The title is the bare translated name with no partner count, unlike the
                    // purpose rows.
                    Item(
                        bundle.getString("iab.specialPurposes.$id.name"),
                        String.format(
                            bundle.getString("iab.vendor.dataRetention"),
                            dataRetentionStr
                        ),
                        itemColor,
                        textColor,
                        viewModel = viewModel,
                        bundle.getString("iab.specialPurposes.$id.name")
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            Text(
                bundle.getString("iab.terms.features"),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )

            // Features carry no retention, so each row passes an empty detail string, with names
            // from "iab.features.<id>.name".
            viewModel.selectedVendor?.features?.let { list ->
                list.forEach { id ->
                    Item(
                        bundle.getString("iab.features.$id.name"),
                        "",
                        itemColor,
                        textColor,
                        viewModel = viewModel,
                        bundle.getString("iab.features.$id.name")
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            Text(
                bundle.getString("iab.terms.dataCategories"),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )

            // dataDeclaration ids become data-category names through
            // "iab.dataCategories.<id>.name", again with an empty detail.
            viewModel.selectedVendor?.dataDeclaration?.let { list ->
                list.forEach { id ->
                    Item(
                        bundle.getString("iab.dataCategories.$id.name"),
                        "",
                        itemColor,
                        textColor,
                        viewModel = viewModel,
                        bundle.getString("iab.dataCategories.$id.name")
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            // Heading for the single link row that closes the column.
            Text(
                bundle.getString("messaging.moreDetails"),
                modifier = Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Bold,
                color = textColor,
                fontSize = 16.sp
            )

            // The disclosure URL serves as both the visible title and the last argument. Because
            // it goes through a string template, a null vendor or URL shows as the text "null"
            // instead of removing the row.
            Item(
                "${viewModel.selectedVendor?.deviceStorageDisclosureUrl}",
                "",
                itemColor,
                textColor,
                viewModel = viewModel,
                "${viewModel.selectedVendor?.deviceStorageDisclosureUrl}",
            )
        }
    }

}

/*
 * Shows a card with the Skylink address and country, or a single unknown-value line when offline
 * or when there is no overview. countryText turns a region code into a flag followed by a
 * localized country name.
 */
package com.lanmerix.skywire.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.Overview
import java.util.Locale

@Composable
fun NetworkAddressCard(overview: Overview?, country: String?, isOnline: Boolean) {
    SectionCard {
        // Being offline takes priority even when an overview is present, and the early return
        // skips both rows.
        if (!isOnline || overview == null) {
            Text(
                text = stringResource(R.string.overview_value_unknown),
                style = MaterialTheme.typography.bodySmall,
            )
            return@SectionCard
        }
        KeyValueRow(
            label = stringResource(R.string.overview_label_skylink_address),
            value = overview.skylinkAddress,
        )
        // An empty country is treated as null, so countryText is never given a blank code.
        KeyValueRow(
            label = stringResource(R.string.overview_label_skylink_country),
            value = country?.ifEmpty { null }?.let(::countryText),
        )
    }
}

/** "🇩🇪 Germany" from an ISO 3166 code, joining flag + display name. */
fun countryText(countryCode: String): String {
    // If Locale rejects the code or produces a blank name, the raw code is used as the name.
    val name = runCatching { Locale.Builder().setRegion(countryCode).build().displayCountry }
        .getOrNull()
        ?.takeIf { r -> r.isNotBlank() }
        ?: countryCode
    val flag = flagEmoji(countryCode)
    // listOfNotNull drops a null flag, so the result can be just the name.
    return listOfNotNull(flag, name).joinToString(" ")
}

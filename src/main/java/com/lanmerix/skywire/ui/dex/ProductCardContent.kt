/*
 * Builds a composable lambda for one DEX product listing, laid out as a single row. On the left, a
 * column shows the amount with its sell coin in bold, the price with its payment currency in the
 * primary color, and a hint with the shortened seller key. On the right is a Buy button. The
 * caller supplies the click handler and the working flag, so the card keeps no state of its own.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.dexNumber
import com.lanmerix.skywire.ui.dex.DexModelsKt.shortKey
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexProduct

internal fun productCardContent(
    onClick: () -> Unit,
    working: Boolean,
    product: DexProduct
): @Composable () -> Unit = {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // With weight 1f and fill, the column takes all the width the button leaves, which keeps
        // the button at the end of the row.
        Column(
            modifier = Modifier.weight(1f, fill = true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The amount goes through dexNumber and is followed by a space and the coin, giving
            // text shaped like "<number> <sellCoin>".
            Text(
                text = "${dexNumber(product.amount)} ${product.sellCoin}",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The price uses the same number formatting, but with the payment currency instead of
            // the sell coin.
            Text(
                text = "${dexNumber(product.price)} ${product.paymentCurrency}",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyLarge
            )
            // This spacer separates the seller hint from the price text above it.
            Spacer(modifier = Modifier.height(2.dp))
            // The key goes through shortKey before it is put into the seller string, so the full
            // sellerPubKey is not shown.
            DexHint(stringResource(R.string.dex_seller, shortKey(product.sellerPubKey)))
        }
        // The button is disabled while working is true, and onClick is passed on unchanged.
        Button(onClick = onClick, enabled = !working) {
            Text(stringResource(R.string.dex_type_buy))
        }
    }
}

/*
 * Returns, rather than draws, a composable lambda that explains how to pay for one DEX purchase.
 * It shows a summary sentence, then an address block for the seller's wallet with the expected
 * payment amount and currency, then a footer hint naming the sell coin. The model is used only
 * through its notice method, which is handed to AddressBlock as a callback.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.dexNumber
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexPurchase

/**
 * The purchase fields are read inside the lambda, so the values and string resources are taken
 * each time the lambda composes, not when this function is called.
 */
internal fun paymentCardContent(
    purchase: DexPurchase,
    model: DexViewModel
): @Composable () -> Unit = {
    val amount = purchase.amount
    val paymentCurrency = purchase.paymentCurrency
    val expiresAt = purchase.expiresAt
    val sellCoin = purchase.sellCoin

    Text(
        text = if (expiresAt.isNotEmpty()) {
            // A non-empty expiresAt picks the body that takes the formatted time from dexTime as a
            // fifth argument.
            stringResource(
                R.string.dex_pay_body_until,
                dexNumber(amount), sellCoin,
                dexNumber(purchase.expectedPaymentAmount), paymentCurrency,
                dexTime(expiresAt)
            )
        } else {
            // An empty expiresAt falls back to the four-argument body, which has no time.
            stringResource(
                R.string.dex_pay_body,
                dexNumber(amount), sellCoin,
                dexNumber(purchase.expectedPaymentAmount), paymentCurrency
            )
        },
        style = MaterialTheme.typography.bodyMedium
    )

    Spacer(modifier = Modifier.height(10.dp))

    AddressBlock(
        purchase.sellerWallet,
        purchase.expectedPaymentAmount,
        purchase.paymentCurrency,
        stringResource(R.string.dex_pay_seller),
        stringResource(R.string.dex_hint_exact),
        model::notice
    )

    Spacer(modifier = Modifier.height(8.dp))

    DexHint(stringResource(R.string.dex_pay_footer, sellCoin))
}

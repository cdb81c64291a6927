/*
 * Builds the body of one exchange order card as an object that Compose can run as a content
 * lambda. The constructor fixes the order, its status string, the optional live status, the UI
 * state and the action callback, and each call to invoke() redraws from them. The header, amounts,
 * optional payment transaction and creation date show for every order. Payment instructions,
 * progress and the action button show only for buy orders, and the status string decides which of
 * them appear. The button checks the shared UI state so that it is disabled while this order is
 * busy.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.IN_FLIGHT_STATUSES
import com.lanmerix.skywire.ui.dex.DexModelsKt.dexNumber
import com.lanmerix.skywire.ui.dex.DexModelsKt.shortId
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.DexOrderStatus

/** Body of an order card: header row, amounts, payment instructions, progress and the order action. */
class DexOrderCardContent(
    private val order: DexOrder,
    private val statusText: String,
    private val model: DexViewModel,
    private val status: DexOrderStatus?,
    private val state: DexUiState,
    private val onAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            TypeBadge(order.type)
            StatusBadge(statusText)
            // The weighted spacer takes up all free width, so the short id sits at the right edge
            // of the header row.
            Spacer(Modifier.weight(1f))
            Text(
                shortId(order.id),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall.copy(fontFamily = FontFamily.Monospace),
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "${dexNumber(order.amount)} ${order.sellCoin}",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            "${dexNumber(order.price)} ${order.paymentCurrency}",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
        )

        // A pending buy order with an empty seller wallet gets no payment instructions, but it
        // still shows the awaiting-payment hint and the action button below.
        if (order.type == "buy" && statusText == "pending_payment" && order.sellerWallet.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            val payText = stringResource(
                R.string.dex_pay_exactly,
                dexNumber(order.expectedPaymentAmount),
                order.paymentCurrency,
            )
            Text(
                payText,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(6.dp))
            AddressBlock(
                address = order.sellerWallet,
                usdAmount = order.expectedPaymentAmount,
                coinSymbol = order.paymentCurrency,
                heading = stringResource(R.string.dex_pay_seller),
                linkWarning = stringResource(R.string.dex_hint_exact),
                onCopied = model::notice,
            )
        }

        if (order.type == "buy") {
            Spacer(Modifier.height(10.dp))
            // The first matching branch wins, and a status that matches no branch shows nothing.
            // For example, "pending_payment" shows the hint even when a live status with
            // confirmations exists. The confirmations bar needs both a non-null status and a
            // status string in IN_FLIGHT_STATUSES.
            when {
                statusText == "completed" -> Text(
                    stringResource(R.string.dex_delivered),
                    color = dexGood(),
                    style = MaterialTheme.typography.bodySmall,
                )
                statusText == "pending_payment" -> DexHint(
                    stringResource(R.string.dex_awaiting_payment),
                )
                status != null && statusText in IN_FLIGHT_STATUSES -> ConfirmationsBar(
                    status.confirmations,
                    status.requiredConfirmations,
                )
            }
        }

        Spacer(Modifier.height(8.dp))
        // takeIf turns an empty hash into null, so the payment-transaction field is hidden both
        // when there is no status and when the hash is blank.
        val paymentTxHash = status?.paymentTxHash?.takeIf { it.isNotEmpty() }
        if (paymentTxHash != null) {
            DexField(stringResource(R.string.dex_payment_tx), shortId(paymentTxHash), mono = true)
        }
        // An empty creation timestamp hides the field instead of formatting an empty date.
        if (order.createdAt.isNotEmpty()) {
            DexField(stringResource(R.string.dex_created), dexDateTime(order.createdAt))
        }

        if (order.type == "buy" && statusText == "pending_payment") {
            Spacer(Modifier.height(8.dp))
            // The action is disabled while this order is being processed.
            val busy = state.busyId == order.id
            // A click hands control to the caller's onAction, and the label comes from the same
            // busy flag that disables the button.
            OutlinedButton(
                onClick = onAction,
                enabled = !busy,
            ) { OrderActionLabel(busy) }
        }
    }
}

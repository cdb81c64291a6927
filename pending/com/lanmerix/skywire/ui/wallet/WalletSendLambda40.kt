/*
 * Holds one of nine pieces of wallet UI, picks it once from classId when the object is built, and
 * draws it each time Compose calls the object as a three-argument function. The three captured
 * values are cast to whatever the chosen branch needs, so the caller must pass them in the order
 * and types that branch expects, or the cast throws ClassCastException during composition. The
 * branches draw a receive-address chooser, transaction filter chips, two transaction lists, a
 * segmented header with loading and error states, two views of output records, a 12/24 word toggle
 * and two dropdown items. Click handlers are built inside remember, so the same instance survives
 * recomposition while its keys stay equal.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.`ExposedDropdownMenuKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.chat.`ChatHomeKt$$ExternalSyntheticLambda27`
import com.lanmerix.skywire.wallet.CachedTx
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.UtxoRecord

/**
 * Composable content for several wallet screens; [classId] picks which one,
 * [first], [second] and [third] are the values it captures.
 */
@Suppress("UNCHECKED_CAST")
class WalletSendLambda40(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Chosen once at construction, and classId never changes afterwards, so an instance always
     * draws the same branch; any value outside 0 to 7, negative ones included, falls to the else
     * branch.
     */
    private val content: @Composable (Any?) -> Unit = when (classId) {
        0 -> { _ ->
            val meta = first as WalletMeta
            val model = second as WalletViewModel
            // onChosen is only handed on to each row's click handler, together with the model and
            // that row's address.
            val onChosen = third as () -> Unit
            Column(Modifier.padding(bottom = 24.dp)) {
                Text(
                    stringResource(R.string.wallet_send_change),
                    Modifier.padding(horizontal = 20.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(8.dp))
                // The index is shown one-based, so the first address is labelled "1"; an empty
                // address list leaves only the title and spacer.
                meta.receiveAddresses.forEachIndexed { index, address ->
                    val onClick = remember(model, address, onChosen) {
                        `WalletSendKt$$ExternalSyntheticLambda89`(0, model, address, onChosen) as () -> Unit
                    }
                    // clickable comes before padding, so the 20dp by 13dp inset is part of the tap
                    // target rather than dead space around it.
                    Row(
                        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 13.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            (index + 1).toString(),
                            Modifier.width(16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // weight(1f) gives the address all width left after the 16dp index column
                        // and the 12dp gap.
                        Text(
                            shortAddress(address),
                            Modifier.weight(1f),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
        1 -> { _ ->
            val addressFilter = first as String?
            val filter = second as MutableState<TxFilter>
            // addressPicker reaches only the last chip's handler; the first four chips all share
            // the filter state.
            val addressPicker = third as MutableState<*>
            // horizontalScroll lets the five chips run past the screen edge instead of being
            // squeezed.
            Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each chip counts as selected when filter.value equals its own TxFilter, so at
                // most one of the first four is highlighted; the chips differ only in label, that
                // test and the integer given to their handler.
                FilterChipButton(
                    stringResource(R.string.wallet_filter_all),
                    filter.value == TxFilter.ALL,
                    remember { `WalletNodeKt$$ExternalSyntheticLambda4`(filter, 1) as () -> Unit },
                )
                FilterChipButton(
                    stringResource(R.string.wallet_filter_sent),
                    filter.value == TxFilter.SENT,
                    remember { `WalletNodeKt$$ExternalSyntheticLambda4`(filter, 2) as () -> Unit },
                )
                FilterChipButton(
                    stringResource(R.string.wallet_filter_received),
                    filter.value == TxFilter.RECEIVED,
                    remember { `WalletNodeKt$$ExternalSyntheticLambda4`(filter, 3) as () -> Unit },
                )
                FilterChipButton(
                    stringResource(R.string.wallet_filter_pending),
                    filter.value == TxFilter.PENDING,
                    remember { `WalletNodeKt$$ExternalSyntheticLambda4`(filter, 4) as () -> Unit },
                )
                // With no address filter the chip shows the all-addresses label and is unselected;
                // otherwise it shows shortAddress(addressFilter, 8, 6) and is selected.
                FilterChipButton(
                    addressFilter?.let { shortAddress(it, 8, 6) }
                        ?: stringResource(R.string.wallet_history_all_addresses),
                    addressFilter != null,
                    remember { `WalletNodeKt$$ExternalSyntheticLambda4`(addressPicker, 8) as () -> Unit },
                )
            }
        }
        2 -> { _ ->
            val txs = first as List<CachedTx>
            val coin = second as CoinSpec
            // onTxClick is wrapped per transaction, so a tap hands the tapped CachedTx back to the
            // caller.
            val onTxClick = third as (CachedTx) -> Unit
            Column {
                txs.forEachIndexed { index, tx ->
                    val onClick = remember(onTxClick, tx) {
                        `WalletScreenKt$$ExternalSyntheticLambda14`(onTxClick, tx, 1) as () -> Unit
                    }
                    // index > 0 is false only for the first row: three transactions pass false,
                    // true, true. The third argument is true here, while the branch 7 list passes
                    // false.
                    TxRow(coin, tx, true, index > 0, onClick)
                }
            }
        }
        3 -> { _ ->
            val segment = first as MutableState<*>
            val loading = second as State<Boolean>
            val error = third as State<String?>
            // The row's buttons come from a separate lambda holding segment, called with the row
            // scope as receiver, the current composer and changed flags of 0.
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth(), space = 0.dp) {
                (`WalletNodeKt$$ExternalSyntheticLambda15`(segment, 1) as Function3<Any?, Composer, Int, Unit>)
                    .invoke(this, currentComposer, 0)
            }
            // The spinner and the error text are checked separately, so both can show at the same
            // time.
            if (loading.value) {
                CircularProgressIndicator(
                    Modifier.padding(top = 24.dp).size(24.dp),
                    strokeWidth = 2.dp,
                )
            }
            // A null error hides the text entirely.
            error.value?.let { message ->
                Text(
                    message,
                    Modifier.padding(top = 18.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        4 -> { _ ->
            val address = first as String
            val outputs = second as List<UtxoRecord>
            val uiState = third as State<WalletUiState>
            Text(
                shortAddress(address),
                Modifier.padding(top = 18.dp, bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
            // Each output becomes one label/value pair: the label is shortAddress(uxid, 8, 6), the
            // value is amount text, space, ticker, middle dot, hours text. Amount text A, ticker T
            // and hours text H give "A T · H". An empty list passes no rows to InfoCard.
            val rows = outputs.map { record ->
                Pair(
                    shortAddress(record.uxid, 8, 6),
                    amountText(uiState.value.coin, record.coins) + " " + uiState.value.coin.ticker +
                        " \u00b7 " + hoursText(record.hours),
                )
            }
            InfoCard(rows)
        }
        5 -> { scope ->
            val words = first as List<*>
            val model = second as WalletViewModel
            val state = third as MutableState<*>
            // The scope argument must be a SingleChoiceSegmentedButtonRowScope, so this branch
            // only works when invoked as the content of such a row.
            with(scope as SingleChoiceSegmentedButtonRowScope) {
                // itemShape(index, 2) gives the 12-word button the first-of-two shape and the
                // 24-word button the last-of-two shape.
                listOf(12, 24).forEachIndexed { index, count ->
                    val onClick = remember(words, count, model, state) {
                        `ExposedDropdownMenuKt$$ExternalSyntheticLambda1`(words, count, model, state) as () -> Unit
                    }
                    // Selection follows the current list length, so an 18-word list selects
                    // neither button.
                    SegmentedButton(
                        selected = words.size == count,
                        onClick = onClick,
                        shape = SegmentedButtonDefaults.itemShape(index, 2),
                        label = {
                            (`ChatHomeKt$$ExternalSyntheticLambda27`(count, 7) as Function2<Composer, Int, Unit>)
                                .invoke(currentComposer, 0)
                        },
                    )
                }
            }
        }
        6 -> { _ ->
            val address = first as String
            // The cast is to ArrayList, so a List of another implementation fails here.
            val outputs = second as ArrayList<UtxoRecord>
            val uiState = third as State<WalletUiState>
            Column(Modifier.padding(bottom = 24.dp)) {
                Text(
                    stringResource(R.string.wallet_outputs_title, shortAddress(address, 8, 6)),
                    Modifier.padding(horizontal = 20.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
                // The placeholder appears only when there are no outputs, and the forEach below
                // then draws nothing.
                if (outputs.isEmpty()) {
                    Text(
                        stringResource(R.string.wallet_outputs_none),
                        Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                outputs.forEach { record ->
                    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp)) {
                        Text(
                            amountText(uiState.value.coin, record.coins) + " " + uiState.value.coin.ticker,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        /**
                         * The second line fills the wallet_utxo_line format with hours text and
                         * shortAddress(uxid, 10, 8), a longer cut of the id than the 8, 6 used in
                         * branch 4.
                         */
                        Text(
                            stringResource(
                                R.string.wallet_utxo_line,
                                hoursText(record.hours),
                                shortAddress(record.uxid, 10, 8),
                            ),
                            Modifier.padding(top = 2.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
        7 -> { _ ->
            val txs = first as List<CachedTx>
            val onTxClick = second as (CachedTx) -> Unit
            val uiState = third as State<WalletUiState>
            // An empty list shows a centred two-line empty state instead of any rows.
            if (txs.isEmpty()) {
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 34.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(R.string.wallet_no_activity_title),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Text(
                        stringResource(R.string.wallet_no_activity_body),
                        Modifier.padding(top = 6.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            } else {
                Column {
                    txs.forEachIndexed { index, tx ->
                        val coin = uiState.value.coin
                        val onClick = remember(onTxClick, tx) {
                            // Same handler class as branch 2 with the same keys, but given 0
                            // instead of 1 as its last argument.
                            `WalletScreenKt$$ExternalSyntheticLambda14`(onTxClick, tx, 0) as () -> Unit
                        }
                        // The third argument is false here, and as in branch 2 the first row alone
                        // gets false for index > 0.
                        TxRow(coin, tx, false, index > 0, onClick)
                    }
                }
            }
        }
        else -> { _ ->
            val firstLauncher = first as ManagedActivityResultLauncher<*, *>
            // Each launcher is paired with menuState in its item's handler; the first item uses
            // firstLauncher, the second secondLauncher.
            val secondLauncher = second as ManagedActivityResultLauncher<*, *>
            val menuState = third as MutableState<*>
            // The item text comes from a shared composable singleton, invoked with the current
            // composer and changed flags of 0.
            DropdownMenuItem(
                text = {
                    (`ComposableSingletons$WalletSendKt`.`_lambda$_1762995247` as Function2<Composer, Int, Unit>)
                        .invoke(currentComposer, 0)
                },
                onClick = remember(firstLauncher) {
                    // Remembered only on firstLauncher, so the handler keeps the menuState
                    // instance it first captured while that launcher stays the same.
                    `WalletSendKt$$ExternalSyntheticLambda97`(firstLauncher, menuState, 0) as () -> Unit
                },
            )
            DropdownMenuItem(
                text = {
                    (`ComposableSingletons$WalletSendKt`.`lambda$195730618` as Function2<Composer, Int, Unit>)
                        .invoke(currentComposer, 0)
                },
                onClick = remember(secondLauncher) {
                    // Built the same way as the first item but with secondLauncher and 1 as its
                    // last argument.
                    `WalletSendKt$$ExternalSyntheticLambda97`(secondLauncher, menuState, 1) as () -> Unit
                },
            )
        }
    }

    // Compose calls this as a compiled composable lambda: (scope, composer, changed flags).
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (content as Function3<Any?, Composer, Int, Unit>).invoke(scope, composer as Composer, changed as Int)
        // Casts composer to Composer and changed to Int before drawing, so Compose must call this
        // with those types; the Unit result satisfies the Function3 return type.
        return Unit
    }
}

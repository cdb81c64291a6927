/*
 * Handles three callbacks chosen by kind. Kind 0 fills a lazy list with one keyed row per list
 * entry. Kind 1 adds a history header, then one row per wallet entry. Any other kind treats its
 * argument as typed restore text. The four captured slots are cast to different types in each
 * branch, so the caller's slot order must match the kind it picks.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.lanmerix.skywire.ui.logs.LogParserExternalSyntheticLambda0
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta

@Suppress("UNCHECKED_CAST")
class WalletSendKtExternalSyntheticLambda114(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val list = first as ArrayList<*>
                val viewModel = second as WalletViewModel
                val sendState = third as SendState
                val spec = fourth as CoinSpec
                val content = o as LazyListIntervalContent
                val keySelector = LogParserExternalSyntheticLambda0(24)
                val size = list.size
                val keyOf = WalletSendKtUtxoSheetItems2(keySelector, list)
                val typeOf = WalletSendKtUtxoSheetItems3(list)
                val itemContent = WalletSendKtUtxoSheetItems4(list, viewModel, sendState, spec)
                // The row count is the list size. keyOf pairs the key selector with the list to
                // give each row's key, and typeOf supplies each row's content type.
                content.items(size, keyOf, typeOf, ComposableLambdaImpl(itemContent, true, 802480018))
                return Unit
            }
            1 -> {
                val meta = first as WalletMeta
                val viewModel = second as WalletViewModel
                val function = third as Function0<*>
                val state = fourth as MutableState<*>
                val content = o as LazyListIntervalContent
                // The header is added before the rows, so it sits above them.
                content.item(content = ComposableSingletonsWalletHistoryKt.historyHeader)
                // A leading null entry stands for the whole wallet, followed by its addresses.
                val list = listOf<Any?>(null) + meta.receiveAddresses + meta.changeAddresses
                // The count is one plus the receive and change address counts, so 3 receive and 2
                // change addresses give 6 rows.
                val size = list.size
                val itemContent = WalletHistoryKtExternalSyntheticLambda2(list, viewModel, function, state)
                content.items(size, itemContent = ComposableLambdaImpl(itemContent, true, 639225629))
                return Unit
            }
            else -> {
                val list = first as SnapshotStateList<String>
                val state = second as MutableState<String>
                val state1 = third as MutableState<String?>
                val state2 = fourth as MutableState<Boolean>
                val scan = o as String
                // Text that ends in a space and is not all whitespace counts as a finished word,
                // so "apple " goes to WalletRestoreScreenAddWord. Text such as "appl" or " " stays
                // as draft text, with state1 cleared and the flag set to false.
                if (scan.endsWith(" ") && !scan.isBlank()) {
                    WalletRestoreScreenAddWord(list, state, state1, state2, scan)
                } else {
                    state.value = scan
                    state1.value = null
                    WalletRestoreScreenSetFlag(state2, false)
                }
                return Unit
            }
        }
    }
}

/*
 * Adds lazy list items for the screen picked by the secondary constructor used, with the private
 * constructor's variant flag telling invoke which branch to take. Each invoke reads the current
 * state values once and builds the items from them. The composable lambdas it creates hold the
 * state objects themselves, not copies of their values. The address branch hands its list and
 * callbacks to a single items call. The node branch adds a header, then a block of items for the
 * tab whose ordinal it reads from the tab state.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

import com.lanmerix.skywire.ui.logs.LogParserExternalSyntheticLambda0
import com.lanmerix.wallet.UtxoRecord
import com.lanmerix.wallet.lanmerix.ChainInfo
import com.lanmerix.wallet.lanmerix.PendingInfo

/**
 * Builds lazy list content for two screens: variant 0 lays out the address sheet rows, and variant
 * 1 lays out the node info tabs. invoke casts the fields back by position, so each constructor
 * must keep its argument order.
 */
class WalletReceiveKtExternalSyntheticLambda30 private constructor(
    private val variant: Int,
    private val items: Any?,
    private val details: Any?,
    private val source: Any?,
    private val action: Any?,
    private val selection: Any?,
    private val primaryState: MutableState<*>,
    private val secondaryState: MutableState<*>,
    private val firstHandler: Any?,
    private val secondHandler: Any?
) : (LazyListIntervalContent) -> Unit? {

    /**
     * Argument order is shuffled when forwarding: tabState and loadingState go into primaryState
     * and secondaryState, errorState into items, chainState into details, uiState into source,
     * entriesState into action, showAllState into selection, and the pending states into the two
     * handler slots. The variant 1 branch of invoke depends on this mapping.
     */
    constructor(
        tabState: MutableState<*>,
        loadingState: MutableState<*>,
        errorState: MutableState<*>,
        chainState: MutableState<*>,
        uiState: State<*>,
        entriesState: MutableState<*>,
        showAllState: MutableState<*>,
        pendingState: MutableState<*>,
        pendingExtraState: MutableState<*>
    ) : this(1, errorState, chainState, uiState, entriesState, showAllState, tabState, loadingState, pendingState, pendingExtraState)

    /**
     * Arguments are forwarded in the same order they are declared, with variant 0, so each field
     * matches its parameter name.
     */
    constructor(
        addresses: ArrayList<*>,
        details: Map<*, *>,
        viewModel: WalletViewModel,
        onPicked: Function0<*>,
        selection: Set<*>,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        onHistory: Function1<*, *>,
        onOutputs: Function1<*, *>
    ) : this(0, addresses, details, viewModel, onPicked, selection, primaryState, secondaryState, onHistory, onOutputs)

    /**
     * Returns Unit for both variants and for tab ordinals 0 to 3. Only an unknown tab ordinal
     * gives null.
     */
    override fun invoke(content: LazyListIntervalContent): Unit? {
        when (variant) {
            0 -> {
                // Address sheet rows
                val addresses = items as ArrayList<*>
                // Each cast relies on the fixed field positions set by the address constructor. A
                // field of another type throws ClassCastException here.
                val detailMap = details as Map<*, *>
                val viewModel = source as WalletViewModel
                val onPicked = action as Function0<*>
                val selected = selection as Set<*>
                val onHistory = firstHandler as Function1<*, *>
                val onOutputs = secondHandler as Function1<*, *>
                // The same addresses list goes to the key, type and content providers, so each
                // index refers to the same address in all three.
                val keyFactory = LogParserExternalSyntheticLambda0(21)
                val size = addresses.size
                val keyProvider = `WalletReceiveKt$AddressSheet$lambda$9$0$3$0$$inlined$items$default$2`(keyFactory, addresses)
                val typeProvider = `WalletReceiveKt$AddressSheet$lambda$9$0$3$0$$inlined$items$default$3`(addresses)
                // Each row's content gets the detail map, view model, selection set, both states
                // and both handlers. Changes a row makes can therefore reach state outside the
                // list.
                val itemContent = `WalletReceiveKt$AddressSheet$lambda$9$0$3$0$$inlined$items$default$4`(addresses, detailMap, viewModel, onPicked, selected, primaryState, secondaryState, onHistory, onOutputs)
                // One row per address, keyed through keyProvider.
                content.items(size, keyProvider, typeProvider, ComposableLambdaImpl(itemContent, true, 802480018))
                return Unit
            }
            else -> {
                // Node info screen content for the selected tab
                val errorState = items as MutableState<*>
                val chainState = details as MutableState<*>
                val uiState = source as State<*>
                val entriesState = action as MutableState<*>
                val showAllState = selection as MutableState<*>
                val pendingState = firstHandler as MutableState<*>
                val pendingExtraState = secondHandler as MutableState<*>
                // These two come from the primary and secondary slots because of the node
                // constructor's reordering, not from items and details.
                val tabState = primaryState
                val loadingState = secondaryState
                // The header receives the tab, loading and error states, so it can reflect all
                // three while the tab content below changes.
                val header = WalletSendKtExternalSyntheticLambda40(tabState, loadingState, errorState, 3)
                // The header is added for every tab, ahead of the tab's own items.
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(header, true, 1552003685), 3)
                // The tab state must hold a NodeTab. Any other value throws ClassCastException
                // before a tab is chosen.
                when ((tabState.value as NodeTab).ordinal) {
                    0 -> {
                        // While chain info is still null, no chain item is added and only the
                        // header is shown.
                        val chainInfo = chainState.value as ChainInfo?
                        if (chainInfo != null) {
                            val chainItem = WalletSendKtExternalSyntheticLambda63(1, chainInfo, uiState)
                            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(chainItem, true, -825760889), 3)
                        }
                    }
                    1 -> {
                        // The empty placeholder appears only when loading has finished, no error
                        // is set and there are no entries.
                        if (!(loadingState.value as Boolean) && (errorState.value as String?) == null && (entriesState.value as List<*>).isEmpty()) {
                            LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$WalletNodeInfoKt`.`_lambda$_1166930719`, 3)
                        }
                        // Entries are read again after the placeholder check. Both reads happen in
                        // the same invoke, so the placeholder and the rows come from the same
                        // list.
                        val entries = entriesState.value as List<*>
                        val keyFactory = LogParserExternalSyntheticLambda0(18)
                        val size = entries.size
                        val keyProvider = `WalletNodeInfoKt$WalletNodeInfoScreen$lambda$32$0$0$$inlined$items$default$2`(keyFactory, entries)
                        val typeProvider = `WalletNodeInfoKt$WalletNodeInfoScreen$lambda$32$0$0$$inlined$items$default$3`(entries)
                        val itemContent = `WalletNodeInfoKt$WalletNodeInfoScreen$lambda$32$0$0$$inlined$items$default$4`(entries)
                        content.items(size, keyProvider, typeProvider, ComposableLambdaImpl(itemContent, true, 802480018))
                    }
                    2 -> {
                        // The filter toggle gets showAllState, the same state the loop below reads
                        // to decide which pending entries to keep.
                        val filterToggle = WalletNodeKtExternalSyntheticLambda15(showAllState, 3)
                        LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(filterToggle, true, -876602779), 3)
                        val pending = pendingState.value as List<*>
                        // Only own transactions unless all are requested
                        val visible = ArrayList<Any?>()
                        for (entry in pending) {
                            val info = entry as PendingInfo
                            // Example: with show-all off and three pending entries whose mine
                            // flags are true, false, true, visible keeps the first and third,
                            // giving size 2.
                            if (!(showAllState.value as Boolean) && !info.mine) {
                                continue
                            }
                            visible.add(entry)
                        }
                        // This check runs on the filtered list. With show-all off and only other
                        // users' pending transactions, the placeholder still appears.
                        if (!(loadingState.value as Boolean) && (errorState.value as String?) == null && visible.isEmpty()) {
                            LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$WalletNodeInfoKt`.`lambda$1470928320`, 3)
                        }
                        val keyFactory = LogParserExternalSyntheticLambda0(19)
                        val size = visible.size
                        val keyProvider = `WalletNodeInfoKt$WalletNodeInfoScreen$lambda$32$0$0$$inlined$items$default$6`(keyFactory, visible)
                        val typeProvider = `WalletNodeInfoKt$WalletNodeInfoScreen$lambda$32$0$0$$inlined$items$default$7`(visible)
                        // Pending rows are built from the filtered visible list, not the full
                        // pending list, and also get uiState and pendingExtraState.
                        val itemContent = `WalletNodeInfoKt$WalletNodeInfoScreen$lambda$32$0$0$$inlined$items$default$8`(visible, uiState, pendingExtraState)
                        content.items(size, keyProvider, typeProvider, ComposableLambdaImpl(itemContent, true, 802480018))
                    }
                    3 -> {
                        // Outputs are read from the send section of the UI state, not from a state
                        // of this class. The tab therefore follows whatever that state holds.
                        val utxos = (uiState.value as WalletUiState).send.utxos
                        // Only loading is checked here; an error state alone does not hide the
                        // empty placeholder.
                        if (!(loadingState.value as Boolean) && utxos.isEmpty()) {
                            LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$WalletNodeInfoKt`.`_lambda$_186179937`, 3)
                        }
                        // Group outputs by their address, keeping first-seen order
                        val byAddress = LinkedHashMap<String, MutableList<Any?>>()
                        // Example: outputs at addresses A, B, A give A=[first, third] and
                        // B=[second], listed A then B.
                        for (utxo in utxos) {
                            val address = (utxo as UtxoRecord).address
                            var group = byAddress[address]
                            if (group == null) {
                                group = ArrayList()
                                byAddress[address] = group
                            }
                            group.add(utxo)
                        }
                        for (entry in byAddress.entries) {
                            val key = entry.key
                            val value = entry.value
                            // Unlike the other single items, this call passes the address as a
                            // key. Mask 2 leaves only the content type defaulted, while mask 3
                            // elsewhere defaults both key and type.
                            val addressItem = WalletSendKtExternalSyntheticLambda40(key, value, uiState, 4)
                            // The address is the item key; map keys never repeat, so each key is
                            // unique within the list.
                            LazyListIntervalContent.`item$default`(content, key, ComposableLambdaImpl(addressItem, true, 1976889055), 2)
                        }
                    }
                    else -> {
                        // The header item has already been added at this point. An unknown tab
                        // therefore still leaves the header in the content before null is
                        // returned.
                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.m()
                        // A tab ordinal outside 0..3 returns null instead of Unit.
                        return null
                    }
                }
                // Reached after any of the four known tab branches, so each of them ends with
                // Unit.
                return Unit
            }
        }
    }
}

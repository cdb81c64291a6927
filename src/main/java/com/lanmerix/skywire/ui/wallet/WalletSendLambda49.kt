/*
 * Supplies several pieces of wallet screen content as one Function3 object, whose integer selector
 * picks which composable body runs when it is invoked with a scope, a Composer and change flags.
 * Each constructor stores its arguments in four untyped capture slots and fixes the selector.
 * invoke casts the slots back to the types its branch expects and hands a composable block to
 * runContent, which calls it with the same scope, composer and flags. The slot contents must match
 * what the chosen branch casts them to, or invoke throws ClassCastException.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.skywire.wallet.addressScanPending
import com.lanmerix.skywire.wallet.exposedAddresses
import com.lanmerix.wallet.UtxoRecord

/**
 * The selector never changes after construction. p1 is the receiver scope (ColumnScope or
 * LazyItemScope), p2 is the Composer and p3 is the change flags, and invoke always returns Unit.
 */
internal class WalletSendLambda49 private constructor(
    private val classId: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Function<*>
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selector 4 falls to the else branch, the overview header. function drives the tonal send
     * button, function1 the filled send button and function2 the see-all link, so the slot order
     * differs from the parameter order.
     */
    constructor(state: State<WalletUiState>, function: () -> Unit, function1: () -> Unit, function2: () -> Unit) : this(
        classId = 4,
        firstCapture = state,
        secondCapture = function1,
        thirdCapture = function2,
        fourthCapture = function
    )

    /**
     * Selector 3 is the intro branch: function becomes the first IntroContent callback and
     * function1 the second, while the state is read there only as a State.
     */
    constructor(model: WalletViewModel, function: () -> Unit, function1: () -> Unit, state: State<WalletUiState>) : this(
        classId = 3,
        firstCapture = function1,
        secondCapture = model,
        thirdCapture = state,
        fourthCapture = function
    )

    /**
     * Selector 1 is the wallet detail list, and all four arguments are passed on to
     * walletDetailItems.
     */
    constructor(meta: WalletMeta, model: WalletViewModel, function: () -> Unit, state: MutableState<Boolean>) : this(
        classId = 1,
        firstCapture = meta,
        secondCapture = model,
        thirdCapture = state,
        fourthCapture = function
    )

    /**
     * Takes the selector directly and is the only way to reach branches 0 and 2. Branches 1 and 3
     * cast the third slot to a state type, so a CoinSpec there fails when invoked; any selector
     * above 3 reaches the overview header.
     */
    constructor(o: Any?, o1: Any?, spec: CoinSpec, function: Function<*>, i: Int) : this(
        classId = i,
        firstCapture = o,
        secondCapture = o1,
        thirdCapture = spec,
        fourthCapture = function
    )

    /**
     * Dispatches on classId on every call, and the casts happen per invocation, so a wrong capture
     * type surfaces only when the content is composed, not at construction.
     */
    override operator fun invoke(p1:
        Any?,
        p2:
        Any?,
        p3:
        Any?
    ): Any? = when (classId) {
        // UTXO picker sheet: inputs for the current sender, then clear and confirm buttons.
        0 -> {
            val state = firstCapture as SendState
            val model = secondCapture as WalletViewModel
            val spec = thirdCapture as CoinSpec
            val function1 = fourthCapture as () -> Unit
            val instance = p1 as ColumnScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            // The sheet body runs through runContent, so it composes under the caller's composer
            // with the ColumnScope as its receiver.
            runContent(instance, composer, intValue) {
                val modifier = Modifier.padding(
                    top = 0.dp,
                    bottom = 24.dp
                )
                Column(modifier) {
                    val s = stringResource(R.string.wallet_send_coins)
                    val titleMedium = MaterialTheme.typography.titleMedium
                    Text(s, Modifier.padding(horizontal = 20.dp), style = titleMedium)
                    val utxos = state.utxos
                    // Keeps only records whose address equals fromAddress, and a null fromAddress
                    // keeps every record. For example, with fromAddress A and records at A, B and
                    // A, the list holds the two A records in their original order.
                    val list = ArrayList<Any?>()
                    for (record in utxos) {
                        val fromAddress = state.fromAddress
                        // The UtxoRecord cast happens only when a sender is set, so with a null
                        // fromAddress items are added without any type check.
                        if (fromAddress != null && (record as UtxoRecord).address != fromAddress) {
                            continue
                        }
                        list.add(record)
                    }
                    // An empty filtered list, whether there are no inputs at all or none at the
                    // chosen sender, shows the none message instead of a list.
                    if (list.isEmpty()) {
                        val s1 = stringResource(R.string.wallet_send_coins_none)
                        val bodyMedium = MaterialTheme.typography.bodyMedium
                        val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
                        Text(s1, Modifier.padding(horizontal = 20.dp, vertical = 10.dp), color = onSurfaceVariant, style = bodyMedium)
                    } else {
                        // Caps the lazy list at 420dp, so longer lists scroll within that height
                        // and the button row follows directly after it.
                        val modifier2 = Modifier.heightIn(max = 420.dp).padding(top = 4.dp)
                        LazyColumn(modifier2) {
                            // utxoItems gets the filtered list rather than state.utxos, so rows
                            // for other addresses never appear here.
                            utxoItems(list, model, state, spec)
                        }
                    }
                    val modifier2 = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)
                    val arrangement = Arrangement.spacedBy(12.dp)
                    // Both buttons take weight 1, so they split the row width evenly after the
                    // 12dp gap.
                    Row(modifier2, arrangement, Alignment.Top) {
                        // Clear calls the view model's clearInputs directly, while the send button
                        // runs the captured fourth-slot callback.
                        FilledTonalButton(
                            onClick = model::clearInputs,
                            modifier = Modifier.weight(1.0f).height(46.dp)
                        ) {
                            Text(stringResource(R.string.wallet_send_coins_clear), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                        }
                        Button(
                            onClick = function1,
                            modifier = Modifier.weight(1.0f).height(46.dp)
                        ) {
                            Text(stringResource(R.string.wallet_send_coins_send), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            }
            // Every branch ends with Unit, which invoke returns as its Any? result.
            Unit
        }
        // Wallet detail sheet: a single lazy list built by walletDetailItems, with 24dp bottom
        // padding.
        1 -> {
            val meta = firstCapture as WalletMeta
            val model = secondCapture as WalletViewModel
            val state = thirdCapture as MutableState<Boolean>
            val function1 = fourthCapture as () -> Unit
            val instance = p1 as ColumnScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            runContent(instance, composer, intValue) {
                val modifier = Modifier.padding(
                    top = 0.dp,
                    bottom = 24.dp
                )
                LazyColumn(modifier) {
                    // The MutableState<Boolean> is passed through unchanged, together with the
                    // meta, model and callback.
                    walletDetailItems(meta, model, function1, state)
                }
            }
            Unit
        }
        // Section header followed by a card holding the section's rows.
        2 -> {
            // Here p1 is a LazyItemScope, so this body runs as one item of an enclosing lazy list.
            val s = firstCapture as String
            val list = secondCapture as List<Any?>
            val spec = thirdCapture as CoinSpec
            val function1 = fourthCapture as Function1<String?, Unit>
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            runContent(impl, composer, intValue) {
                // Locale.ROOT keeps the upper-casing the same on every device locale, so a title
                // such as recent always becomes RECENT, whatever the default locale's case rules.
                val s1 = s.uppercase(java.util.Locale.ROOT)
                val labelSmall = MaterialTheme.typography.labelSmall
                val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
                Text(s1, Modifier.padding(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 10.dp), color = onSurfaceVariant, style = labelSmall)
                // The card uses surfaceVariant as its container and onSurface for content, with
                // 16dp corners and the same 20dp side padding as the header text.
                val colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    contentColor = MaterialTheme.colorScheme.onSurface
                )
                val shape = RoundedCornerShape(16.dp)
                Card(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    shape = shape,
                    colors = colors
                ) {
                    // SectionRows receives the row list, the coin spec and the String? callback
                    // unchanged.
                    SectionRows(list, spec, function1)
                }
            }
            Unit
        }
        3 -> {
            val model = secondCapture as WalletViewModel
            val function1 = fourthCapture as () -> Unit
            val function2 = firstCapture as () -> Unit
            val state = thirdCapture as State<WalletUiState>
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            runContent(impl, composer, intValue) {
                // The coin is read from state.value during composition, so a change to the state's
                // coin recomposes this item.
                val coin = state.value.coin
                // New wrapper lambdas are created on each composition of this block, and they
                // forward to the captured callbacks with no arguments.
                val function3 = {
                    function1()
                }
                val function4 = {
                    function2()
                }
                // IntroContent gets the fourth slot's callback first and the first slot's callback
                // second.
                IntroContent(coin, function3, function4)
            }
            Unit
        }
        // Wallet overview header: balance, warning banners, action buttons and the recent list title.
        else -> {
            // The state is read through State.value at each check, so every banner and the send
            // button's enabled flag follow the latest value.
            val state = firstCapture as State<WalletUiState>
            val function1 = fourthCapture as () -> Unit
            val function2 = secondCapture as () -> Unit
            val function3 = thirdCapture as () -> Unit
            val impl = p1 as LazyItemScope
            val composer = p2 as Composer
            val intValue = p3 as Int
            runContent(impl, composer, intValue) {
                BalanceHeader(state.value)
                // A stale state adds this banner here and, further down, disables the filled send
                // button and shows a centred note.
                if (state.value.stale) {
                    StaleBanner(state.value)
                }
                val active = state.value.active
                // The scan-pending banner needs an active wallet with a pending address scan, and
                // it is hidden while a refresh runs.
                if (active != null && active.addressScanPending && !state.value.refreshing) {
                    ScanPendingBanner()
                }
                // The exposed-address check runs only for SKY_FIBER coins that have a snapshot.
                if (state.value.coin.kind == CoinKind.SKY_FIBER) {
                    val snapshot = state.value.snapshot
                    if (snapshot != null) {
                        val exposedAddresses = snapshot.exposedAddresses
                        val set = HashSet<Any?>()
                        // Exposed addresses that still hold a balance.
                        for (element in exposedAddresses) {
                            // An address missing from perAddress counts as zero. For example,
                            // exposed a and b with perAddress a=5 gives the set {a}, so the banner
                            // shows; with a=0 and b absent it stays hidden.
                            if ((snapshot.perAddress[element] ?: 0uL) > 0uL) {
                                set.add(element)
                            }
                        }
                        // Only emptiness matters here, and repeated addresses collapse in the
                        // HashSet.
                        if (set.isNotEmpty()) {
                            ExposedBanner()
                        }
                    }
                }
                val node = state.value.node
                // The syncing banner appears only when synced compares equal to false.
                if (node != null && node.synced == false) {
                    NodeBanner(stringResource(R.string.wallet_node_syncing))
                }
                val node1 = state.value.node
                val connections = node1?.connections
                // The no-peers banner needs a node and a connection count of exactly 0, and a
                // missing count shows nothing. Both node banners can appear at once.
                if (node1 != null && connections != null && connections == 0) {
                    NodeBanner(stringResource(R.string.wallet_node_no_peers))
                }
                val modifier = Modifier.fillMaxWidth().padding(top = 22.dp)
                val arrangement = Arrangement.spacedBy(12.dp)
                // Two equal-width buttons with a 12dp gap; only the second depends on state, since
                // it is disabled while stale.
                Row(modifier, arrangement, Alignment.Top) {
                    FilledTonalButton(
                        onClick = function1,
                        modifier = Modifier.weight(1.0f).height(50.dp)
                    ) {
                        Text(stringResource(R.string.wallet_receive), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                    }
                    Button(
                        onClick = function2,
                        modifier = Modifier.weight(1.0f).height(50.dp),
                        enabled = !state.value.stale
                    ) {
                        Text(stringResource(R.string.wallet_send), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                // The note sits under the button row and shows only alongside the stale banner and
                // the disabled button.
                if (state.value.stale) {
                    val s = stringResource(R.string.wallet_stale_send_note)
                    val bodySmall = MaterialTheme.typography.bodySmall
                    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
                    Text(s, Modifier.fillMaxWidth().padding(top = 10.dp), color = onSurfaceVariant, textAlign = TextAlign.Center, style = bodySmall)
                }
                val modifier2 = Modifier.fillMaxWidth().padding(top = 32.dp, bottom = 12.dp)
                Row(modifier2, Arrangement.Start, Alignment.CenterVertically) {
                    val s1 = stringResource(R.string.wallet_recent).uppercase(java.util.Locale.ROOT)
                    val labelSmall = MaterialTheme.typography.labelSmall
                    Text(s1, color = MaterialTheme.colorScheme.onSurfaceVariant, style = labelSmall)
                    // The weighted Spacer takes the leftover width, which pushes the see-all link
                    // to the end of the row.
                    Spacer(Modifier.weight(1.0f))
                    val s2 = stringResource(R.string.wallet_see_all)
                    val labelLarge = MaterialTheme.typography.labelLarge
                    val primary = MaterialTheme.colorScheme.primary
                    // Only the see-all text is clickable, and it runs the third-slot callback.
                    Text(s2, Modifier.clickable(onClick = function3), color = primary, style = labelLarge)
                }
            }
            Unit
        }
    }

    // Runs a composable scope block with the composer and change flags passed to this Function3.
    @Suppress("UNCHECKED_CAST")
    private fun <S> runContent(scope: S, composer: Composer, changed: Int, content: @Composable S.() -> Unit) {
        compose(composer) { scope.content() }
    }
}

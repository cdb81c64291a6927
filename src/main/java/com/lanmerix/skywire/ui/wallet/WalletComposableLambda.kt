/*
 * Packs one of several pieces of wallet-screen UI into a single function object that Compose can
 * invoke as (Composer, Int) -> Unit. Each constructor stores an integer variant and four untyped
 * slots. invoke hands the caller's composer to a private composable, which switches on the variant
 * and casts each slot back to the type that branch needs. The slots only make sense together with
 * their variant, so a caller must pass arguments in the order the chosen branch reads them, or the
 * casts fail when the content first composes. The branches cover a node check dialog, history,
 * extended public keys, an icon picker, a labelled field, open and copy buttons, and the send
 * options for change address, share and fee.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.wallet.ExtendedPublicKeys
import com.lanmerix.wallet.NodeInfo
import java.util.Locale

/**
 * Composable content of the wallet screens that needs captured arguments;
 * [variant] selects which content runs.
 */
class WalletComposableLambda : (Composer, Int) -> Unit {
    /**
     * Chooses the branch in Content. Values 0 to 5 have their own cases, and every other value
     * falls through to the send-options branch.
     */
    @JvmField val variant: Int
    /**
     * first to fourth are read back with casts that depend on variant. Nothing checks them at
     * construction.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    private val content: @Composable () -> Unit = { Content() }

    /**
     * Always builds variant 3 and discards its Int argument. function goes into third and
     * function1 into fourth, which matches the order IconPickerRow reads them.
     */
    constructor(ignored: Int, s: String, s1: String, function: () -> Unit, function1: (String) -> Unit) {
        variant = 3
        first = s
        second = s1
        fourth = function1
        third = function
    }

    /**
     * The state always goes into fourth, the slot where branches 2 and 5 and the default branch
     * read a MutableState. A String? state suits branches 2 and 5, and a Boolean state suits the
     * default branch.
     */
    constructor(variant: Int, state: MutableState<*>, first: Any?, second: Any?, third: Any?) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = state
    }

    /**
     * The function always goes into fourth, the slot that branches 0, 1 and 4 read as a callback.
     * The Int before variant is not stored.
     */
    constructor(first: Any?, second: Any?, third: Any?, function: Function<*>, ignored: Int, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = function
    }

    // A composable lambda is compiled to (Composer, Int) -> Unit, so it runs with the caller's composer.
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    /**
     * Casts to function types check only the arity, and MutableState casts check nothing about the
     * held type. A mismatch therefore shows up either at the cast or later, when the value is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        when (variant) {
            0 -> NodeCheckDialog(first as CoinSpec, second as NodeInfo, third as () -> Unit, fourth as () -> Unit)
            1 -> WalletHistoryScreen(first as WalletViewModel, second as (String) -> Unit, third as () -> Unit, fourth as () -> Unit)
            2 -> {
                val keys = first as ExtendedPublicKeys
                val account = keys.account
                val clipboard = second as ClipboardManager
                val onAccountClick = third as (String) -> Unit
                // This state is shared with the caller, so the copied marker survives
                // recomposition. It holds the last string copied from any row.
                val copiedValue = fourth as MutableState<String?>
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Text(
                        stringResource(R.string.wallet_xpub_note),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Shows the account, receive and change keys in that order. Each one gets a
                    // label, a tappable value and optional extras.
                    val rows = listOf(
                        R.string.wallet_xpub_account to account,
                        R.string.wallet_xpub_receive to keys.receive,
                        R.string.wallet_xpub_change to keys.change,
                    )
                    for ((labelRes, value) in rows) {
                        // Locale.ROOT keeps the uppercasing independent of the device locale.
                        Text(
                            stringResource(labelRes).uppercase(Locale.ROOT),
                            modifier = Modifier.padding(top = 14.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        Text(
                            value,
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceContainerHighest)
                                .clickable {
                                    // A tap writes to the clipboard first and then records the
                                    // value. The copied note appears under that row on the next
                                    // recomposition.
                                    clipboard.setText(AnnotatedString(value))
                                    copiedValue.value = value
                                }
                                .padding(10.dp),
                            fontFamily = FontFamily.Monospace,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The comparison is by string content, so if two rows hold the same key,
                        // both show the note.
                        if (copiedValue.value == value) {
                            Text(
                                stringResource(R.string.wallet_xpub_copied),
                                modifier = Modifier.padding(top = 4.dp),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // The match is by value, not by row position, so the button also appears
                        // under receive or change if either equals the account key. The button
                        // passes the account key to onAccountClick.
                        if (value == account) {
                            TextButton(onClick = { onAccountClick(value) }) { Text(stringResource(R.string.wallet_xpub_copy_receive)) }
                        }
                    }
                }
            }
            3 -> IconPickerRow(first as String, second as String, third as () -> Unit, fourth as (String) -> Unit)
            4 -> LabeledField(first as String, second as String, third as String, fourth as (String) -> Unit)
            5 -> {
                val value = first as String
                val context = second as Context
                val clipboard = third as ClipboardManager
                val copiedValue = fourth as MutableState<String?>
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Both buttons act on the same value. copy also receives copiedValue, the
                    // state shared with the caller.
                    TextButton(onClick = { open(context, value) }) {
                        Text(stringResource(R.string.fw_dl_open))
                    }
                    TextButton(onClick = { copy(clipboard, value, copiedValue) }) {
                        Text(stringResource(R.string.fw_share_copy))
                    }
                }
            }
            else -> {
                // This is the default branch for any variant outside 0 to 5. It reads from the
                // view model's SendState and sends edits back through the view model instead of
                // holding them locally.
                val walletSendState = first as SendState
                val walletSendViewModel = second as WalletViewModel
                val walletSendChangeExpanded = third as MutableState<Boolean>
                val walletSendFeeExpanded = fourth as MutableState<Boolean>
                SectionLabel(stringResource(R.string.wallet_send_change))
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 9.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(MaterialTheme.colorScheme.surfaceContainerHighest)
                        .padding(start = 4.dp, end = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The text comes from the state, and every keystroke goes to changeAddress.
                    // What is shown changes only once the view model updates the state. weight(1f)
                    // lets the field take whatever width the button leaves.
                    TextField(
                        walletSendState.changeAddress,
                        { walletSendViewModel.changeAddress(it) },
                        Modifier.weight(1f),
                        singleLine = true,
                        placeholder = { Text(stringResource(R.string.wallet_send_change_placeholder)) },
                        colors = transparentFieldColors(),
                    )
                    // Sets the shared change flag to true. The caller decides what that flag
                    // shows.
                    TextButton(onClick = { walletSendChangeExpanded.value = true }) {
                        Text(
                            stringResource(R.string.wallet_send_change_clear),
                            fontFamily = FontFamily.Monospace,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                Text(
                    stringResource(R.string.wallet_send_change_note),
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The share slider only applies while no hours are entered by hand.
                val hoursBlank = walletSendState.hoursText.isBlank()
                SectionLabel(
                    stringResource(R.string.wallet_send_share),
                    modifier = Modifier.padding(top = 20.dp),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // valueRange 10 to 100 with 89 steps gives 91 stops, one per whole percent,
                    // since (100 − 10) / (89 + 1) = 1. The slider's float goes straight to
                    // sharePercent. The slider is disabled whenever hoursText contains any
                    // non-whitespace character.
                    Slider(
                        walletSendState.sharePercent.toFloat(),
                        { walletSendViewModel.sharePercent(it) },
                        Modifier.weight(1f),
                        enabled = hoursBlank,
                        valueRange = 10f..100f,
                        steps = 89,
                    )
                    // The fixed 52 dp width keeps the slider's width steady as the shown
                    // percentage goes from two digits, such as 10, to three digits at 100.
                    Text(
                        stringResource(R.string.wallet_send_share_value, walletSendState.sharePercent),
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .width(52.dp),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // The note uses the same hoursBlank test as the slider's enabled flag, so the text
                // always matches whether the slider can be moved.
                Text(
                    stringResource(
                        if (hoursBlank) R.string.wallet_send_share_note
                        else R.string.wallet_send_share_manual,
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(
                    modifier = Modifier.padding(top = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Both buttons write walletSendFeeExpanded: manual sets it to false and tune
                    // sets it to true, so only the last tap counts.
                    TextButton(onClick = { walletSendFeeExpanded.value = false }) {
                        Text(
                            stringResource(R.string.wallet_send_manual),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                    TextButton(onClick = { walletSendFeeExpanded.value = true }) {
                        Text(
                            stringResource(R.string.wallet_send_fee_tune),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }
                }
            }
        }
    }
}

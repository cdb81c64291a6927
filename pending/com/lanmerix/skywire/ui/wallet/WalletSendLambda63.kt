/*
 * Supplies the bodies of several composable slots on the wallet screens. classId picks which body
 * runs, and first and second hold the values that body needs. Every branch first asks the composer
 * whether it must run; if not, it skips to the end of its group so the earlier output stays. The
 * bodies draw a unit label, a chain-info card, an offline-mode label with an optional spinner, and
 * a card of recent transactions.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.camera.camera2.pipe.`CameraId$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletSnapshot
import com.lanmerix.wallet.Amounts
import com.lanmerix.wallet.lanmerix.ChainInfo

import java.text.DateFormat
import java.util.Date

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * first and second are typed Any and cast inside each branch, so the values passed in must match
 * the classId or the cast fails when the body runs.
 */
class WalletSendLambda63(val classId: Int, val first: Any, val second: Any) : (Any, GapComposer, Int) -> Unit {
    override fun invoke(scope: Any, composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> {
                val state = first as SendState
                val spec = second as CoinSpec
                // The second argument is false only when bit 4 of changed is set and bit 0 is
                // clear. For example, changed = 16 gives false, while 17 or 0 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Shows "USD" in bold while the send form is in USD mode, and the coin ticker
                    // otherwise.
                    TextKt.Text_Nvy7gAk(if (state.usdMode) "USD" else spec.ticker, null, 0L, 0L, null, FontWeight.Bold,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val info = first as ChainInfo
                val state = second as State<*>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The ticker is read through the State, so a change of coin in WalletUiState
                    // shows up on the next composition.
                    val ticker = (state.value as WalletUiState).coin.ticker
                    // Each pair holds a localized label and its formatted value, and InfoCard
                    // renders them in list order. The rows are block height with thousands
                    // grouping, block time, the shortened block hash, then current and total
                    // supply, each followed by the ticker.
                    val pairs = listOf(
                        Pair(
                            CharsKt.stringResource(R.string.wallet_chain_blocks, composer),
                            Amounts.groupThousands(info.height.toString())
                        ),
                        Pair(
                            CharsKt.stringResource(R.string.wallet_chain_time, composer),
                            // Block time is in seconds
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                                .format(Date(info.timestamp * 1000L))
                        ),
                        Pair(
                            CharsKt.stringResource(R.string.wallet_chain_hash, composer),
                            shortAddress(10, 8, info.blockHash)
                        ),
                        Pair(
                            CharsKt.stringResource(R.string.wallet_chain_current_supply, composer),
                            `CameraId$$ExternalSyntheticOutline0`.m(supply(info.currentSupply), " ", ticker)
                        ),
                        Pair(
                            CharsKt.stringResource(R.string.wallet_chain_total_supply, composer),
                            `CameraId$$ExternalSyntheticOutline0`.m(supply(info.totalSupply), " ",
                                    (state.value as WalletUiState).coin.ticker)
                        )
                    )
                    InfoCard(pairs, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // mode chooses the sign or broadcast label, and state holds the Boolean that shows
                // or hides the spinner.
                val mode = first as OfflineMode
                val state = second as MutableState<*>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Both branches open and close a replace group with a different key. This lets
                    // Compose tell the spinner case from the empty case when the flag flips,
                    // instead of reusing the wrong slots.
                    if (state.value as Boolean) {
                        composer.startReplaceGroup(1302759255)
                        // A 16-unit spinner with a stroke width of 2 and 8 units of end padding
                        // comes before the label.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(
                                OffsetKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 0.0f, 8.0f, 0.0f, 11), 16.0f),
                                0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1302888990)
                        composer.end(false)
                    }
                    // Any mode other than SIGN shows the broadcast label.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(if (mode == OfflineMode.SIGN)
                            R.string.wallet_offline_sign else R.string.wallet_offline_broadcast, composer), null, 0L,
                            0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864,
                            0, 262078)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // state holds WalletUiState. onSelect is passed on untyped to the card content,
                // which also receives state.
                val state = first as MutableState<*>
                val onSelect = second as Function1<*, *>
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A null snapshot or a null transaction list gives an empty list, so the card
                    // still draws, just with no rows. take(3) on a shorter list returns the whole
                    // list.
                    val snapshot: WalletSnapshot? = (state.value as WalletUiState).snapshot
                    // Only the three most recent transactions are shown
                    val list: List<*> = snapshot?.txs?.take(3) ?: emptyList<Any>()
                    // Both card colors come from the current material3 color scheme:
                    // surfaceVariant for the container and onSurface for the content.
                    val local: StaticProvidableCompositionLocal = ColorSchemeKt.LocalColorScheme
                    val colors: CardColors = CardKt.cardColors_ro_MJ88((composer.consume(local) as ColorScheme).surfaceVariant,
                            (composer.consume(local) as ColorScheme).onSurface, composer)
                    val shape: RoundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)
                    // The card fills the full width and has 16-unit rounded corners. Its content
                    // is a remembered composable lambda built from WalletSendLambda40 with
                    // selector 7, given the list, onSelect and state.
                    CardKt.Card(SizeKt.FillWholeMaxWidth, shape, colors, null, null,
                            Expect_jvmKt.rememberComposableLambda(-1448199533,
                                    WalletSendLambda40(list, onSelect, state, 7), composer),
                            composer, 196614, 24)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}

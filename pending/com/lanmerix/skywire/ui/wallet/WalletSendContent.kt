/*
 * Shows one of seven wallet send or dialog pieces, picked by an integer id, from three untyped
 * slots. Each branch casts the slots to the types its composable needs, so the caller must fill
 * them to match the id or the cast throws ClassCastException. Slot order is not the same in every
 * branch: id 1 takes a string callback second and a plain callback third, and id 2 swaps them. The
 * final fallback also passes third before second.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.ExtendedPublicKeys
import androidx.compose.ui.res.stringResource

private class WalletSendContent(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) {
    @Composable
    fun invoke() {
        when (classId) {
            // The casts sit inside onClick, so a slot mismatch for this id shows up only when the
            // button is tapped, not when it is composed.
            0 -> TextButton(onClick = {
                walletSendTap(
                    first as WalletViewModel, second
                            as androidx.compose.runtime.MutableState<Boolean>, third
                            as androidx.compose.runtime.MutableState<Boolean>
                )
            }) {
                walletSendLabel()
            }
            1 -> RenameDialog(
                first as WalletMeta, second as (String) -> Unit, third as () -> Unit
            )
            2 -> XpubDialog(
                first as ExtendedPublicKeys,
                second as () -> Unit,
                third as (String) -> Unit
            )
            // Slot roles are mixed here: first is the caption, third is the hex text and second is
            // a boolean state.
            3 -> androidx.compose.foundation.layout.Column(modifier = Modifier) {
                Text(
                    first as String,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                HexBlock(third as String)
                // Reading the state's value during composition makes the copied notice appear or
                // vanish when that flag changes. The cast checks only the raw MutableState type,
                // because the Boolean argument is erased.
                if ((second as androidx.compose.runtime.MutableState<Boolean>).value) {
                    Text(
                        stringResource(R.string.wallet_offline_copied),
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Both callbacks are plain no-argument lambdas, so swapping the two slots would not
            // throw an error.
            4 -> IntroContent(
                first as CoinSpec,
                second as () -> Unit,
                third as () -> Unit
            )
            5 -> TextButton(onClick = {
                changeSelection(
                    first as (String) -> Unit, second as
                            androidx.compose.runtime.MutableState<Boolean>,
                    third as androidx.compose.runtime.MutableState<Boolean>
                )
            }) {
                changeSelectionLabel()
            }
            else -> BulkSendDialog(
                first as String, third as () -> Unit, second as (String) -> Unit
            )
        }
    }
}

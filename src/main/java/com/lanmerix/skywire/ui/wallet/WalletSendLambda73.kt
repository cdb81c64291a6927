/*
 * Draws the text for wallet input fields from a CoinSpec, and classId chooses the address hint,
 * the request-amount label or a fixed hint. Branch 0 picks its hint string from the ordinal of the
 * coin's kind. Branch 1 puts the ticker into the amount label. Any other classId always uses the
 * hint formatted with the coin name. Each body runs only when the composer says it must.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.GapComposer

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec

import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

class WalletSendLambda73(val spec: CoinSpec, val classId: Int) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> {
                // This skip test looks at the low two bits: the second argument is false only when
                // they equal 2. For example, changed = 2 gives false, while 3 or 1 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) compose(composer) {
                    // The address hint depends on the coin's kind
                    val ordinal = spec.kind.ordinal
                    val text: String
                    // Ordinal 1 gives the btc hint, ordinals 2 and 3 give the eth hint, and every
                    // other ordinal, including 0, gives the hint with the coin name. For example,
                    // a kind with ordinal 3 shows the eth text.
                    if (ordinal != 1) {
                        if (ordinal != 2 && ordinal != 3) {
                            composer.startReplaceGroup(1624329422)
                            // Only this case formats the hint with spec.name. The other two cases
                            // use fixed strings.
                            text = stringResource(R.string.wallet_send_to_hint_fiber, spec.name)
                            composer.end(false)
                        } else {
                            text = stringResource(R.string.wallet_send_to_hint_eth)
                        }
                    } else {
                        text = stringResource(R.string.wallet_send_to_hint_btc)
                    }
                    // Plain text with no font weight set, unlike the bold labels on the buttons.
                    Text(text)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The ticker fills the format argument of the amount label.
                    compose(composer) { Text(stringResource(R.string.wallet_request_amount, spec.ticker)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(stringResource(R.string.wallet_send_to_hint_fiber, spec.name)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}

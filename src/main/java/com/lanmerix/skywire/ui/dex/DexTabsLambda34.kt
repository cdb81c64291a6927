/*
 * Picks a localized label from DexUiState: classId 0 gives the save button text, and any other
 * classId gives the empty-list hint shown through DexHint.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute

// Composable lambdas that read the DEX UI state; classId picks the one to run.
class DexTabsLambda34(val state: DexUiState, val classId: Int) : Function3<Any?, GapComposer, Int, Unit> {

    override fun invoke(scope: Any?, composer: GapComposer, changed: Int): Unit {
        when (this.classId) {
            0 -> {
                // This skip test masks with 0x11 rather than 3. For example, changed = 16 makes
                // the second argument false, while 17 or 0 makes it true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // While savingWallets is true the label is the saving message; otherwise it is
                    // the save-addresses action.
                    compose(composer) { Text(stringResource(if (this.state.savingWallets) R.string.dex_saving else R.string.dex_save_addresses)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Only a ready value equal to false selects the no-coins message; any other
                    // value selects the no-products message.
                    compose(composer) { DexHint(stringResource(if (this.state.ready == false) R.string.dex_no_coins_configured else R.string.dex_no_products)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}

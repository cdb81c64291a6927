/*
 * Composable lambda body that shows a SnackbarHost for hostState. classId is stored but not read
 * here. The changed bits decide whether to compose or to skip the group.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

class WalletNodeSnackbarContent(val hostState: SnackbarHostState, val classId: Int) : Function2<Any?, Any?, Any?> {
    // Every variant shows the same snackbar host.
    operator override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        val composer = composerObj as GapComposer
        val changed = changedObj as Int
        // Bit 0 and the low two bits of changed tell the composer whether this call must run
        // again.
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
            compose(composer) { SnackbarHost(hostState) }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

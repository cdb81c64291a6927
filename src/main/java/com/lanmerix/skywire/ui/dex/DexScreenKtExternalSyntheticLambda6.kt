/*
 * Shows a SnackbarHost bound to the captured SnackbarHostState, from a composable body that is
 * invoked with a GapComposer and an Int changed mask. Both classId branches run the same code, so
 * the result depends only on the state passed in.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.SnackbarHost
import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.SnackbarHostState
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.shouldExecute

class DexScreenKtExternalSyntheticLambda6(
        @JvmField val snackbarHostState: SnackbarHostState,
        @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // Bit 0 of the mask, together with whether its low two bits differ from 2, decides
                // between drawing the host and skipping the whole group.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    compose(composer) { SnackbarHost(snackbarHostState) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    compose(composer) { SnackbarHost(snackbarHostState) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}

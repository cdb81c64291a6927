/*
 * Wraps a CoinBadge call for one coin spec and size as a function of a composer and an Int, so the
 * badge can be passed where that function type is expected.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.wallet.CoinSpec

class CoinBadgeLambda(
    private val spec: CoinSpec,
    private val size: Int,
    unusedInt: Int,
    private val classId: Int,
) : (GapComposer?, Int) -> Unit { override fun invoke(c: GapComposer?, changed: Int) {
        // Every branch renders the same badge, and each one asserts with !! that c is non-null.
        when (classId) {
            0 -> compose(c!!) { CoinBadge(spec, size) }
            1 -> compose(c!!) { CoinBadge(spec, size) }
            else -> compose(c!!) { CoinBadge(spec, size) }
        }
    }

}

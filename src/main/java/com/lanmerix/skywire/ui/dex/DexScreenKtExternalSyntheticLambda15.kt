package com.lanmerix.skywire.ui.dex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.lanmerix.skywire.ui.dex.connect as connectBody

/** Click handler for a saved market: connects to it (classId 0) or removes it from the recent list. */
class DexScreenKtExternalSyntheticLambda15(
    @JvmField val model: DexViewModel,
    @JvmField val market: SavedMarket,
    @JvmField val classId: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The prefilled flag is set before the state gets the saved key.
                model.prefilled = true
                val mutable = model.mutable
                // Fill in the saved market's key and clear the error; every other field is kept.
                while (true) {
                    val value = mutable.value
                    if (mutable.compareAndSet(
                            value,
                            value.copy(entry = market.pk, error = null)
                        )
                    ) {
                        break
                    }
                }
                // Only one action runs at a time.
                val actionJob = model.actionJob
                // A connect still pending from an earlier tap is cancelled before the new one
                // starts.
                actionJob?.cancel(null)
                model.actionJob = model.viewModelScope.launch { ActionRunner(model) { model.connectBody() }() }
                return Unit
            }
            else -> {
                // Removal is not stored in actionJob, so it neither cancels nor waits for a
                // running connect.
                model.viewModelScope.launch { removeRecentBody(model, market) }
                return Unit
            }
        }
    }
}

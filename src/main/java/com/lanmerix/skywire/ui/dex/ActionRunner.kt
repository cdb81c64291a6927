package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/** Runs a write action with busy/err latches; catches exceptions and surfaces them in state.err. */
internal class ActionRunner(private val model: DexViewModel, private val block: suspend () -> Unit) {
    suspend operator fun invoke() {
        // Clears any earlier error before the block runs.
        model.mutable.update { it.copy(busy = true, error = null) }
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            model.mutable.update { st -> st.copy(error = e.message) }
        } finally {
            // Runs even when the block throws, so busy is always reset.
            model.mutable.update { it.copy(busy = false) }
        }
    }
}

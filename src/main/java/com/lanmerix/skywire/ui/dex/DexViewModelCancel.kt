package com.lanmerix.skywire.ui.dex

import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Runs [block] in the view model scope with [id] marked busy; a failure is shown and the market redialed. */
internal fun DexViewModel.cancel(id: String, block: suspend () -> Unit) {
    viewModelScope.launch {
        // Clears any earlier error so only this attempt's failure shows.
        mutable.update { it.copy(actionError = null, busyId = id) }
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            mutable.update { it.copy(actionError = e.message) }
            if (redial(e)) noticeFlow.tryEmit(text(R.string.dex_reconnected))
        } finally {
            // Runs on success and on failure, so the busy marker never stays set.
            mutable.update { it.copy(busyId = null) }
        }
    }
}

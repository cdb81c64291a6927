/*
 * Keeps the Fleet screen's state in one MutableStateFlow. Four coroutines started in init write
 * into it: the fleet_enabled preference, the names stored on this phone, the core service's state,
 * and a poll every POLL_MS. poll() reads the local public key and, while the core is Running and
 * answers a ping, the visors summary. The actions run in viewModelScope and end by writing the
 * preference, a name or a message, which reach the screen through the same flow.
 * restartCoreIfRunning is shared so that a settings change reaches a running core by stopping and
 * starting it.
 */
package com.lanmerix.skywire.ui.fleet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.restartVisor
import com.lanmerix.skywire.api.visorsSummary
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.VisorNames
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** The Fleet screen's state and actions: the fleet switch, the visors that trust this phone, their names. */
class FleetViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = AppPreferences(application)
    private val api = VisorApi.get(application)
    private val names = VisorNames(application)

    /**
     * Starts with no visors and apiUp false. Every writer goes through update, which retries on
     * contention, so the coroutines below don't drop each other's fields.
     */
    val mutable = MutableStateFlow(
        FleetUiState(
            coreState = CoreServiceState.state.value, apiUp = false, enabled = false, localPk = "", visors = emptyList(),
            names = emptyMap(), loading = false, restarting = null, error = null, message = null,
        )
    )
    val state: StateFlow<FleetUiState> = mutable.asStateFlow()

    init {
        viewModelScope.launch { prefs.boolean("fleet_enabled", false).collect { v -> mutable.update { it.copy(enabled = v) } } }
        viewModelScope.launch { names.names.collect { v -> mutable.update { it.copy(names = v) } } }
        viewModelScope.launch {
            // apiUp is cleared as soon as the core leaves Running and only a successful poll sets
            // it true again; e.g. Running then Stopping turns apiUp false at once. Entering
            // Running polls immediately instead of waiting up to POLL_MS.
            CoreServiceState.state.collect { s ->
                mutable.update { it.copy(coreState = s, apiUp = it.apiUp && s is CoreState.Running) }
                if (s is CoreState.Running) refresh()
            }
        }
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled when the ViewModel is cleared; the first poll
            // comes only after one POLL_MS delay.
            while (true) {
                delay(POLL_MS)
                poll()
            }
        }
    }

    /** Reads the visors now. */
    fun refresh() {
        viewModelScope.launch { poll() }
    }

    private suspend fun poll() {
        // The key is read before the Running check, so it is updated even while the core is down;
        // a failed read gives an empty string.
        val pk = runCatching { api.localPk() }.getOrDefault("")
        if (CoreServiceState.state.value !is CoreState.Running) {
            mutable.update { it.copy(localPk = pk, apiUp = false) }
            return
        }
        mutable.update { it.copy(localPk = pk, loading = true) }
        // A failed ping only marks the API down and ends loading; visors and error keep their last
        // values.
        if (!api.ping()) {
            mutable.update { it.copy(apiUp = false, loading = false) }
            return
        }
        val visors = runCatching { api.visorsSummary() }
        // On failure the previous list stays and the exception's message is shown; a success sets
        // error back to null.
        mutable.update {
            it.copy(apiUp = true, loading = false, visors = visors.getOrDefault(it.visors), error = visors.exceptionOrNull()?.message)
        }
    }

    /** Stores whether the core manages other visors, and restarts a running core so that it takes it. */
    fun setEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // Written first, so the new value is stored before the core is stopped and started
            // again.
            prefs.putBoolean("fleet_enabled", enabled)
            restartCoreIfRunning(getApplication())
        }
    }

    /** Names the visor [pk] on this phone only; a blank name removes it. */
    fun rename(pk: String, name: String) {
        viewModelScope.launch { names.setName(pk, name) }
    }

    /** Restarts the visor [pk]; [label] names it in the message that follows. */
    fun restartVisor(pk: String, label: String) {
        // Set before the coroutine starts so the row shows the restart at once; it goes back to
        // null whether the call succeeds or fails.
        mutable.update { it.copy(restarting = pk) }
        viewModelScope.launch {
            val result = runCatching { api.restartVisor(pk) }
            val message = if (result.isSuccess) getApplication<Application>().getString(R.string.fleet_restart_sent, label)
            else result.exceptionOrNull()!!.message
            mutable.update { it.copy(restarting = null, message = message) }
            // Polls right away instead of waiting for the next tick.
            poll()
        }
    }

    companion object {
        const val POLL_MS = 5_000L
    }
}

/** Restarts the core so that it reads its settings anew; a stopped or failed core is left alone. */
internal suspend fun restartCoreIfRunning(app: Application) {
    val now = CoreServiceState.state.value
    // Starting, Running, Restarting and Stopping all go through the stop and start below.
    if (now is CoreState.Stopped || now is CoreState.Failed) return
    CoreService.stop(app)
    // Waits at most 20 s for Stopped or Failed; on timeout withTimeoutOrNull returns null and
    // start runs anyway.
    withTimeoutOrNull(20_000L) { CoreServiceState.state.first { it is CoreState.Stopped || it is CoreState.Failed } }
    CoreService.start(app, CoreLaunchGuard.bootstrap(app))
}

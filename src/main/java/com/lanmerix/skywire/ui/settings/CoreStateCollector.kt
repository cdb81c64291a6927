package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.CoreState
import kotlinx.coroutines.flow.update

internal class CoreStateCollector(
    private val host: SettingsViewModel,
) : suspend (CoreState) -> Unit {
    override suspend fun invoke(state: CoreState) {
        // The new state is stored before any load runs.
        host.mutable.update { it.copy(coreState = state) }
        // Identity reloads on every state change, including non-running states.
        host.loadIdentity()
        // Version and reward address are only loaded from a running core.
        if (state !is CoreState.Running) return
        host.loadCoreVersion()
        host.loadRewardAddress()
    }
}

package com.lanmerix.skywire.ui.hub

import android.net.VpnService

import androidx.lifecycle.viewModelScope

import com.lanmerix.skywire.core.CoreState

import kotlin.Unit

import kotlinx.coroutines.launch

// Starts the VPN right away when the core is ready, an exit is chosen and consent exists; otherwise opens the VPN page.
class VpnStartCallback(
    private val viewModel: HubViewModel,
    private val onOpen: Function1<Any?, Unit>,
) : Function0<Unit> {

    override fun invoke() {
        // The state is read once, so every check below sees the same snapshot.
        val state = viewModel.mutable.value;
        val vpnExitPk = state.vpnExitPk;
        // All five conditions must hold; otherwise the VPN page opens instead. The local vpnExitPk
        // keeps the non-null exit that was checked.
        if (state.coreState is CoreState.Running && state.apiUp && !state.vpnBusy && vpnExitPk != null
            && VpnService.prepare(viewModel.application) == null) {
            viewModel.viewModelScope.launch { viewModel.startVpn(vpnExitPk) };
        }
        else {
            onOpen.invoke("vpn");
        }
    }
}

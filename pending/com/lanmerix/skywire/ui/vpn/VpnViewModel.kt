package com.lanmerix.skywire.ui.vpn

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.SkyVpnService
import com.lanmerix.skywire.core.VpnAppMode
import com.lanmerix.skywire.core.VpnAppRouting
import com.lanmerix.skywire.core.VpnAppRoutingStore
import com.lanmerix.skywire.ui.components.SavedServer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * VPN option setters. Each one stores its setting and, when the vpn-client
 * is up, applies it to the client or redials the selected server.
 */
class VpnViewModel(
    private val api: VisorApi,
    private val application: Context,
    private val prefs: AppPreferences,
    private val redialFor: suspend (VpnAppRouting) -> Unit,
    private val pinSkyDns: suspend (Boolean) -> Unit,
    private val loadServers: suspend (Int) -> Unit,
    private val startWith: suspend (SavedServer) -> Unit,
    private val appRouting: VpnAppRoutingStore,
    private val mutable: MutableStateFlow<VpnUiState>,
) : ViewModel() {

    /**
     * The job is tied to viewModelScope, so it is cancelled when the ViewModel is cleared, and
     * callers cannot wait for it to finish.
     */
    private fun launchOp(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    fun refreshServers() {
        viewModelScope.launch { loadServers(1) }
    }

    fun setAppMode(mode: VpnAppMode) = launchOp {
        // The mode is written before the routing is read back, so the redial below sees the new
        // mode.
        appRouting.prefs.putString(VPN_APP_MODE, mode.key)
        redialFor(appRouting.flow().first())
    }

    fun setHotspot(on: Boolean) {
        viewModelScope.launch {
            // The setting is only stored. Nothing is applied to a running client here.
            prefs.putBoolean(VPN_HOTSPOT, on)
        }
    }

    private companion object {
        const val VPN_APP_MODE = "vpn_app_mode"
        const val VPN_HOTSPOT = "vpn_hotspot"
        const val VPN_KILLSWITCH = "vpn_killswitch"
        const val VPN_SKYDNS = "vpn_skydns"
    }

    fun setApps(mode: VpnAppMode, apps: Set<String>) = launchOp {
        // ALL keeps no app list, so nothing is stored, but the redial check below still runs. The
        // list is sorted so its stored order does not depend on the set's iteration order.
        if (mode != VpnAppMode.ALL) {
            appRouting.prefs.putString(
                "vpn_apps_" + mode.key,
                appRouting.json.encodeToString(appRouting.list, apps.sorted()),
            )
        }
        val cur = appRouting.flow().first()
        // redial only when the edited list belongs to the active mode
        if (cur.mode == mode) redialFor(cur)
    }

    fun setKillswitch(on: Boolean) = launchOp {
        prefs.putBoolean(VPN_KILLSWITCH, on)
        mutable.update { it.copy(killswitch = on) }
        // Keep the running service's lockdown in step with the setting.
        if (mutable.value.tunnel.serviceUp) {
            application.startService(
                Intent(application, SkyVpnService::class.java)
                    .setAction("com.lanmerix.skywire.vpn.KILLSWITCH")
                    .putExtra("killswitch", on)
            )
        }
        // Without a ready core, only the preference and UI state change.
        if (!mutable.value.coreReady) return@launchOp
        val state = mutable.value
        if (!state.running && !state.starting) {
            // idle client: update its stored settings directly
            api.updateApp("vpn-client", killswitch = on)
            return@launchOp
        }
        val sel = state.selectedPk
        if (sel != null) {
            // The remembered server is reused only when it is the selected one. Otherwise a bare
            // entry with empty names is built from the key. With no selection, nothing restarts.
            val sv = state.lastServer?.takeIf { it.pk == sel }
                ?: SavedServer(sel, "", "")
            startWith(sv)
        }
    }

    fun setMinHops(hops: Int) = launchOp {
        val set = api.updateRouterSettings { minHops = hops }
        // This keeps the value the router reports back, which may differ from the hops requested.
        mutable.update { it.copy(minHops = set.minHops) }
        val state = mutable.value
        if (state.running || state.starting) {
            val sel = state.selectedPk
            if (sel != null) {
                val sv = state.lastServer?.takeIf { it.pk == sel }
                    ?: SavedServer(sel, "", "")
                startWith(sv)
            }
        }
    }

    fun setSkyDns(on: Boolean) = launchOp {
        prefs.putBoolean(VPN_SKYDNS, on)
        // Without a ready core, only the preference changes.
        if (!mutable.value.coreReady) return@launchOp
        val state = mutable.value
        if (!state.running && !state.starting) {
            // idle client: pin the DNS setting without starting it
            pinSkyDns(on)
            return@launchOp
        }
        // running or connecting: restart with the selected server
        val sel = state.selectedPk
        if (sel != null) {
            val sv = state.lastServer?.takeIf { it.pk == sel }
                ?: SavedServer(sel, "", "")
            startWith(sv)
        }
    }

}

package com.lanmerix.skywire.ui.hub

import com.lanmerix.skywire.api.AppConnection
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.Overview
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.VpnTunnelState
import com.lanmerix.skywire.ui.components.RateSampler

/** Everything the Hub renders, as one immutable snapshot. */
data class HubUiState(
    val coreState: CoreState = CoreState.Stopped,
    val apiUp: Boolean = false,
    val apps: Map<String, AppState> = emptyMap(),
    val vpnConnection: AppConnection? = null,
    @JvmField
    val vpnRates: RateSampler.Rates? = null,
    /** Public key of the VPN exit hop. */
    @JvmField
    val vpnExitPk: String? = null,
    /** Exit country of the VPN. */
    @JvmField
    val vpnCountry: String? = null,
    val overview: Overview? = null,
    @JvmField
    val killswitch: Boolean = false,
    @JvmField
    val minHops: Int = 0,
    /** Bringing the tunnel up is in flight. */
    @JvmField
    val vpnBusy: Boolean = false,
    /** Pending VPN state change, distinct from [vpnBusy]; null when none. */
    @JvmField
    val vpnPending: Boolean? = null,
    /** Count of unread chat messages. */
    @JvmField
    val unreadMessages: Int = 0,
    /** Count of unread received mail. */
    @JvmField
    val unreadMail: Int = 0,
    /** Live SKY balance (formatted); null when off/unknown. */
    @JvmField
    val skyBalance: String? = null,
    /** Whether the fleet is enabled — gates its card. */
    @JvmField
    val fleetEnabled: Boolean = false,
    /** Live count of connected fleet peers. */
    @JvmField
    val fleetOnline: Int? = null,
    /** SkyDNS resolver is on. */
    @JvmField
    val skyDnsOn: Boolean = false,
    /** SkyDNS toggle is in flight. */
    @JvmField
    val skyDnsBusy: Boolean = false,
    val tunnel: VpnTunnelState = VpnTunnelState()
)

/*
 * Keeps one HubUiState flow for the Hub screen, fed from several sources at once. VpnTunnel's
 * state and two preference flows are copied straight into it, and the core's state drives a
 * polling loop. While the core is Running, refresh() runs every 3 s: it pings the visor API and,
 * if the API answers, reads app states, the vpn-client's connection and exit, fleet peers, unread
 * counts and the SKY balance into one new copy of the state. startVpn, stopVpn and setSkyDns
 * change the visor's apps and start or stop SkyVpnService, with busy flags set around the work.
 * Every write goes through mutable.update, so each writer changes only its own fields.
 */
package com.lanmerix.skywire.ui.hub

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.AppConnection
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.ping
import com.lanmerix.skywire.api.updateApp
import com.lanmerix.skywire.api.visorsSummary
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SkyVpnService
import com.lanmerix.skywire.core.VpnTunnel
import com.lanmerix.skywire.core.argValue
import com.lanmerix.skywire.ui.components.RateSampler
import com.lanmerix.skywire.ui.components.SavedServer
import com.lanmerix.skywire.ui.vpn.VpnArgs
import com.lanmerix.skywire.ui.wallet.amountText
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The Hub's state: the core, the visor's apps, the VPN's exit and traffic, SkyDNS, and the counts
 * the tiles show. Polls the visor every 3 s while the core runs.
 */
class HubViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The JVM getter is renamed to app so this property does not clash with AndroidViewModel's own
     * getApplication().
     */
    @get:JvmName("app")
    val application: Application = application
    private val api = VisorApi.get(application)
    private val prefs = AppPreferences(application)
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Holds the time and byte counters of the previous traffic sample between polls; sample() is
     * the only code here that reads or writes it.
     */
    private val rates = RateSampler()

    val mutable = MutableStateFlow(HubUiState())
    val uiState: StateFlow<HubUiState> = mutable.asStateFlow()

    init {
        // Each of these collectors copies only its own field, so they can run alongside the poll
        // loop without overwriting its results.
        viewModelScope.launch { VpnTunnel.state.collect { t -> mutable.update { it.copy(tunnel = t) } } }
        viewModelScope.launch { prefs.boolean("vpn_killswitch", false).collect { k -> mutable.update { it.copy(killswitch = k) } } }
        viewModelScope.launch { prefs.boolean("vpn_skydns", false).collect { on -> mutable.update { it.copy(skyDnsOn = on) } } }
        viewModelScope.launch {
            // collectLatest cancels the running poll loop whenever the core state changes, so the
            // endless loop below stops as soon as the core leaves Running and starts fresh on the
            // next Running. apiUp keeps its value only while Running; any other state forces it to
            // false.
            CoreServiceState.state.collectLatest { s ->
                mutable.update { it.copy(coreState = s, apiUp = if (s is CoreState.Running) it.apiUp else false) }
                if (s !is CoreState.Running) return@collectLatest
                // Only the cancellation from collectLatest, or the clearing of viewModelScope,
                // ends this loop.
                while (true) {
                    refresh()
                    delay(3_000L)
                }
            }
        }
    }

    /** One poll: API reachability, app states, the VPN's connection and exit, fleet peers, and the counts of the chat, mail and wallet tiles. */
    suspend fun refresh() {
        // On a failed ping only apiUp is cleared; apps, counts and VPN fields keep the values of
        // the last good poll.
        val up = api.ping()
        if (!up) {
            mutable.update { it.copy(apiUp = false) }
            return
        }
        // Each app is read separately, and a failed read drops only that app, so the map can hold
        // fewer than the five names in APPS. A missing key means the app could not be read.
        val apps = APPS.mapNotNull { name -> runCatching { api.app(name) }.getOrNull()?.let { name to it } }.toMap()
        val vpn = apps["vpn-client"]
        // Connections are asked for only while the vpn-client reports running, and only the first
        // connection is used.
        val conn: AppConnection? = if (vpn?.running == true) {
            runCatching { api.appConnections("vpn-client") }.getOrDefault(emptyList()).firstOrNull()
        } else null
        val last = lastServer()
        // The exit is the vpn-client's server argument, else the last server used.
        val exit = vpn?.args?.let { argValue(it, VpnArgs.SRV) }?.takeIf { it.isNotEmpty() } ?: last?.pk
        // A failed summary gives fleetEnabled false and fleetOnline null. A summary with one visor
        // also gives false, because more than one visor is needed.
        val fleet = runCatching { api.visorsSummary() }.getOrNull()
        // A failed mail read gives null here, and the update below then keeps the previous unread
        // count instead of showing none.
        val unreadMail = runCatching { api.mailList("INBOX") }.getOrNull()?.count { m -> !m.read }
        val sky = skyBalance()
        mutable.update {
            it.copy(
                apiUp = true,
                apps = apps,
                vpnConnection = conn,
                vpnRates = conn?.let(::sample),
                vpnExitPk = exit,
                vpnCountry = last?.takeIf { s -> s.pk == exit }?.country?.ifEmpty { null },
                fleetEnabled = fleet != null && fleet.size > 1,
                fleetOnline = fleet?.count { v -> v.online },
                unreadMessages = ChatRepository.get(application).totalUnread(),
                unreadMail = unreadMail ?: it.unreadMail,
                skyBalance = sky,
            )
        }
    }

    /** The last read balance of the SKY wallet the wallet page shows (the active one, else the first); null without one. */
    private suspend fun skyBalance(): String? {
        val wallets = WalletRepository.get(application)
        // Only wallets of the SKY coin are considered. Each flow's first value is read once per
        // poll.
        val sky = wallets.wallets().first().filter { w -> w.coinId == CoinSpec.SKY.id }
        val active = wallets.activeWalletId(CoinSpec.SKY.id).first()
        // The active wallet is used if it is among them; otherwise the first SKY wallet is used;
        // with none, the balance is null.
        val wallet = sky.firstOrNull { w -> w.id == active } ?: sky.firstOrNull() ?: return null
        // Only the cached snapshot is read, with no network fetch, so the balance is null until a
        // snapshot exists.
        return wallets.cachedSnapshot(wallet.id)?.let { snap -> amountText(CoinSpec.SKY, snap.confirmed) }
    }

    /** Upload and download rates since the previous sample of the same connection. */
    private fun sample(c: AppConnection): RateSampler.Rates {
        // The rate is the byte delta divided by the elapsed seconds. Example: the last sample was
        // at 10 000 ms with 1 000 bytes sent; now it is 13 000 ms with 7 000 sent, so the upload
        // rate is 6 000 / 3.0 = 2 000 per second.
        val now = System.currentTimeMillis()
        val seconds = (now - rates.lastAt) / 1000.0
        // The connection's own reported speeds are used on the first sample, when no time has
        // passed, or when a counter is lower than before, such as after a new connection.
        val r = if (rates.lastAt == 0L || seconds <= 0 || c.bandwidthSent < rates.lastSent || c.bandwidthReceived < rates.lastReceived) {
            RateSampler.Rates(c.uploadSpeed, c.downloadSpeed)
        } else {
            RateSampler.Rates(((c.bandwidthSent - rates.lastSent) / seconds).toLong(), ((c.bandwidthReceived - rates.lastReceived) / seconds).toLong())
        }
        // The counters are stored after either branch, so the next sample measures from this one.
        rates.lastAt = now
        rates.lastSent = c.bandwidthSent
        rates.lastReceived = c.bandwidthReceived
        return r
    }

    /**
     * Null when nothing is saved or the saved JSON does not decode as a SavedServer.
     */
    private suspend fun lastServer(): SavedServer? =
        prefs.string("vpn_last_server").first()?.let { runCatching { json.decodeFromString(SavedServer.serializer(), it) }.getOrNull() }

    /** Starts the VPN service and dials [pk]; the consent was given before. */
    suspend fun startVpn(pk: String) {
        // vpnPending is set to true before any work. A failure resets it to null, and vpnBusy is
        // cleared in finally on every path.
        mutable.update { it.copy(vpnBusy = true, vpnPending = true) }
        try {
            // The killswitch setting is read once and passed to both the service intent and the
            // vpn-client, so both get the same value.
            val killswitch = prefs.boolean("vpn_killswitch", false).first()
            // The service is started before the visor is asked to dial.
            application.startService(
                Intent(application, SkyVpnService::class.java)
                    .setAction("com.lanmerix.skywire.vpn.START")
                    .putExtra("killswitch", killswitch)
            )
            val state = api.updateApp("vpn-client", pk = pk, killswitch = killswitch, status = 1)
            val last = lastServer()
            // A new pk is saved with its two other fields empty, so refresh shows no country for
            // it.
            if (last?.pk != pk) {
                prefs.putString("vpn_last_server", json.encodeToString(SavedServer.serializer(), SavedServer(pk, "", "")))
            }
            // The returned app state goes into apps at once, without waiting for the next poll.
            mutable.update { it.copy(apps = it.apps + ("vpn-client" to state)) }
        } catch (e: Exception) {
            mutable.update { it.copy(vpnPending = null) }
        } finally {
            mutable.update { it.copy(vpnBusy = false) }
        }
    }

    /** Stops the vpn-client and the VPN service. */
    fun stopVpn() {
        // Unlike startVpn, this launches its own coroutine. A failed updateApp is ignored: the
        // STOP intent is sent anyway, and apps changes only when a state came back.
        viewModelScope.launch {
            mutable.update { it.copy(vpnBusy = true, vpnPending = false) }
            val state = runCatching { api.updateApp("vpn-client", status = 0) }.getOrNull()
            application.startService(Intent(application, SkyVpnService::class.java).setAction("com.lanmerix.skywire.vpn.STOP"))
            mutable.update { s -> s.copy(vpnBusy = false, apps = if (state != null) s.apps + ("vpn-client" to state) else s.apps) }
        }
    }

    /**
     * Turns the mesh DNS resolver on or off: the setting, the skydns app, and the VPN service that
     * holds the DNS forwarder.
     */
    suspend fun setSkyDns(on: Boolean) {
        mutable.update { it.copy(skyDnsBusy = true) }
        try {
            // The visor is called only while the core runs and its API answered the last ping.
            // Otherwise only the setting and the service change. If updateApp throws, the setting
            // below is not written.
            if (mutable.value.coreState is CoreState.Running && mutable.value.apiUp) {
                val state = api.updateApp("skydns", autostart = on, status = if (on) 1 else 0)
                mutable.update { it.copy(apps = it.apps + ("skydns" to state)) }
            }
            prefs.putBoolean("vpn_skydns", on)
            if (on) {
                // Only turning SkyDNS on sends an intent; turning it off sends none to the
                // service.
                application.startService(Intent(application, SkyVpnService::class.java).setAction("com.lanmerix.skywire.vpn.START"))
            }
        } catch (_: Exception) {
        } finally {
            mutable.update { it.copy(skyDnsBusy = false) }
        }
    }

    private companion object {
        /**
         * The apps read on each refresh; a name added here also appears in uiState.apps.
         */
        val APPS = listOf("vpn-client", "skysocks-client", "skydex-client", "skychat", "skydns")
    }
}

package com.lanmerix.skywire.core

import android.content.Intent
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.os.Process
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * The phone's VPN. The app starts it (START with the killswitch, STOP, KILLSWITCH); the core asks
 * it over the local socket `@com.lanmerix.skywire.vpn` to bring the tun interface up or down, one
 * JSON [TunRequest] a line, each answered by a [TunReply] (with the tun's descriptor attached when
 * it came up). The share socket `@com.lanmerix.skywire.vpn.share` tells the core which addresses
 * the VPN is shared on; each connection on it is a device the share serves. The state is published
 * in [VpnTunnel.state] and [VpnHotspot.state].
 */
class SkyVpnService : VpnService() {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    @Volatile private var killswitch = false
    @Volatile private var tun: ParcelFileDescriptor? = null
    private var server: LocalServerSocket? = null
    private var share: LocalServerSocket? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Follows the sharing setting while the service runs. */
    private var sharing: Job? = null
    /** The devices served on the share socket: its open connections. */
    private val devices = AtomicInteger()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                killswitch = intent.getBooleanExtra(EXTRA_KILLSWITCH, false)
                if (server == null) server = listen(SOCKET) { handle(it) }
                if (share == null) share = listen(SHARE_SOCKET, devices) { handleShare(it) }
                // Sharing turned on or off while connected is published at once.
                if (sharing == null) {
                    sharing = scope.launch { AppPreferences(this@SkyVpnService).boolean("vpn_hotspot", false).collect { publishHotspot() } }
                }
                VpnTunnel.mutableState.update { it.copy(serviceUp = true, error = null) }
            }
            ACTION_KILLSWITCH -> {
                killswitch = intent.getBooleanExtra(EXTRA_KILLSWITCH, false)
                // Without the killswitch a tunnel the core has given up is not kept.
                if (!killswitch && !VpnTunnel.mutableState.value.established) closeTun()
            }
            ACTION_STOP -> {
                shutdown()
                stopSelf()
                return START_NOT_STICKY
            }
        }
        return START_STICKY
    }

    override fun onRevoke() {
        shutdown()
        super.onRevoke()
    }

    override fun onDestroy() {
        shutdown()
        scope.cancel()
        super.onDestroy()
    }

    private fun shutdown() {
        sharing?.cancel()
        sharing = null
        closeTun()
        runCatching { server?.close() }
        runCatching { share?.close() }
        server = null
        share = null
        VpnTunnel.mutableState.value = VpnTunnelState()
        VpnHotspot.mutableState.value = VpnHotspotState()
    }

    /**
     * Accepts connections on the abstract socket [name], counting the open ones in [clients] when
     * given; null where the socket cannot be bound.
     */
    private fun listen(name: String, clients: AtomicInteger? = null, answer: (TunRequest) -> TunReply): LocalServerSocket? {
        val socket = runCatching { LocalServerSocket(name) }.getOrElse { e ->
            VpnTunnel.mutableState.update { it.copy(error = e.message) }
            return null
        }
        thread(name = name, isDaemon = true) {
            while (true) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                // The tun socket answers only processes of this app.
                if (clients == null && runCatching { client.peerCredentials.uid }.getOrNull() != Process.myUid()) {
                    runCatching { client.close() }
                    continue
                }
                thread(isDaemon = true) {
                    if (clients != null) {
                        clients.incrementAndGet()
                        publishHotspot()
                    }
                    try {
                        serve(client, answer)
                    } finally {
                        if (clients != null) {
                            clients.decrementAndGet()
                            publishHotspot()
                        }
                    }
                }
            }
        }
        return socket
    }

    private fun serve(client: LocalSocket, answer: (TunRequest) -> TunReply) = client.use {
        val reader = it.inputStream.bufferedReader()
        val out = it.outputStream
        while (true) {
            val line = reader.readLine() ?: break
            val request = runCatching { json.decodeFromString(TunRequest.serializer(), line) }.getOrNull()
            val reply = if (request == null) TunReply(false, "bad request") else answer(request)
            val fd = tun?.takeIf { request?.op == "up" && reply.ok }?.fileDescriptor
            if (fd != null) it.setFileDescriptorsForSend(arrayOf(fd))
            out.write((json.encodeToString(TunReply.serializer(), reply) + "\n").toByteArray())
            out.flush()
            if (fd != null) it.setFileDescriptorsForSend(null)
        }
    }

    /** One request of the core: "up" brings the tun up as asked, "down" takes it down. */
    fun handle(request: TunRequest): TunReply = when (request.op) {
        "up" -> establish(request)
        "down" -> {
            // With the killswitch on the tun stays, so no traffic leaves outside the tunnel.
            if (!killswitch) closeTun()
            VpnTunnel.mutableState.update { it.copy(established = false, skyDns = false, address = "") }
            publishHotspot()
            TunReply(true)
        }
        else -> TunReply(false, "unknown op: ${request.op}")
    }

    private fun establish(request: TunRequest): TunReply {
        val (address, prefix) = cidr(request.addr) ?: return TunReply(false, "bad address: ${request.addr}")
        val dnsOnly = request.mode == "dns"
        val dns = request.dns.split(',', ' ').map { it.trim() }.filter { it.isNotEmpty() }
        return try {
            val builder = Builder().setSession("Skywire").setMtu(if (request.mtu > 0) request.mtu else 1500)
                .addAddress(address, prefix)
            dns.forEach { builder.addDnsServer(it) }
            val routes = request.route.split(',', ' ').map { it.trim() }.filter { it.isNotEmpty() }
            for (route in routes.ifEmpty { if (dnsOnly) dns.map { "$it/32" } else listOf("0.0.0.0/0") }) {
                val (host, bits) = cidr(route) ?: continue
                builder.addRoute(host, bits)
            }
            val rules = tunAppRules(runBlocking { VpnAppRoutingStore(AppPreferences(this@SkyVpnService)).flow().first() }, packageName)
            rules.allowed.forEach { builder.addAllowedApplication(it as String) }
            rules.disallowed.forEach { builder.addDisallowedApplication(it as String) }
            val fd = builder.establish() ?: return TunReply(false, "VPN permission missing")
            closeTun()
            tun = fd
            VpnTunnel.mutableState.update {
                it.copy(serviceUp = true, established = !dnsOnly, skyDns = dns.isNotEmpty(), address = address, error = null)
            }
            publishHotspot()
            TunReply(true, dns = dns)
        } catch (e: Exception) {
            VpnTunnel.mutableState.update { it.copy(error = e.message) }
            TunReply(false, e.message ?: e.toString())
        }
    }

    /** The share socket: "share" answers with the addresses the VPN can be reached on. */
    private fun handleShare(request: TunRequest): TunReply {
        if (request.op != "share") return TunReply(false, "unknown op: ${request.op}")
        val on = runBlocking { AppPreferences(this@SkyVpnService).boolean("vpn_hotspot", false).first() }
        if (!on) return TunReply(false, "sharing is off")
        publishHotspot()
        return TunReply(true, dns = VpnHotspot.mutableState.value.addresses)
    }

    private fun publishHotspot() {
        val on = runBlocking { AppPreferences(this@SkyVpnService).boolean("vpn_hotspot", false).first() }
        val serving = on && VpnTunnel.mutableState.value.established
        VpnHotspot.mutableState.value =
            VpnHotspotState(serving, if (serving) hotspotAddresses() else emptyList(), if (serving) devices.get() else 0)
    }

    private fun closeTun() {
        runCatching { tun?.close() }
        tun = null
    }

    companion object {
        const val ACTION_START = "com.lanmerix.skywire.vpn.START"
        const val ACTION_STOP = "com.lanmerix.skywire.vpn.STOP"
        const val ACTION_KILLSWITCH = "com.lanmerix.skywire.vpn.KILLSWITCH"
        const val EXTRA_KILLSWITCH = "killswitch"
        const val SOCKET = "com.lanmerix.skywire.vpn"
        const val SHARE_SOCKET = "com.lanmerix.skywire.vpn.share"

        /** "10.0.0.2/24" as its address and prefix length; a bare address is a host (/32). */
        fun cidr(text: String): Pair<String, Int>? {
            val host = text.substringBefore('/').trim()
            val bits = text.substringAfter('/', "32").trim().toIntOrNull() ?: return null
            if (host.isEmpty() || bits !in 0..128) return null
            return host to bits
        }

        /**
         * The tun's app lists for a routing: ALL carries every app but this one, ONLY just the
         * chosen apps, EXCEPT every app but the chosen ones and this one.
         */
        fun tunAppRules(routing: VpnAppRouting, self: String): TunAppRules = when (routing.mode) {
            VpnAppMode.ALL -> TunAppRules(emptyList<String>(), listOf(self))
            VpnAppMode.ONLY -> TunAppRules(routing.only.filter { it != self }.sorted(), emptyList<String>())
            VpnAppMode.EXCEPT -> TunAppRules(emptyList<String>(), (routing.except + self).sorted())
        }
    }
}

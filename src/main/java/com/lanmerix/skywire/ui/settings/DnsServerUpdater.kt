/*
 * Passes the raw text through DnsServer.sanitize and atomically stores the result as dnsServer in
 * host state.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.DnsServer
import kotlinx.coroutines.flow.update

internal class DnsServerUpdater(
    private val host: SettingsViewModel,
) : suspend (String) -> Unit {
    override suspend fun invoke(raw: String) {
        host.mutable.update { it.copy(dnsServer = DnsServer.sanitize(raw)) }
    }
}

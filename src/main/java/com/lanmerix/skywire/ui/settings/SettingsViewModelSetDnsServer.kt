package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.DnsServer

/**
 * Validate [address], persist it, and — if the core is running — rewrite
 * the args of the `vpn-client` and `skydns` apps so the change takes effect
 * without re-creating them.
 *
 * Malformed input fails with `settings_dns_invalid`; otherwise reports
 * `settings_dns_cleared` for an empty apply, `settings_dns_saved` for a real value.
 */
suspend fun SettingsViewModel.setDnsServer(address: String) {
    val trimmed = address.trim()
    // Empty input skips validation because an empty value clears the DNS server.
    if (trimmed.isNotEmpty() && !DnsServer.isValid(trimmed)) {
        error(application.getString(R.string.settings_dns_invalid))
    }
    val value = DnsServer.sanitize(trimmed)
    // Saved before the apps are touched, so the preference holds even if an update call throws.
    prefs.putString("dns_server", value)
    // With the core stopped, only the preference is written.
    if (CoreServiceState.state.value is CoreState.Running) {
        for (name in listOf("vpn-client", "skydns")) {
            val current = api.app(name).args
            val updated = DnsServer.args(value, current)
            // Skips the API call when the args would not change.
            if (updated != current) api.updateApp(name, args = updated.joinToString(" "))
        }
    }
    report(
        if (value.isEmpty()) application.getString(R.string.settings_dns_cleared)
        else application.getString(R.string.settings_dns_saved, value)
    )
}

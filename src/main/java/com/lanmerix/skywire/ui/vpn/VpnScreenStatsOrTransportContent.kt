/*
 * Composable function object that draws one of two blocks: for which 0 the connection statistics
 * list, otherwise the transport preference card. The untyped slots `first` and `second` are cast
 * according to `which`, so a caller that mixes them up fails with a ClassCastException during
 * composition. The stats block takes live figures from an optional AppConnection and lifetime and
 * tunnel data from VpnUiState; the transport block reads a State of the UI state and passes a
 * dialog flag to the card's toggle.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.AppConnection
import com.lanmerix.skywire.ui.components.InfoRow
import com.lanmerix.skywire.ui.components.TransportPreferenceCard
import com.lanmerix.skywire.ui.components.formatBytes
import com.lanmerix.skywire.ui.components.formatDuration

internal class VpnScreenStatsOrTransportContent(
    // 0: connection stats (AppConnection?, VpnUiState); otherwise the transport card (State<VpnUiState>, MutableState)
    private val which: Int,
    private val first: Any?,
    private val second: Any?,
) : Function3<Any, Composer, Int, Unit> {

    /**
     * Covers the casts to State and MutableState, whose type arguments are erased at run time, so
     * a wrong element type would only surface later when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        compose(composer) { when (which) {
            0 -> {
                // A null connection is allowed; then the ping, speed and session rows are skipped
                // and the transferred row shows zero in both directions.
                val connection = first as AppConnection?
                val state = second as VpnUiState
                Text(
                    text = stringResource(R.string.vpn_stats_title),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(6.dp))
                // The ping row appears only for a positive latency; 0 or a null connection hides
                // it.
                connection
                    ?.latencyMs
                    ?.takeIf { it > 0 }
                    ?.let { InfoRow(stringResource(R.string.vpn_stats_ping), "$it ms") }
                // Always shown; missing counters fall back to 0L, so the row reads as zero instead
                // of disappearing.
                InfoRow(
                    stringResource(R.string.vpn_stats_transferred),
                    "↑ ${formatBytes(connection?.bandwidthSent ?: 0L)}  ↓ ${formatBytes(
                        connection?.bandwidthReceived ?: 0L,
                    )}",
                )
                // Shown when either direction is positive, e.g. upload 0 and download 2048 still
                // lists both figures.
                connection
                    ?.takeIf { it.uploadSpeed > 0 || it.downloadSpeed > 0 }
                    ?.let {
                        InfoRow(
                            stringResource(R.string.vpn_stats_speed),
                            "↑ ${formatBytes(it.uploadSpeed)}/s  ↓ ${formatBytes(
                                it.downloadSpeed,
                            )}/s",
                        )
                    }
                // The session row is hidden until the connection reports a positive number of
                // seconds.
                connection
                    ?.connectionSeconds
                    ?.takeIf { it > 0 }
                    ?.let { InfoRow(stringResource(R.string.vpn_stats_session), formatDuration(it)) }
                // Comes from the UI state rather than the connection, so the lifetime total stays
                // visible with no connection.
                InfoRow(stringResource(R.string.vpn_stats_total), formatBytes(state.lifetimeBytes))
                // Hidden for an empty tunnel address and printed in monospace otherwise.
                state.tunnel.address
                    .takeIf { it.isNotEmpty() }
                    ?.let { InfoRow(stringResource(R.string.vpn_stats_interface), it, mono = true) }
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.vpn_hint_excluded),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            else -> {
                // Reading through uiState.value during composition makes this card recompose when
                // the state changes.
                val uiState = first as State<VpnUiState>
                val dialogState = second as MutableState<Boolean>
                // The toggle handler is remembered without keys, so one VpnScreenLambda6 built
                // from the first dialogState seen, with selector 0, is kept across recompositions.
                TransportPreferenceCard(
                    current = uiState.value.transportPrimary,
                    enabled = !uiState.value.busy,
                    onToggle = remember { VpnScreenLambda6(dialogState as MutableState<Any?>, 0) },
                )
            }
        } }
    }
}

/*
 * Draws the SkyDNS toggle as column content: a full-width row holding the title and a switch,
 * followed by a small hint text. The switch displays `enabled` and reports flips through
 * `onChange`, while `switchEnabled` only decides whether the user can flip it.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R

internal class VpnScreenSkyDnsRow(
    private val onChange: (Boolean) -> Unit,
    private val enabled: Boolean,
    private val switchEnabled: Boolean,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The ColumnScope receiver lets this object serve as a column content lambda; the scope itself
     * is unused here, and the weight modifier below comes from the Row's own scope.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        compose(composer) { Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                            // weight(1f) gives the title all width the switch leaves, which pushes
                            // the switch to the end even though the arrangement is Start.
                            Text(
                        text = stringResource(R.string.app_skydns),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.weight(1f),
                    )
                            Switch(
                        checked = enabled,
                        onCheckedChange = onChange,
                        enabled = switchEnabled,
                    )
                }
        // The spacer and hint follow the row rather than sitting inside it, so the enclosing
        // column stacks them beneath the title and switch.
        Spacer(Modifier.height(4.dp))
                Text(
            text = stringResource(R.string.vpn_skydns_hint),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        ) }
    }
}

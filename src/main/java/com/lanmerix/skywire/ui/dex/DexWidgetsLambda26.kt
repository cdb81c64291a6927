/*
 * Draws a wrapping row of step badges, each toned by where its index falls relative to the active
 * index, with arrows between them.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** Steps as badges joined by arrows: earlier steps are done, [active] is the current one. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun StepRow(steps: List<Int>, active: Int) {
    // Only vertical spacing is set, so wrapped lines sit 6 dp apart.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Each entry is a string resource id, and its index decides the tone.
        steps.forEachIndexed { i, label ->
            Badge(
                text = stringResource(label),
                tone = when {
                    // With four steps and active = 2, indices 0 and 1 are GOOD, 2 is INFO and 3 is
                    // QUIET; if active is at or past the end, every badge is GOOD.
                    i < active -> Tone.GOOD
                    i == active -> Tone.INFO
                    else -> Tone.QUIET
                },
            )
            // No arrow follows the last badge, and an empty list draws nothing.
            if (i < steps.size - 1) {
                Text("→", style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

package com.lanmerix.skywire.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.composable

/** The display name of a transport type ("dmsg", "stcpr", "sudph"); unknown types show as given. */
@Composable
fun transportName(type: String): String = when (type) {
    "dmsg" -> stringResource(R.string.transport_name_dmsg)
    "stcpr" -> stringResource(R.string.transport_name_stcpr)
    "sudph" -> stringResource(R.string.transport_name_sudph)
    else -> type
}

/** A small "recommended" tag. */
@Composable
fun RecommendedBadge() {
    Text(
        stringResource(R.string.transport_recommended),
        modifier = Modifier.clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.primaryContainer)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}

/** The card showing the primary transport, with a button that opens the choice. */
@Composable
fun TransportPreferenceCard(current: String, enabled: Boolean, onToggle: () -> Unit) {
    SectionCard {
        Text(stringResource(R.string.transport_title), style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(transportName(current), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            FilledTonalButton(onClick = onToggle, enabled = enabled,
                content = composable(`ComposableSingletons$TransportPreferenceUiKt`.`lambda$1736266406`))
        }
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.transport_hint), style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** One transport of the choice: a radio button and its name. */
@Composable
fun TransportChoiceRow(choice: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Text(transportName(choice), style = MaterialTheme.typography.bodyLarge)
    }
}

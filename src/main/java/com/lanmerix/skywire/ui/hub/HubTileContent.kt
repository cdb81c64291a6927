/*
 * Renders a hub tile as a card body in one of two layouts chosen by the tile's wide flag, or, in
 * the other mode, calls AppCard again for the same tile and state. The two public constructors fix
 * the mode: the two-argument one gives mode 0 and the card body, while the three-argument one
 * gives mode 1. The card body reads the tile's fields once, then emits a horizontal row or a
 * stacked column inside its own replace group. It skips to the group end when the composer reports
 * nothing to do.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Composable body of a hub tile card (mode 0), or the recomposition entry
 * that re-invokes [AppCard] for the same tile (mode 1).
 */
class HubTileContent private constructor(
    val classId: Int,
    val tile: HubTile,
    val state: AppState?
) : (GapComposer, Int) -> Unit {

    constructor(tile: HubTile, state: AppState?) : this(0, tile, state)

    // The extra argument only selects the recomposition mode.
    constructor(tile: HubTile, state: AppState?, marker: Int) : this(1, tile, state)

    /**
     * Any classId other than 0 takes the AppCard path.
     */
    override operator fun invoke(composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> {
                // Passes bit 0 of changed, and whether its low two bits differ from 2. For
                // example, changed = 2 gives (0, false), and changed = 3 gives (1, true).
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val wide = tile.wide
                    val unread = tile.badgeCount
                    val subtitle = tile.subtitle
                    val icon = tile.icon
                    if (wide) {
                        // The two layouts use different group keys, so switching the wide flag
                        // replaces the content instead of reusing the other layout's slots.
                        composer.startReplaceGroup(1790706263)
                        compose(composer) {
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                IconTile(icon)
                                Spacer(Modifier.width(13.dp))
                                // Weight 1 lets the text column take the remaining width, pushing
                                // the badge and chevron to the row's end.
                                Column(Modifier.weight(1f)) {
                                    Text(tile.name, style = MaterialTheme.typography.titleMedium)
                                    CardSubtitle(subtitle)
                                }
                                // The badge and its trailing spacer appear only when badgeCount is
                                // non-null.
                                if (unread != null) {
                                    CountBadge(unread.toInt())
                                    Spacer(Modifier.width(8.dp))
                                }
                                Icon(Icons.Filled.ChevronRight, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.outline)
                            }
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1791538985)
                        compose(composer) {
                            Column(Modifier.padding(14.dp)) {
                                // SpaceBetween keeps the icon at the start and the badge and
                                // status group at the end of the top row.
                                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                                    IconTile(icon)
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        if (unread != null) {
                                            CountBadge(unread.toInt())
                                            Spacer(Modifier.width(6.dp))
                                        }
                                        // The dot appears only when the tile names a status app,
                                        // but it is drawn from the passed state, which may itself
                                        // be null.
                                        if (tile.statusApp != null) StatusDot(state)
                                    }
                                }
                                Spacer(Modifier.height(9.dp))
                                // The narrow layout holds the name to one unwrapped, ellipsized
                                // line. The wide layout sets no line limit.
                                Text(tile.name, style = MaterialTheme.typography.titleMedium, maxLines = 1,
                                    overflow = TextOverflow.Ellipsis, softWrap = false)
                                CardSubtitle(subtitle)
                            }
                        }
                        composer.endReplaceGroup()
                    }
                } else composer.skipToGroupEnd()
            }
            else -> compose(composer) { AppCard(tile, state) }
        }
    }
}

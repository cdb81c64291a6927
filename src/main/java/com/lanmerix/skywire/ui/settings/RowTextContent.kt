/*
 * Gives row-scoped text variants: one limited to a single line, one drawn in the theme's error
 * colour.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.SingleLineLabel(text: String) {
    // Text beyond one line is clipped, the default overflow.
    Text(
        text,
        maxLines = 1,
    )
}

@Composable
private fun RowScope.ErrorLabel(text: String) {
    Text(
        text,
        color = MaterialTheme.colorScheme.error,
    )
}

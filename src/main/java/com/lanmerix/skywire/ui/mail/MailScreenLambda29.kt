/*
 * Supplies the top-bar action icons inside a row scope: a contacts-list button and a settings
 * button. Both appear only when enabled is true and blocked is false, and each forwards its click
 * to the view model.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

class MailScreenLambda29(
    val enabled: Boolean,
    val blocked: Boolean,
    val model: MailViewModel,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = compose(composer) {
        if (enabled && !blocked) {
            // Keying remember on model keeps each bound method reference stable across
            // recompositions and rebinds it only when a different view model arrives.
            IconButton(onClick = remember(model) { model::openContacts }) {
                // The content descriptions come from string resources so that accessibility
                // services can announce each icon.
                Icon(Icons.AutoMirrored.Filled.List, stringResource(R.string.mail_contacts))
            }
            IconButton(onClick = remember(model) { model::openSettings }) {
                Icon(Icons.Default.Settings, stringResource(R.string.mail_settings))
            }
        }
    }
}

/*
 * Builds the content of a fleet help sheet: two titled paragraphs, then either a pending note or
 * this phone's key with a copyable add command. It receives a ColumnScope but lays out its own
 * Column, padded clear of the navigation bar. Two tap targets use the same copy steps: they put
 * text on the clipboard and show the copied message as a short toast. The key row copies addPk
 * itself, and the command box copies the formatted command.
 */
package com.lanmerix.skywire.ui.fleet

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.InfoRow
import com.lanmerix.skywire.ui.components.shortPk
import com.lanmerix.skywire.ui.compose

internal class FleetScreenLambda37(
    private val addPk: String,
    private val clipboard: ClipboardManager,
    private val context: Context,
    private val copied: String
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = compose(composer) {
        // navigationBarsPadding comes first, so the 24 dp sides and bottom are added on top of the
        // navigation bar space.
        Column(
            modifier = Modifier.navigationBarsPadding().padding(horizontal = 24.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Headings and bodies come from string resources, so their text follows the device
            // locale. Bodies use onSurfaceVariant, which gives them less emphasis than the titles.
            Text(
                text = stringResource(R.string.help_fleet_title),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.help_fleet_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.fleet_add_title),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.fleet_add_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(16.dp))
            // An empty addPk means the key is not known yet, so only the pending note shows and
            // neither copy target exists. Any non-empty key, however short, gets the full add
            // section.
            if (addPk.isEmpty()) {
                Text(
                    text = stringResource(R.string.fleet_add_pk_pending),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                // The row shows the key shortened by shortPk, but a tap still copies the full
                // addPk.
                InfoRow(
                    label = stringResource(R.string.fleet_this_phone),
                    value = shortPk(addPk),
                    mono = true,
                    modifier = Modifier.clickable {
                        clipboard.setText(AnnotatedString(addPk))
                        Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
                    }
                )
                Spacer(Modifier.height(10.dp))
                // The key is inserted into the command string resource as its format argument. The
                // same cmd value is both shown and copied, so the user copies exactly the text
                // they read.
                val `cmd` = stringResource(R.string.fleet_add_command, addPk)
                // clip comes before background, so the fill gets rounded corners. clickable comes
                // before the inner padding, so the whole padded box responds to taps, not only the
                // text.
                Text(
                    text = `cmd`,
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceVariant).clickable {
                        clipboard.setText(AnnotatedString(`cmd`))
                        // This toast matches the key row's, so both targets confirm a copy the
                        // same way.
                        Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
                    }.padding(horizontal = 12.dp, vertical = 10.dp)
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.fleet_add_tap_to_copy),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.height(12.dp))
                // This restart hint appears only when a key is known, after the tap-to-copy hint.
                Text(
                    text = stringResource(R.string.fleet_add_then_restart),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/*
 * Composes the extended floating button for writing mail. It is shown only when enabled is true,
 * blocked is false and the current UI state reports a running status.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

class MailScreenLambda25(
    val enabled: Boolean,
    val blocked: Boolean,
    val model: MailViewModel,
    val uiState: MutableState<MailUiState>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = compose(composer) {
        // status is nullable, and null compared with true is false, so the button stays hidden
        // until a status exists.
        if (enabled && !blocked
            && uiState.value.status?.running == true) {
            // Keying remember on model keeps one click handler across recompositions and builds a
            // new one only when a different view model arrives.
            ExtendedFloatingActionButton(onClick = remember(model) { MailScreenLambda16(model, 1) } as () -> Unit) {
                Icon(Icons.Default.Add, null)
                Text(stringResource(R.string.mail_compose_short))
            }
        }
    }
}

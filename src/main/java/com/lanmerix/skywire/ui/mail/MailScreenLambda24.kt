/*
 * Draws one small piece of mail-screen UI chosen by id. The single stored value is cast to
 * whatever that case needs: a snackbar host, an OK button's click callback, the core state for the
 * not-ready view, the UI state for a batch-delete prompt, a contact for a delete prompt, or a
 * message whose body is shown. A value of the wrong type for its id throws ClassCastException
 * during composition.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.MailContact
import com.lanmerix.skywire.api.MailMessage

@Suppress("UNCHECKED_CAST")
class MailScreenLambda24(
    val id: Int,
    val value: Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed flags are never read, so every call composes the chosen case.
     */
    override fun invoke(composer: Composer, changed: Int) = compose(composer) {
        // Any id above 4 falls to the message branch, which trims trailing whitespace from the
        // body before showing it in bodyLarge.
        when (id) {
            0 -> SnackbarHost(hostState = value as SnackbarHostState)
            // The button runs the stored callback on click; its label is fixed text, not a string
            // resource.
            1 -> TextButton(onClick = value as () -> Unit) {
                Text("OK")
            }
            2 -> CoreNotReady(value as CoreState)
            // The count in the prompt is the selection size, so three selected messages format the
            // string with 3.
            3 -> Text(
                stringResource(R.string.mail_batch_delete_confirm, (value as MailUiState).selection.size)
            )
            4 -> Text(
                stringResource(R.string.mail_contact_delete_confirm, (value as MailContact).name)
            )
            else -> Text(
                (value as MailMessage).text.trimEnd(),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }

    // The second argument is ignored; this form always shows the core-not-ready case.
    constructor(state: CoreState, flags: Int) : this(
        id = 2,
        value = state,
    )
}

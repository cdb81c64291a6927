/*
 * Defers composing one mail list row. The constructor captures the summary, contact names,
 * selection and compact flags and both click handlers, and invoking it passes them unchanged to
 * MailRow.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.api.MailSummary
import com.lanmerix.skywire.core.MailContact

// The trailing constructor argument is accepted but not used.
class MailScreenLambda3(
    val summary: MailSummary,
    val names: List<MailContact>,
    val selected: Boolean,
    val selectionMode: Boolean,
    val compact: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = compose(composer) {
        // Arguments are positional and three of them are booleans, so their order must match
        // MailRow's parameters or the wrong flags compile silently.
        MailRow(
            summary,
            names,
            selected,
            selectionMode,
            compact,
            onClick,
            onLongClick
        )
    }
}

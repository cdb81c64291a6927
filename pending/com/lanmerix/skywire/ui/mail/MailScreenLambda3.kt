package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.Composable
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
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Forwards the captured values to MailRow unchanged and in constructor order.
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

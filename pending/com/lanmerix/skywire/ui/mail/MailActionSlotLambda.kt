package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.Modifier
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable slots that read [MailUiState]:
 * 0 = label of the "delete selected" action, 1 = content of the send button,
 * any other value = placeholder text of an empty folder.
 */
class MailActionSlotLambda(val state: MailUiState, val variant: Int) :
    Function3<Any, GapComposer, Int, Unit> {
    override fun invoke(p1: Any, p2: GapComposer, p3: Int) {
        val companion = Modifier
        when (variant) {
            0 -> {
                // The body runs unless the change flags allow this slot to be skipped. Every
                // branch below uses the same check.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // The selection count fills the placeholder of the string resource, so the
                    // label follows the selection size. It still renders when the count is zero.
                    TextKt.Text_Nvy7gAk(
                        CharsKt.stringResource(
                            R.string.mail_delete_selected,
                            arrayOf<Any>(state.selection.size),
                            p2
                        ),
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
            1 -> {
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // While a send is in progress, a spinner replaces the send icon. Both are
                    // sized 18, so the button keeps its size when it switches.
                    if (state.sending) {
                        // Each branch opens a replace group with its own key, so switching between
                        // sending and idle swaps the content instead of reusing the other branch's
                        // slots. Each start is closed by the matching end before the branch
                        // returns.
                        p2.startReplaceGroup(2108299731)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(companion, 18.0f),
                            0L, 2.0f, 0L, 0, 0.0f, p2, 390, 58
                        )
                        TextKt.Text_Nvy7gAk(
                            `CallScreenKt$$ExternalSyntheticOutline0`.`m$1`(8.0f, R.string.mail_sending, p2, p2, companion),
                            null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                        )
                        p2.end(false)
                    } else {
                        p2.startReplaceGroup(2108508888)
                        IconKt.Icon_ww6aTOc_2(
                            ChangeList.getSend(), null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L,
                            p2, 432, 8
                        )
                        TextKt.Text_Nvy7gAk(
                            `CallScreenKt$$ExternalSyntheticOutline0`.`m$1`(8.0f, R.string.mail_send, p2, p2, companion),
                            null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                        )
                        p2.end(false)
                    }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            else -> {
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // Only the exact folder name "Sent" selects the sent-folder text. Every other
                    // folder gets the inbox text.
                    val text = CharsKt.stringResource(
                        if (state.folder == "Sent") R.string.mail_empty_sent else R.string.mail_empty_inbox,
                        p2
                    )
                    // Style and colour are read from the current theme here, so a theme change
                    // recomposes this text.
                    val bodyMedium = (p2.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    val onSurfaceVariant =
                        (p2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(
                        text, OffsetKt.padding_VpY3zN4(companion, 4.0f, 24.0f), onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, p2, 0, 0, 131064
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
    }
}

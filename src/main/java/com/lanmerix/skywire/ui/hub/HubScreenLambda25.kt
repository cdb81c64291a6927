/*
 * Composes a styled text label into the Composer passed as the first argument, choosing one of
 * three bodies by classId, and always returns Unit. Body 0 and the fallback read the second
 * argument as a changed bitmask and pass its low bits to shouldExecute. If allowed, they compose a
 * padded Text; otherwise they skip the group. The two differ only in the selected color (onPrimary
 * versus primary) and the vertical padding (8 versus 9 dp). Body 1 ignores the mask and always
 * composes.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.mail.VerifiedLine
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Composable bodies showing [text], highlighted when [selected]. Bodies picked by [classId]:
 * 0 and the fallback draw a padded label, 1 draws a [VerifiedLine].
 */
internal class HubScreenLambda25(
    private val selected: Boolean,
    private val text: String,
    private val classId: Int,
) : (Any?, Any?) -> Any? {

    /** Always selects the [VerifiedLine] body; [changed] is not used. */
    constructor(changed: Int, text: String, selected: Boolean) : this(selected, text, 1)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        when (classId) {
            0 -> {
                val changed = p2 as Int
                // The first argument is bit 0 of changed, and the second is true unless the low
                // two bits equal 0b10. For changed = 2 this passes 0 and false; for changed = 3 it
                // passes 1 and true.
                if (composer.shouldExecute(changed and 0b1, changed and 0b11 != 0b10)) { compose(composer) {
                    val labelLarge = MaterialTheme.typography.labelLarge
                    val color = if (this.selected) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    Text(
                        text = this.text,
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                        color = color,
                        style = labelLarge,
                    )
                } } else {
                    // Taken when shouldExecute returns false; skipToGroupEnd leaves the Text from
                    // the previous composition in place.
                    composer.skipToGroupEnd()
                }
            }
            // The second argument is never read.
            1 -> compose(composer) { VerifiedLine((this.selected), (this.text)) }
            else -> {
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 0b1, changed and 0b11 != 0b10)) { compose(composer) {
                    val labelLarge = MaterialTheme.typography.labelLarge
                    val color = if (this.selected) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    Text(
                        text = this.text,
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 9.dp),
                        color = color,
                        style = labelLarge,
                    )
                } } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The lambda type returns Any?, so every classId ends by returning Unit.
        return Unit
    }
}

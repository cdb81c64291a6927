/*
 * Packs three composable calls into one Function2, selected by kind, which the constructors set to
 * 0, 1 or 2. Each constructor stores its arguments in the shared slots value, subject, argument
 * and extra, and invoke casts them back to the types that kind implies.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.lanmerix.skywire.ui.mail.HeaderLine
import com.lanmerix.skywire.ui.wallet.SectionLabel
import com.lanmerix.skywire.ui.compose

class ChatHomeLambda30 : Function2<GapComposer, Int, Unit> {
    // 0: StartItem, 1: HeaderLine, 2: SectionLabel
    private val kind: Int
    /**
     * Holds the label for kind 1, the second StartItem argument for kind 0, and the changed flags
     * for kind 2.
     */
    private val value: Int
    /**
     * Holds the icon for kind 0, the title for kind 1 and the label text for kind 2. The cast in
     * invoke fails if this does not match kind.
     */
    private val subject: Any?
    private val argument: Any?
    private val extra: Int

    constructor(
        label: Int,
        title: String,
        text: String,
        changed: Int,
        defaults: Int
    ) {
        kind = 1
        value = label
        subject = title
        argument = text
        extra = defaults
    }

    constructor(
        icon: ImageVector,
        value: Int,
        extra: Int,
        onClick: () -> Unit,
        changed: Int
    ) {
        kind = 0
        subject = icon
        this.value = value
        this.extra = extra
        argument = onClick
    }

    /**
     * Unlike the other constructors, this one keeps changed, storing it in value so invoke can
     * pass it on.
     */
    constructor(
        text: String,
        modifier: Modifier,
        changed: Int,
        defaults: Int
    ) {
        kind = 2
        subject = text
        argument = modifier
        value = changed
        extra = defaults
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: GapComposer,
        changed: Int
    ) {
        when (kind) {
            0 -> {
                val icon = subject as ImageVector
                val onClick = argument as () -> Unit
                compose(composer) { StartItem(icon, value, extra, onClick) }
            }

            1 -> {
                val title = subject as String
                val text = argument as String
                // extra carries the defaults mask from the first constructor through to
                // HeaderLine.
                HeaderLine(value, title, text, composer, Updater.updateChangedFlags(1), extra)
            }

            else -> {
                val text = subject as String
                val modifier = argument as Modifier
                // value holds the stored changed flags, which are combined with bit 1 before
                // SectionLabel receives them.
                SectionLabel(text, modifier, composer, Updater.updateChangedFlags(1 or value), extra)
            }
        }
    }
}

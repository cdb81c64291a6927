/*
 * Shows one optional string as text: classId 0 wraps it in AddressCard, 2 shows it in small
 * monospace type with an empty string for null, and 1 and any other id show it as plain Text.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.text.font.FontFamily
import kotlin.jvm.functions.Function2
import com.lanmerix.skywire.ui.shouldExecute

class MailScreenLambda12 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val text: String?

    // Always builds the address card recomposition lambda (id 0); the id argument is ignored.
    constructor(text: String?, id: Int) {
        this.classId = 0
        this.text = text
    }

    /**
     * marker is never read; it only separates this signature from the two-argument one so id is
     * stored as classId.
     */
    constructor(text: String?, id: Int, marker: Byte) {
        this.classId = id
        this.text = text
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
           0 -> {
                // Branch 0 has no skip check and never reads p2, so AddressCard is composed on
                // each call.
                val composer = p1 as GapComposer
                compose(composer) { AddressCard(text) }
                return Unit
           }
           1 -> {
                val composer = p1 as GapComposer
                val dirty = p2 as Int
                // Content is skipped only when the two low bits of dirty are exactly 0x2.
                if (composer.shouldExecute(dirty and 0x1, (dirty and 0x3) != 0x2)) {
                    // text!! throws NullPointerException for a null text, so ids 1 and above 2
                    // need a non-null string, unlike id 2.
                    compose(composer) { Text(text!!) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
           }
           2 -> {
                val route = text
                val composer = p1 as GapComposer
                val dirty = p2 as Int
                if (composer.shouldExecute(dirty and 0x1, (dirty and 0x3) != 0x2)) {
                    compose(composer) { Text(route ?: "", style = MaterialTheme.typography.bodySmall
                            .copy(fontFamily = FontFamily.Monospace)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
           }
           else -> {
                val composer = p1 as GapComposer
                val dirty = p2 as Int
                if (composer.shouldExecute(dirty and 0x1, (dirty and 0x3) != 0x2)) {
                    compose(composer) { Text(text!!) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
           }
        }
    }
}

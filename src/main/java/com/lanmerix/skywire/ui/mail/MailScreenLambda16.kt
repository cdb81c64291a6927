/*
 * Turns a click into one view model call chosen by classId: enable (0), start an empty compose
 * (1), or set the draft's skynet flag to false (2) or true (any other id).
 */
package com.lanmerix.skywire.ui.mail

import kotlin.jvm.functions.Function0

class MailScreenLambda16(
    val model: MailViewModel,
    val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                model.setEnabled(true)
                return Unit
            }
            1 -> {
                model.compose("")
                return Unit
            }
            2 -> {
                // updateDraft is given a copy function, so only skynet changes and the other draft
                // fields keep their values.
                model.updateDraft { it.copy(skynet = false) }
                return Unit
            }
            else -> {
                model.updateDraft { it.copy(skynet = true) }
                return Unit
            }
        }
    }
}

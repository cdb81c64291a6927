/*
 * Passes a fixed folder name to onSelect: "INBOX" for classId 0 and "Sent" for any other id.
 */
package com.lanmerix.skywire.ui.mail


class MailScreenLambda17(
    val classId: Int,
    val onSelect: Function1<String, Unit>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                onSelect("INBOX")
                return Unit
            }
            else -> {
                onSelect("Sent")
                return Unit
            }
        }
    }
}

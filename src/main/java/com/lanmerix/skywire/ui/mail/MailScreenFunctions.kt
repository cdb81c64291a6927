/*
 * Bundles four single-argument mail-screen callbacks in one Function1 chosen by classId: case 0
 * returns a draft copy with arg0 added as a recipient, the rest are predicates on an id string.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary

class MailScreenFunctions(
    private val classId: Int,
    private val arg0: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {

            // Appends a recipient to the draft's "to" field
            0 -> {
                // Example: to "a@x, " trims to "a@x,", drops the comma and becomes "a@x, b@y"; an
                // empty field is filtered out, leaving "b@y".
                return (p1 as MailDraft).copy(
                    to = sequenceOf(
                        p1.to.trim().trimEnd(','),
                        arg0 as String
                    )
                        .filter { str -> str.isNotEmpty() }
                        .joinToString(", ")
                )
            }

            1 -> {
                return (arg0 as Set<*>).contains(p1 as String)
            }

            2 -> {
                return (p1 as String) == (arg0 as OpenMail).summary.id
            }

            else -> {
                return (p1 as String) == (arg0 as MailSummary).id
            }
        }
    }
}

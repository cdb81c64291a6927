/*
 * Invoking it calls whenTrue if condition is true, else whenFalse; every id value makes the same
 * choice.
 */
package com.lanmerix.skywire.ui.mail

class MailScreenLambda2(
    val condition: Boolean,
    val whenTrue: () -> Unit,
    val whenFalse: () -> Unit,
    val id: Int,
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> if (condition) whenTrue() else whenFalse()
            else -> if (condition) whenTrue() else whenFalse()
        }
    }
}

/*
 * Implements three mail-screen callbacks in one Function2 class, picked by classId and fed through
 * three untyped captured slots. Case 0 is a plain (name, phone) handler that saves an edited
 * contact. Cases 1 and 2 instead treat their two parameters as composer and change flags and emit
 * a Delete or Save text button. The secondary constructors fix which value lands in which slot:
 * the first passes classId through, the second always selects the Save branch with name in arg1
 * and phone in arg2.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanmerix.skywire.core.MailContact

class MailScreenComposeLambdas(
    private val classId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: MutableState<*>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val model = arg0 as MailViewModel
                val contact = arg1 as MailContact
                val name = p1 as String
                val phone = p2 as String
                @Suppress("UNCHECKED_CAST")
                val contactEdit = arg2 as MutableState<MailContact?>
                // Clearing the edit state before the save call closes the editor first; the
                // contact keeps its uid and first address, and first() throws if addresses is
                // empty.
                contactEdit.value = null
                model.saveContact(name, phone, contact.uid, contact.addresses.first())
                return Unit
            }

            1 -> {
                val model = arg0 as MailViewModel
                val contact = arg1 as MailContact
                val content: @Composable () -> Unit = {
                    val onClick = remember(model, contact) {
                        MailScreenLambda0(model, contact, arg2 as MutableState<Any?>)
                    }
                    TextButton(onClick = onClick as () -> Unit) {
                        Text("Delete")
                    }
                }
                runComposable(content, p1, p2)
                return Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val function = arg0 as (String, String) -> Unit
                val name = arg1 as MutableState<*>
                val content: @Composable () -> Unit = {
                    val onClick = remember(function) {
                        // Here arg2 holds the phone state (see the second constructor), so Save
                        // stays disabled until both phone and name contain non-whitespace text.
                        MailScreenLambda0(function, arg2 as MutableState<Any?>, name as MutableState<Any?>, 0)
                    }
                    TextButton(
                        onClick = onClick as () -> Unit,
                        enabled = (arg2.value as String).isNotBlank() &&
                                (name.value as String).isNotBlank()
                    ) {
                        Text("Save")
                    }
                }
                runComposable(content, p1, p2)
                return Unit
            }
        }
    }

    // Runs the composable block with the composer and change flags this lambda was invoked with
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(content: @Composable () -> Unit, composer: Any?, changed: Any?) {
        (content as (Any?, Any?) -> Any?).invoke(composer, changed)
    }

    constructor(model: MailViewModel, contact: MailContact, contactEdit: MutableState<MailContact?>, i: Int) : this(
        i, model, contact, contactEdit
    )

    /**
     * Maps to classId 2, served by the else branch, which every classId other than 0 and 1
     * reaches.
     */
    constructor(function: (String, String) -> Unit, phone: MutableState<String>, name: MutableState<String>) : this(
        2,
        function, name, phone
    )
}

/*
 * Gives null for every index, though items[i] is still read first.
 */
package com.lanmerix.skywire.ui.chat

private class ContactItemContentType(
    private val items: kotlin.collections.List<String>,
) : (kotlin.Int) -> kotlin.Any? {

    override fun invoke(i: kotlin.Int): kotlin.Any? = items[i].let { null }
}

/*
 * Keys each item by its contact key string from items.
 */
package com.lanmerix.skywire.ui.chat

private class ContactItemKey(
    private val items: kotlin.collections.List<String>,
) : (kotlin.Int) -> kotlin.Any {

    override fun invoke(i: kotlin.Int): kotlin.Any = items[i]
}

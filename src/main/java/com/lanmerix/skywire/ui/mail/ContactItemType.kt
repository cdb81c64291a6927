/*
 * Looks up the item at an index, yet always returns null.
 */
package com.lanmerix.skywire.ui.mail

internal class ContactItemType(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        this.items[index]
        return null
    }
}

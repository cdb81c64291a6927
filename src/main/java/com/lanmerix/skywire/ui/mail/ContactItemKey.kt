/*
 * Gives the key function's result for the item at an index.
 */
package com.lanmerix.skywire.ui.mail

internal class ContactItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return this.key(this.items[index])
    }
}

/*
 * Gives every grid index a null key, and an out-of-range index throws.
 */
package com.lanmerix.skywire.ui.hub

internal class HubScreenItemsKey(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}

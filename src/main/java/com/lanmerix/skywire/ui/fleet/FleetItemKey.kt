/*
 * Maps a lazy-list index to the key of its item.
 */
package com.lanmerix.skywire.ui.fleet

class FleetItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}

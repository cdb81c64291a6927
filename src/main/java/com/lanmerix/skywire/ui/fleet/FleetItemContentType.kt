package com.lanmerix.skywire.ui.fleet

// Every item shares the same (null) content type.
class FleetItemContentType(private val items: List<*>) : Function1<Int, Any?> {
    /**
     * Indexing still throws for an out-of-range index before returning null.
     */
    override fun invoke(index: Int): Any? { items[index]; return null }
}

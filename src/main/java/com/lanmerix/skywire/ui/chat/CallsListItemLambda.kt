package com.lanmerix.skywire.ui.chat

/** Content type of a call list row: none, after reading the row's item. */
class CallsListItemLambda(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (index) {
        else -> {
            // The index is still read, so an out-of-range index throws.
            items[index]
            null
        }
    }
}

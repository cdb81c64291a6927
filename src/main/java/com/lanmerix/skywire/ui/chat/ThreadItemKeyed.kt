package com.lanmerix.skywire.ui.chat

/** Maps a row index to the lazy-list key of the row at that index. */
class ThreadItemKeyed(private val key: (Any?) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    /**
     * An index past the list given at construction throws.
     */
    override operator fun invoke(it: Int): Any = key(items[it])
}

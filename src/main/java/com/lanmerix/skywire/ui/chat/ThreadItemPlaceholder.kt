package com.lanmerix.skywire.ui.chat

/** Content type of a thread row: none is set. */
class ThreadItemPlaceholder(private val items: List<Any>) : (Int) -> Any? {
    override operator fun invoke(it: Int): Any? {
        // The lookup still throws on an out-of-range index; every row gets a null content type.
        items[it]
        return null
    }
}

package com.lanmerix.skywire.ui.mail

/**
 * Returned keys must be unique across items, as lazy lists require.
 */
class FolderItemKey(private val key: (InboxRow) -> Any, private val items:List<InboxRow>) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        val row = items[p1]
        return key.invoke(row)
    }
}

package com.lanmerix.skywire.ui.wallet

import kotlin.collections.IndexedValue

// Lazy list key for the address at the given position.
internal class AddressSheetKey(
    private val key: (IndexedValue<String>) -> Any,
    private val items: ArrayList<IndexedValue<String>>
) : (Int) -> Any? {
  /**
   * Key comes from the element, not the row index.
   */
  override fun invoke(index: Int): Any = key(items[index])
}

package com.lanmerix.skywire.ui.wallet

import kotlin.collections.IndexedValue

// All address rows share the default (null) content type.
internal class AddressSheetContentType(
    private val items: ArrayList<IndexedValue<String>>
) : (Int) -> Any? {
  /**
   * Indexing still throws out of range; every row returns null.
   */
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}

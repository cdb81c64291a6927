/*
 * Adapts a listing into a composable lambda: invoking it composes ProductStateBadge for that
 * listing through compose, and every kind value leads to the same call.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.api.DexListing
import kotlin.jvm.functions.Function2

class ProductStateBadgeContent(
    private val listing: DexListing,
    changedFlags: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) =
      when (kind) {
        0 -> compose(composer) { ProductStateBadge(listing) }
        else -> compose(composer) { ProductStateBadge(listing) }
      }
}

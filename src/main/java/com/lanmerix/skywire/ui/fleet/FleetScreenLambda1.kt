/*
 * Holds one FleetUiState and redraws a part of the fleet screen from it through compose each time
 * it is called with a Composer, with kind choosing the part.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

/** Recomposition restart for the visors footer (kinds 0 and 1) or the core-not-ready note. */
internal class FleetScreenLambda1(
    private val state: FleetUiState,
    changed: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, changed: Int) {
    // Any kind other than 0 or 1 falls through to the core note, so a new part needs its own
    // branch above else.
    when (kind) {
      0 -> compose(composer) { VisorsFooter(state) }
      1 -> compose(composer) { VisorsFooter(state) }
      else -> compose(composer) { CoreNotReadyNote(state) }
    }
  }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags

/** Recomposition restart for the visors footer (kinds 0 and 1) or the core-not-ready note. */
internal class FleetScreenLambda1(
    private val state: FleetUiState,
    changed: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
  /**
   * The incoming changed flags are ignored. Passing 1 sets only the force bit, so the restart
   * always recomposes. Kinds 0 and 1 call the same footer.
   */
  public override fun invoke(composer: Composer, changed: Int) {
    when (kind) {
      0 -> VisorsFooter(state, composer, updateChangedFlags(1))
      1 -> VisorsFooter(state, composer, updateChangedFlags(1))
      else -> CoreNotReadyNote(state, composer, updateChangedFlags(1))
    }
  }
}

/*
 * Sets the captured string as the accessibility content description of a semantics receiver; a
 * null string gives an empty description.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

public class HubScreenKtExternalSyntheticLambda18(
    public val `f$0`: String?,
    public val `$r8$classId`: Int,
) : Function1<Any?, Any?> {

  // Both variants set the captured text as the content description.
  public override operator fun invoke(p1: Any?): Any? {
    // Any other argument type fails this cast.
    val receiver = p1 as SemanticsPropertyReceiver
    when (`$r8$classId`) {
      0 -> {
        // Both ids behave the same way here.
        receiver.contentDescription = `f$0`.orEmpty()
        return Unit
      }
      else -> {
        receiver.contentDescription = `f$0`.orEmpty()
        return Unit
      }
    }
  }
}

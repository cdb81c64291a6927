/*
 * Holds one shared composable lambda, built once with selector 6, a false tracked flag and key
 * 1306240493.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$ChatScreenKt` {
  @JvmField
  public val `lambda$1306240493`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(6), false, 1306240493)
}

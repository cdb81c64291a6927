/*
 * Holds one shared composable lambda, built once from the byte-taking lambda class with selector
 * 23, tracked false and key 1107375933.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$MediaViewsKt` {
  @JvmField
  public val `lambda$1107375933`: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(23, 0.toByte()), false,
      1107375933)
}

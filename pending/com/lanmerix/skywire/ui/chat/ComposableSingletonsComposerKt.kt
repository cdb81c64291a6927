/*
 * Holds three shared composable lambdas on one object. Each is built once from the byte-taking
 * lambda class with selector 15, 16 or 17, a zero byte, tracked set to false, and a negative key.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$ComposerKt` {
  @JvmField
  public val `_lambda$_1388325483`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(15, 0.toByte()), false, -1388325483)

  @JvmField
  public val `_lambda$_145536171`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(16, 0.toByte()), false, -145536171)

  @JvmField
  public val `_lambda$_552626190`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(17, 0.toByte()), false, -552626190)
}

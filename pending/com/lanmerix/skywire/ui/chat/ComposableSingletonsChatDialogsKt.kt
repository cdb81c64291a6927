/*
 * Holds seven composable lambdas as fields of a Kotlin object, so each is built once when the
 * object initializes and every reader gets that same instance. Each wraps one of two lambda
 * classes given a selector number and passes false as the tracked flag. Its key is the integer in
 * its field name, negative where the name starts with an underscore.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$ChatDialogsKt` {
  @JvmField
  public val `lambda$782322540`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(1), false, 782322540)

  @JvmField
  public val `_lambda$_1308496208`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(2), false, -1308496208)

  /**
   * Uses the byte-taking lambda class with selector 1 and a zero byte, unlike the fields above it.
   */
  @JvmField
  public val `lambda$2123480496`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(1, 0.toByte()), false, 2123480496)

  @JvmField
  public val `_lambda$_825246599`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(3), false, -825246599)

  @JvmField
  public val `lambda$2061027859`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(4), false, 2061027859)

  @JvmField
  public val `_lambda$_19555819`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(5), false, -19555819)

  @JvmField
  public val `lambda$557387418`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(2, 0.toByte()), false, 557387418)
}

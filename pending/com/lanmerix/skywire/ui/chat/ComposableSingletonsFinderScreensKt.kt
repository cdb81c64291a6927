/*
 * Provides eight shared composable lambdas on one object, mixing both lambda classes: the
 * byte-taking one with selectors 18 to 20 and the other with 14 to 18. All are constructed
 * together when the object initializes, with tracked set to false and a key that matches the field
 * name.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$FinderScreensKt` {
  @JvmField
  public val `lambda$1962723618`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(18, 0.toByte()), false, 1962723618)

  @JvmField
  public val `_lambda$_928019393`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(14), false, -928019393)

  @JvmField
  public val `lambda$1091496246`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(15), false, 1091496246)

  @JvmField
  public val `lambda$312563012`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(19, 0.toByte()), false, 312563012)

  @JvmField
  public val `lambda$351796912`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(16), false, 351796912)

  @JvmField
  public val `lambda$573093223`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(17), false, 573093223)

  /**
   * Like every byte-taking call here, the second argument is a zero byte. The key -812642365
   * follows the rule that a leading underscore means negative.
   */
  @JvmField
  public val `_lambda$_812642365`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(20, 0.toByte()), false, -812642365)

  @JvmField
  public val `_lambda$_1578938444`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(18), false, -1578938444)
}

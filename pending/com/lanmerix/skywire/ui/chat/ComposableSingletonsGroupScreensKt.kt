/*
 * Stores twelve shared composable lambdas on one object, created together at initialization with
 * tracked set to false and keys copied from their field names. Two use the byte-taking lambda
 * class, with selectors 21 and 22. The other ten use the second class with selectors 19 through
 * 28, which are not assigned in field order.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$GroupScreensKt` {
  @JvmField
  public val `lambda$2068057974`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(21, 0.toByte()), false, 2068057974)

  @JvmField
  public val `lambda$736688877`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(22, 0.toByte()), false, 736688877)

  /**
   * Selector 23 sits here while the last field takes 22. What a field receives depends only on the
   * number passed, never on where the field sits.
   */
  @JvmField
  public val `_lambda$_1934792853`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(23), false, -1934792853)

  @JvmField
  public val `lambda$1662593706`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(24), false, 1662593706)

  @JvmField
  public val `lambda$2027032460`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(25), false, 2027032460)

  @JvmField
  public val `_lambda$_149688947`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(26), false, -149688947)

  @JvmField
  public val `lambda$1919302440`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(27), false, 1919302440)

  @JvmField
  public val `_lambda$_1173761485`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(28), false, -1173761485)

  @JvmField
  public val `_lambda$_106313110`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(19), false, -106313110)

  /**
   * The layout differs from the other fields, but the construction is the same: selector 20,
   * tracked false, key 2066670056.
   */
  @JvmField
  public val `lambda$2066670056`: ComposableLambdaImpl
      = ComposableLambdaImpl(`ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(20),
      false, 2066670056)

  @JvmField
  public val `lambda$658459305`: ComposableLambdaImpl
      = ComposableLambdaImpl(`ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(21),
      false, 658459305)

  @JvmField
  public val `lambda$1659940369`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(22), false, 1659940369)
}

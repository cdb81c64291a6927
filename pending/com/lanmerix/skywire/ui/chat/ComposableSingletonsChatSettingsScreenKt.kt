/*
 * Keeps seven composable lambdas on one object, all wrapping the same lambda class. Their
 * selectors are 7 through 13 in field order. Each is constructed once when the object initializes,
 * with tracked set to false.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$ChatSettingsScreenKt` {
  /**
   * The key repeats the number in the field name, with its sign: the leading underscore in
   * _lambda$_1375515244 becomes key -1375515244.
   */
  @JvmField
  public val `_lambda$_1375515244`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(7), false, -1375515244)

  @JvmField
  public val `lambda$2035976639`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(8), false, 2035976639)

  @JvmField
  public val `lambda$817701670`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(9), false, 817701670)

  @JvmField
  public val `_lambda$_711226850`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(10), false, -711226850)

  @JvmField
  public val `_lambda$_465318541`: ComposableLambdaImpl =
      ComposableLambdaImpl(`ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(11),
      false, -465318541)

  @JvmField
  public val `lambda$2086365203`: ComposableLambdaImpl =
      ComposableLambdaImpl(`ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(12),
      false, 2086365203)

  @JvmField
  public val `_lambda$_189086454`: ComposableLambdaImpl =
      ComposableLambdaImpl(`ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(13),
      false, -189086454)
}

/*
 * Exposes thirteen prebuilt composable lambdas as public fields of one object. The object
 * initializer constructs all of them together, and @JvmField lets other code read each field
 * directly, with no getter. Every field pairs a lambda class and a selector number with a fixed
 * key and a false tracked flag.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

object `ComposableSingletons$ChatHomeKt` {
  /**
   * Selectors for the byte-taking lambda class run from 3 through 14 here, but not in field order.
   * Across all these objects each selector appears only once for each lambda class, so a new field
   * must take a number not yet used.
   */
  @JvmField
  public val `_lambda$_450881557`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(7, 0.toByte()), false, -450881557)

  @JvmField
  public val `lambda$846511781`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(10, 0.toByte()), false, 846511781)

  @JvmField
  public val `_lambda$_562109746`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(11, 0.toByte()), false, -562109746)

  @JvmField
  public val `_lambda$_816538159`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(12, 0.toByte()), false, -816538159)

  @JvmField
  public val `lambda$1088843909`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(13, 0.toByte()), false, 1088843909)

  @JvmField
  public val `lambda$1396274888`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(14, 0.toByte()), false, 1396274888)

  @JvmField
  public val `_lambda$_658173882`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(3, 0.toByte()), false, -658173882)

  @JvmField
  public val `_lambda$_350742903`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(4, 0.toByte()), false, -350742903)

  @JvmField
  public val `_lambda$_1865311034`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(5, 0.toByte()), false, -1865311034)

  @JvmField
  public val `_lambda$_275741125`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(6, 0.toByte()), false, -275741125)

  /**
   * The only field here that uses the other lambda class, with selector 0. That class takes no
   * byte argument.
   */
  @JvmField
  public val `lambda$398783534`: ComposableLambdaImpl = ComposableLambdaImpl(
    `ComposableSingletons$ChatHomeKt$$ExternalSyntheticLambda2`(0), false, 398783534)

  @JvmField
  public val `lambda$182237388`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(8, 0.toByte()), false, 182237388)

  @JvmField
  public val `lambda$1674002997`: ComposableLambdaImpl = ComposableLambdaImpl(
    ChatSettingsScreenLambda12(9, 0.toByte()), false, 1674002997)
}

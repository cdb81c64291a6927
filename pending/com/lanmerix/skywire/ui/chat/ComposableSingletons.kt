/*
 * Holds one ComposableLambdaImpl per piece of fixed content. Each is built once, when the object
 * is first used, so every reader shares the same instance. Each instance wraps a body picked by a
 * leading integer from ChatSettingsScreenLambda12,
 * GroupScreensLambda21,
 * ComposableSingletonsThreadScreenKtExternalSyntheticLambda5 or
 * ComposableSingletonsChatHomeKtExternalSyntheticLambda2. It also passes false and a key equal to
 * the number in the field name, where Negative stands for a minus sign.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl

/**
 * Composable singletons in PeopleScreens.kt.
 */
object ComposableSingletonsPeopleScreensKt {
  /**
   * Indices 24 to 28 of ChatSettingsScreenLambda12 are used in order here, and
   * 29 further down, each paired with a zero byte.
   */
  val lambda1962749675: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(24, 0.toByte()), false, 1962749675)

  val lambdaNegative487209018: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(25, 0.toByte()), false, -487209018)

  val lambdaNegative1900525820: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(26, 0.toByte()), false, -1900525820)

  val lambdaNegative1210535493: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(27, 0.toByte()), false, -1210535493)

  val lambda1393417114: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(28, 0.toByte()), false, 1393417114)

  /**
   * Classes 1 to 11 of ComposableSingletonsThreadScreenKtExternalSyntheticLambda5 each draw one
   * label, here chat_save_name. Editing a case there changes what the matching field here shows.
   */
  val lambda687959231: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(1), false, 687959231)

  val lambda1354991974: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(2), false, 1354991974)

  val lambda305619973: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(3), false, 305619973)

  /**
   * Class 4 draws chat_remove_from_contacts in the theme's error colour, unlike the plain labels
   * around it.
   */
  val lambdaNegative902926761: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(4), false, -902926761)

  val lambdaNegative233513554: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(5), false, -233513554)

  val lambda914528597: ComposableLambdaImpl =
      ComposableLambdaImpl(ChatSettingsScreenLambda12(29, 0.toByte()), false, 914528597)

  val lambda198450043: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(6), false, 198450043)

  val lambda982321041: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(7), false, 982321041)

  /**
   * Indices 1 and 2 of GroupScreensLambda21 are used here, while indices 3 to 7
   * are used by ComposableSingletonsThreadScreenKt.
   */
  val lambda1128700812: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(1, 0.toByte()), false, 1128700812)

  val lambdaNegative1374714069: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(8), false, -1374714069)

  val lambda1261074133: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(2, 0.toByte()), false, 1261074133)

  val lambdaNegative782918997: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(9), false, -782918997)

  val lambda2014784557: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(10), false, 2014784557)

  val lambdaNegative1944727553: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(11), false, -1944727553)

  /**
   * Takes index 29 from ComposableSingletonsChatHomeKtExternalSyntheticLambda2, a class no other
   * field here uses.
   */
  val lambda1909081720: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsChatHomeKtExternalSyntheticLambda2(29), false, 1909081720)
}

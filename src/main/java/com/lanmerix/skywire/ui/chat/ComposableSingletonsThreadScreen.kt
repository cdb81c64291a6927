/*
 * Holds the shared ComposableLambdaImpl instances for the thread screen, built once in the same
 * way as ComposableSingletonsPeopleScreensKt: a body picked by number, false, and a key matching
 * the field name.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import com.lanmerix.skywire.ui.compose

/**
 * Composable singletons in ThreadScreen.kt.
 */
object ComposableSingletonsThreadScreenKt {
  val lambdaNegative767097661: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(3, 0.toByte()), false, -767097661)

  val lambdaNegative990252486: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(5, 0.toByte()), false, -990252486)

  val lambdaNegative262361048: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(6, 0.toByte()), false, -262361048)

  val lambdaNegative748111229: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(7, 0.toByte()), false, -748111229)

  /**
   * Class 0 draws the icon from Icons.Filled.MoreVert, labelled with the chat_actions
   * string.
   */
  val lambda1242694799: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(0), false, 1242694799)

  /**
   * Class 13 draws the full-width chat_loading_earlier text in the bodySmall style.
   */
  val lambda914721861: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(13), false, 914721861)

  val lambdaNegative1309944079: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(14), false, -1309944079)

  val lambda1243645836: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(15), false, 1243645836)

  /**
   * Class 16 has no case of its own, so it reaches the fallback branch and shows chat_block in the
   * error colour.
   */
  val lambda858765720: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(16), false, 858765720)

  /**
   * Class 12 shows chat_accept as plain text.
   */
  val lambda740690561: ComposableLambdaImpl =
      ComposableLambdaImpl(ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(12), false, 740690561)

  /**
   * Index 4 of GroupScreensLambda21 is placed last, after indices 3, 5, 6 and 7
   * above.
   */
  val lambdaNegative603252645: ComposableLambdaImpl =
      ComposableLambdaImpl(GroupScreensLambda21(4, 0.toByte()), false, -603252645)
}

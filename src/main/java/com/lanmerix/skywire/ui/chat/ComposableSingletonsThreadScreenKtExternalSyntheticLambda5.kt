@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Draws one fixed piece of chat UI per instance, and classId picks the branch of the when in
 * invoke. Every branch treats p1 as the GapComposer and p2 as the Int change flags, and never
 * reads p0. A branch first asks the composer whether it must run. If so, it emits content;
 * otherwise it calls skipToGroupEnd. Class 0 draws an icon and every other class draws a Text
 * holding one string resource; classes 4 and 13 and the fallback also read colours or type from
 * the theme. An instance keeps no state besides classId, which lets the singleton objects share
 * one instance per label.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.Modifier
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Typography
import com.lanmerix.skywire.ui.GapComposer

import com.lanmerix.skywire.R

import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

/**
 * Shared composable content for the chat screens; [classId] selects which one is drawn.
 */
public class ComposableSingletonsThreadScreenKtExternalSyntheticLambda5(
  val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Runs one pass of the chosen content. Callers must pass a GapComposer as p1 and an Int as p2,
   * because the casts throw ClassCastException for anything else. Only classIds 0 to 15 have their
   * own branch; any other value, such as 16 or -1, takes the else branch and draws the block
   * label.
   */
  public override operator fun invoke(
    p0: Any?,
    p1: Any?,
    p2: Any?,
  ): Any? = when {
      // Class 0 draws the icon from Icons.Filled.MoreVert and uses the chat_actions string
      // as its description. It is wrapped by ComposableSingletonsThreadScreenKt.lambda1242694799.
      classId == 0 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        // The first argument is bit 0 of dirty. The second is false only when bit 0 is clear and
        // bit 4 is set. For example, dirty = 16 gives 16 and 0x11 = 16, so false, while dirty = 17
        // gives 17 and dirty = 0 gives 0, both true. Every branch below repeats this same test on
        // the same bits.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Icon(Icons.Filled.MoreVert, stringResource(R.string.chat_actions)) }
        } else {
          // Taken when shouldExecute returns false. The composer keeps what this group emitted
          // before, and this pass emits nothing new for it.
          composer.skipToGroupEnd()
        }
      }
      // Class 1 shows chat_save_name and is wrapped by
      // ComposableSingletonsPeopleScreensKt.lambda687959231.
      classId == 1 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          // In the plain-text branches (classes 1 to 3, 5 to 12, 14 and 15) only the string
          // changes. Each passes nulls and zeros for the other slots, then the composer, 0, 0 and
          // 262142. A new plain label can copy this call and swap only the resource id.
          compose(composer) { Text(stringResource(R.string.chat_save_name)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 2 shows chat_change_avatar and is wrapped by lambda1354991974 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 2 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_change_avatar)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 3 shows chat_remove_avatar and is wrapped by lambda305619973 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 3 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_remove_avatar)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 4 shows chat_remove_from_contacts in the error colour of the current ColorScheme.
      // The colour is read with consume from LocalColorScheme on each run, so the label follows
      // whichever scheme is provided above it. This call passes 262138 as its last number where
      // the plain labels pass 262142, and the fallback branch does the same.
      classId == 4 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_remove_from_contacts), color = MaterialTheme.colorScheme.error) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 5 shows chat_save_to_contacts and is wrapped by lambdaNegative233513554 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 5 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_save_to_contacts)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 6 shows chat_try_again and is wrapped by lambda198450043 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 6 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_try_again)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 7 shows chat_choose_picture and is wrapped by lambda982321041 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 7 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_choose_picture)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 8 shows chat_save_contact and is wrapped by lambdaNegative1374714069 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 8 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_save_contact)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 9 shows chat_save and is wrapped by lambdaNegative782918997 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 9 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_save)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 10 shows chat_change_picture and is wrapped by lambda2014784557 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 10 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_change_picture)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 11 shows chat_remove_picture and is wrapped by lambdaNegative1944727553 in
      // ComposableSingletonsPeopleScreensKt.
      classId == 11 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_remove_picture)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 12 shows chat_accept and is wrapped by lambda740690561 in
      // ComposableSingletonsThreadScreenKt.
      classId == 12 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_accept)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 13 shows chat_loading_earlier across the full width with padding of 12. It uses the
      // scheme's onSurfaceVariant colour and the bodySmall style from LocalTypography. It is the
      // only branch that passes a modifier and a style, and it passes 48 and 131064 where the
      // plain labels pass 0 and 262142. It is wrapped by
      // ComposableSingletonsThreadScreenKt.lambda914721861.
      classId == 13 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_loading_earlier), modifier = Modifier.fillMaxWidth().padding(12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 14 shows chat_retry and is wrapped by lambdaNegative1309944079 in
      // ComposableSingletonsThreadScreenKt.
      classId == 14 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_retry)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Class 15 shows chat_send_anyway and is wrapped by lambda1243645836 in
      // ComposableSingletonsThreadScreenKt.
      classId == 15 -> {
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          compose(composer) { Text(stringResource(R.string.chat_send_anyway)) }
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        // Reached for every classId not matched above. lambda858765720 in
        // ComposableSingletonsThreadScreenKt passes 16 and lands here, so adding a case for 16
        // above would change that field's label.
        val composer: GapComposer = p1 as GapComposer
        val dirty: Int = p2 as Int
        if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
          // Shows chat_block in the scheme's error colour and passes 262138, built the same way as
          // class 4.
          compose(composer) { Text(stringResource(R.string.chat_block), color = MaterialTheme.colorScheme.error) }
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
}

/*
 * Bundles three unrelated composable bodies behind one Function2<Composer, Int, Unit>. Each public
 * constructor fixes kind to 0, 1 or 2 and packs its arguments into the shared slots primary, flag,
 * secondary, tertiary and number. invoke then casts those slots back according to kind. Kind 0
 * calls DexBanner, kind 1 calls RoundVideo, and any other kind builds a dropdown menu item. Each
 * constructor lays out the slots differently, so any change to a constructor's argument order must
 * be mirrored in the matching branch, or the casts fail at run time.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.ui.chat.ChatViewModel
import com.lanmerix.skywire.ui.chat.RoundVideo
import com.lanmerix.skywire.ui.chat.ThreadScreenMenuLabel
import kotlin.jvm.functions.Function2
import com.lanmerix.skywire.ui.shouldExecute

@Suppress("UNCHECKED_CAST")
class DexBannerOrVideoOrMenuContent private constructor(
    private val kind: Int,
    private val primary: Any?,
    private val flag: Boolean,
    private val secondary: Any?,
    private val tertiary: Any?,
    private val number: Int,
) : Function2<Composer, Int, Unit> {

  /**
   * Kind 0: text goes to primary, secondaryText to secondary and action to tertiary; number is
   * passed through unchanged.
   */
  constructor(
      text: String,
      flag: Boolean,
      secondaryText: String,
      action: () -> Unit,
      changedFlags: Int,
      number: Int,
  ) : this(0, text, flag, secondaryText, action, number)

  /**
   * Kind 1: model goes to primary, message to secondary, file to tertiary, playing to flag, and
   * changed to number.
   */
  constructor(
      model: ChatViewModel,
      message: ChatMessage,
      file: ChatFile,
      playing: Boolean,
      changed: Int,
  ) : this(1, model, playing, message, file, changed)

  /**
   * Kind 2: expanded goes to primary, icon to secondary, onClick to tertiary, enabled to flag, and
   * labelRes to number.
   */
  constructor(
      labelRes: Int,
      expanded: MutableState<Boolean>,
      icon: ImageVector,
      onClick: () -> Unit,
      enabled: Boolean,
  ) : this(2, expanded, enabled, icon, onClick, labelRes)

  /**
   * Only the menu branch consults the caller's changed bits; the other two branches pass a fixed
   * value or the stored number instead.
   */
  override fun invoke(composer: Composer, changed: Int) {
    when (kind) {
      0 -> DexBannerInner(composer)
      1 -> VideoContent(composer)
      else -> MyDexMenuContent(composer, changed)
    }
  }

  private fun DexBannerInner(composer: Composer) {
    DexBanner(primary as String, flag, secondary as String, tertiary as () -> Unit, composer, updateChangedFlags(49), number)
  }

  private fun VideoContent(composer: Composer) {
    // number has its low bit set before it goes through updateChangedFlags; for example, a stored
    // 6 becomes 7.
    RoundVideo(primary as ChatViewModel, secondary as ChatMessage, tertiary as ChatFile, flag, composer, updateChangedFlags(number or 1))
  }

  // Dropdown menu entry that closes the menu before running its action.
  private fun MyDexMenuContent(composer: Composer, changed: Int) {
    val onClick = tertiary as () -> Unit
    val expanded = primary as MutableState<Boolean>
    val icon = secondary as ImageVector
    // The body runs only when shouldExecute allows it, given bit 0 and whether the two low bits
    // equal 2; otherwise the previous output of the group is kept.
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
      val enabled = flag
      // The label is wrapped in a remembered composable lambda under a fixed key, built from
      // labelRes and enabled.
      val text = rememberComposableLambda(269312947, ThreadScreenMenuLabel(number, enabled), composer)
      // The click handler is rebuilt when onClick differs from the last composition or nothing is
      // stored yet, so the item never runs an outdated onClick.
      val onClickChanged = composer.changed(onClick)
      var onItemClick: Any? = composer.rememberedValue()
      if (onClickChanged || onItemClick === Composer.Empty) {
        // Closing the menu comes first, so expanded is already false even if onClick throws.
        onItemClick = {
          expanded.value = false
          onClick()
        }
        composer.updateRememberedValue(onItemClick)
      }
      // The leading icon is also a remembered composable lambda under its own fixed key, built
      // from icon and enabled.
      DropdownMenuItem(
          text,
          onItemClick as () -> Unit,
          null,
          rememberComposableLambda(1071947638, DexScreenMenuIcon(icon, enabled, 4), composer),
          false,
          null,
          null,
          composer,
          3078,
          500,
      )
    } else {
      composer.skipToGroupEnd()
    }
  }
}

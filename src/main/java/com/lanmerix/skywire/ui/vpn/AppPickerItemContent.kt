/*
 * Builds one row of an indexed list of installed apps: it reads the app at the index, checks its
 * package name against the shared chosen set, and passes AppRow the app, that flag and a
 * remembered AppPickerToggle callback.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.core.InstalledApp
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

class AppPickerItemContent(val items :ArrayList<InstalledApp> , val chosenDelegate :MutableState<Set<String>> ): Function4<LazyItemScope , Int , GapComposer , Int , Unit> {
  override fun invoke (`$this$itemsIndexed`:LazyItemScope , `index`:Int , `$composer`:GapComposer , `$changed`:Int ) {
    var `$dirty` = `$changed`
    // If the caller left these bits zero, the composer decides: 0x4 marks the scope changed and
    // 0x2 unchanged, while the index below uses 0x20 and 0x10.
    if ((`$changed` and 0x6) == 0) {
      `$dirty` = `$changed` or if (`$composer`.changed(`$this$itemsIndexed`)) 0x4 else 0x2
    }
    if ((`$changed` and 0x30) == 0) {
      `$dirty` = `$dirty` or if (`$composer`.changed(index)) 0x20 else 0x10
    }
    // The 0x93 mask equals 0x92 when the scope and the index both read unchanged; that result and
    // bit 0x1 go to shouldExecute.
    if (`$composer`.shouldExecute(`$dirty` and 0x1, (`$dirty` and 0x93) != 0x92)) {
      val app = items[index]
      `$composer`.startReplaceGroup(5503792)
      val `chose$delegate` = chosenDelegate
      val pkg = app.packageName
      val on = `chose$delegate`.value
      val p0 = on.contains(pkg)
          val p0_1 = `$composer`.changed(`chose$delegate`) or
              `$composer`.changed(p0) or
              `$composer`.changedInstance(app)
          var rememberedValue = `$composer`.rememberedValue()
      // The callback is rebuilt only when the state holder, the flag or the app changed, or when
      // nothing is stored yet.
      if (p0_1 || rememberedValue === Composer.Empty) {
        rememberedValue = AppPickerToggle(p0, app, `chose$delegate`)
        `$composer`.updateRememberedValue(rememberedValue)
      }
      @Suppress("UNCHECKED_CAST")
      compose(`$composer`) { AppRow(app, p0, rememberedValue as () -> Unit) }
      `$composer`.end(false)
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}

package com.lanmerix.skywire.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

// D8/R8 synthetic: SecureWindow's effect (kind 9). It marks the window FLAG_SECURE while the app
// lock holds and hands back the cleanup that clears it.
class `NavController$$ExternalSyntheticLambda3`(
    @JvmField val kind: Int,
    @JvmField val context: Context,
    @JvmField val lockHeld: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        val window = (c as? Activity)?.window
        if (lockHeld.value) window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        return `SecureWindowKt$SecureWindow$lambda$2$0$$inlined$onDispose$1`(lockHeld, window)
    }
}

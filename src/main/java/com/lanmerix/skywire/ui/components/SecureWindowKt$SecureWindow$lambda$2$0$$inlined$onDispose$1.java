/*
 * Cleanup result for a DisposableEffect: when the effect leaves composition, it reads the captured
 * boolean state and clears flag 8192 on the captured window only if that state is false.
 */
package com.lanmerix.skywire.ui.components;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class SecureWindowKt$SecureWindow$lambda$2$0$$inlined$onDispose$1 implements DisposableEffectResult {
    /**
     * The state is read at dispose time rather than captured as a plain boolean, so the decision
     * uses the latest value, not the value at setup.
     */
    public final MutableState<Boolean> $lockHeld$inlined;
    public final Window $window$inlined;

    public SecureWindowKt$SecureWindow$lambda$2$0$$inlined$onDispose$1(MutableState<Boolean> mutableState, Window window) {
        this.$lockHeld$inlined = mutableState;
        this.$window$inlined = window;
    }

    // Drops FLAG_SECURE (8192) unless the app lock still requires it
    @Override
    public final void dispose() {
        if (((Boolean) this.$lockHeld$inlined.getValue()).booleanValue()) {
            return;
        }
        Window window = this.$window$inlined;
        // When there is no window, there is nothing to clear, so dispose does nothing.
        if (window != null) {
            window.clearFlags(8192);
        }
    }
}

/*
 * Composable that reads the app_lock_enabled preference as state and installs a disposable effect
 * built from the current context and a live-updated copy of that flag. Remembered values are
 * rebuilt only when their inputs change, and the restart group lets Compose rerun the function on
 * its own.
 */
package com.lanmerix.skywire.ui.components;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.lanmerix.skywire.core.AppPreferences;
import com.lanmerix.skywire.ui.home.HomeScreenKt$$ExternalSyntheticLambda0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SecureWindowKt {
    public static final void SecureWindow(int changedFlags, Composer composer) {
        composer.startRestartGroup(-1431777403);
        // Skips the body when there are no changed flags and the composer allows skipping; the
        // group end is then skipped as well.
        if (composer.shouldExecute(changedFlags != 0, changedFlags & 1)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            boolean changed = composer.changed(context);
            Object rememberedValue = composer.rememberedValue();
            Object obj = Composer.Companion.getEmpty();
            // One AppPreferences is kept per context, and a new one is made when the context
            // instance changes.
            if (changed || rememberedValue == obj) {
                rememberedValue = new AppPreferences(context);
                composer.updateRememberedValue(rememberedValue);
            }
            // The initial value TRUE means the lock counts as enabled until the preference first
            // emits, so the first frames lean toward the locked state.
            boolean booleanValue = ((Boolean) SnapshotStateKt.collectAsState(((AppPreferences) rememberedValue).boolean_("app_lock_enabled", false), Boolean.TRUE, null, composer, 48, 2).getValue()).booleanValue();
            // rememberUpdatedState keeps one state object whose value tracks the latest flag, so a
            // long-lived effect can read the current value without restarting.
            MutableState rememberUpdatedState = (MutableState) SnapshotStateKt.rememberUpdatedState(Boolean.valueOf(booleanValue), composer, 0);
            boolean changedInstance = composer.changedInstance(context) | composer.changed(rememberUpdatedState);
            Object rememberedValue2 = composer.rememberedValue();
            // The effect factory is rebuilt only when the context or the state object changes.
            if (changedInstance || rememberedValue2 == obj) {
                rememberedValue2 = new NavController$$ExternalSyntheticLambda3(9, context, rememberUpdatedState);
                composer.updateRememberedValue(rememberedValue2);
            }
            // The Unit key makes the effect run once on entering composition and dispose on
            // leaving; a rebuilt factory does not restart it.
            EffectsKt.DisposableEffect(Unit.INSTANCE, (Function1) rememberedValue2, composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        // A non-null scope means the function can be recomposed on its own, so a restart callback
        // built with the same changedFlags is registered on it.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new HomeScreenKt$$ExternalSyntheticLambda0(changedFlags, 5));
        }
    }
}

/*
 * Runs one of two composable bodies, chosen by the integer stored at construction. Kind 26 draws
 * SkywireApp, and any other kind passes lambda$380624018 as the content of SkywireTheme. Either
 * body runs only when the composer allows it; otherwise the whole group is skipped.
 */
package com.lanmerix.skywire;

import androidx.compose.runtime.Composer;

import com.lanmerix.skywire.ui.SkywireAppKt;
import com.lanmerix.skywire.ui.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// D8/R8 synthetic: the content lambdas of MainActivity, picked by kind.
public final class SaversKt$$ExternalSyntheticLambda3 implements Function2 {
    public final int f$0;

    public SaversKt$$ExternalSyntheticLambda3(int kind) {
        this.f$0 = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Integer) p2).intValue();
        // When the low two bits equal 2, the caller reports no change, so the composer may skip
        // this body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (this.f$0 == 26) {
                // The app's root under the theme.
                SkywireAppKt.SkywireApp(composer, 0);
            } else {
                ThemeKt.SkywireTheme((Function2) ComposableSingletons$MainActivityKt.lambda$380624018, composer, 6);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

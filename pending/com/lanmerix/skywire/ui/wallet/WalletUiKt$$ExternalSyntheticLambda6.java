/*
 * Re-runs the QrImage composable for a captured content string and size, passing the stored
 * changed flags with bit 0 set and the stored defaults mask.
 */
package com.lanmerix.skywire.ui.wallet;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WalletUiKt$$ExternalSyntheticLambda6 implements Function2 {
    public final String f$0;
    public final int f$1;
    public final int f$2;
    public final int f$3;

    /**
     * Arguments arrive size first, but content is stored in f$0, matching the order in which
     * QrImage takes them.
     */
    public WalletUiKt$$ExternalSyntheticLambda6(int size, int changed, int defaults, String content) {
        this.f$0 = content;
        this.f$1 = size;
        this.f$2 = changed;
        this.f$3 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        WalletUiKt.QrImage(this.f$0, this.f$1, gapComposer, Updater.updateChangedFlags(this.f$2 | 1), this.f$3);
        return Unit.INSTANCE;
    }
}

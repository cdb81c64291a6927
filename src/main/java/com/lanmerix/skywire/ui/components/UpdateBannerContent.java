/*
 * Draws the content of one animated update banner from an offer and the composer's change flags. A
 * non-null offer is rendered as a banner card with the action and dismiss callbacks given at
 * construction, and a null offer renders nothing.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.runtime.GapComposer;

import com.lanmerix.skywire.core.UpdateNotice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class UpdateBannerContent implements Function4 {
    public final Function1 $onAction;
    public final Function1 $onDismiss;

    public UpdateBannerContent(Function1 onAction, Function1 onDismiss) {
        this.$onAction = onAction;
        this.$onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scope, Object target, Object composer, Object changed) {
        UpdateNotice.Offer offer = (UpdateNotice.Offer) target;
        GapComposer gapComposer = (GapComposer) composer;
        int intValue = ((Number) changed).intValue();
        // Bits 16 and 32 hold the offer's known state. When neither is set, the composer compares
        // the offer itself, with bit 64 choosing an identity check, and records 32 for changed or
        // 16 for unchanged.
        if ((intValue & 48) == 0) {
            intValue |= ((intValue & 64) == 0 ? gapComposer.changed(offer) : gapComposer.changedInstance(offer)) ? 32 : 16;
        }
        if (gapComposer.shouldExecute((intValue & 145) != 144, intValue & 1)) {
            if (offer != null) {
                gapComposer.startReplaceGroup(847411089);
                // Shifting right by 3 moves the offer's bits into BannerCard's first slot, so 32
                // becomes 4, which marks the offer as changed.
                UpdateBannerKt.BannerCard(offer, this.$onAction, this.$onDismiss, gapComposer, (intValue >> 3) & 14);
            } else {
                gapComposer.startReplaceGroup(499974581);
            }
            gapComposer.endReplaceGroup();
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

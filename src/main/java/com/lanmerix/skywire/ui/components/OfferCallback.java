/*
 * Wraps a one-argument callback and a stored update offer as a no-argument function. Calling
 * invoke passes the offer to the callback and returns Unit.
 */
package com.lanmerix.skywire.ui.components;

import com.lanmerix.skywire.core.UpdateNotice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OfferCallback implements Function0 {
    public final int classId;
    public final Function1 callback;
    public final UpdateNotice.Offer offer;

    public OfferCallback(Function1 callback, UpdateNotice.Offer offer, int classId) {
        this.classId = classId;
        this.callback = callback;
        this.offer = offer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        UpdateNotice.Offer offer = this.offer;
        Function1 callback = this.callback;
        // Every classId, 0 or any other value, takes the same path, so each invoke delivers the
        // stored offer once.
        switch (i) {
            case 0:
                callback.invoke(offer);
                return unit;
            default:
                callback.invoke(offer);
                return unit;
        }
    }
}

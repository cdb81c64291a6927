/*
 * Wraps four two-argument composable bodies in one Function2 class selected by a case number. One
 * case re-invokes the screen-lock notice, and three draw a single text title for a node-info tab,
 * a wallet removal or an offline mode. Each invoke takes the composer and a changed-flags integer.
 * The title cases skip all drawing when the composer reports nothing to execute.
 */
package com.lanmerix.skywire.ui.wallet;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0;

import com.lanmerix.skywire.R;
import com.lanmerix.skywire.wallet.WalletMeta;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.CharsKt;

/**
 * f$0 holds the one captured value, and it must match the type the selected case casts it to.
 */
public final class WalletUiKt$$ExternalSyntheticLambda5 implements Function2 {
    public final int $r8$classId;
    public final Object f$0;

    /**
     * The int argument is ignored, and this constructor always selects case 0 with the given
     * modifier.
     */
    public WalletUiKt$$ExternalSyntheticLambda5(Modifier modifier, int flags) {
        this.$r8$classId = 0;
        this.f$0 = modifier;
    }

    public WalletUiKt$$ExternalSyntheticLambda5(int classId, Object captured) {
        this.$r8$classId = classId;
        this.f$0 = captured;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        boolean isSign = true;
        switch (this.$r8$classId) {
            case 0: {
                Modifier modifier = (Modifier) this.f$0;
                GapComposer composer = (GapComposer) obj;
                ((Number) obj2).intValue();
                // The incoming flags are ignored, and ScreenLockNeeded is re-entered with
                // updateChangedFlags applied to 1.
                int updatedFlags = Updater.updateChangedFlags(0 | 1);
                WalletUiKt.ScreenLockNeeded(modifier, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                NodeTab nodeTab = (NodeTab) this.f$0;
                GapComposer composer = (GapComposer) obj;
                int changed = ((Number) obj2).intValue();
                // Bit 0 of changed, and whether the low two bits equal 2, let the composer decide
                // whether to draw. When it declines, skipToGroupEnd keeps the previously emitted
                // text.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The tab's ordinal picks the label: 0 is chain, 1 network, 2 pending and 3
                    // outputs. Any other ordinal calls m and returns null without drawing.
                    int ordinal = nodeTab.ordinal();
                    int textId;
                    if (ordinal == 0) {
                        textId = R.string.wallet_nodeinfo_tab_chain;
                    } else if (ordinal == 1) {
                        textId = R.string.wallet_nodeinfo_tab_network;
                    } else if (ordinal == 2) {
                        textId = R.string.wallet_nodeinfo_tab_pending;
                    } else if (ordinal == 3) {
                        textId = R.string.wallet_nodeinfo_tab_outputs;
                    } else {
                        ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0.m();
                        return null;
                    }
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(textId, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 0, 24576, 245758);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                WalletMeta walletMeta = (WalletMeta) this.f$0;
                GapComposer composer = (GapComposer) obj;
                int changed = ((Number) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The wallet's name is formatted into the removal title string as its one
                    // argument.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.wallet_remove_title, new Object[]{walletMeta.name}, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                OfflineMode offlineMode = (OfflineMode) this.f$0;
                GapComposer composer = (GapComposer) obj;
                int changed = ((Number) obj2).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Only SIGN yields the signing title, and every other OfflineMode value shows
                    // the broadcast title.
                    if (offlineMode != OfflineMode.SIGN) {
                        isSign = false;
                    }
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(isSign ? R.string.wallet_offline_sign_title : R.string.wallet_offline_broadcast_title, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

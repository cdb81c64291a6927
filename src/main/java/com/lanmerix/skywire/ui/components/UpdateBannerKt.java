/*
 * Composes the update notice banner. UpdateBanner passes the offer to AnimatedContent as its
 * target and supplies UpdateBannerContent as the content, which calls BannerCard for a non-null
 * offer. BannerCard picks the message text from the offer's source, then wraps it in a full-width
 * padded surface whose body comes from UpdateBannerLambda. Both functions build per-parameter
 * change flags, skip their body when nothing has changed, and register a restart lambda so the
 * composer can run them again with the same arguments.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.ShapesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import com.lanmerix.skywire.R;
import com.lanmerix.skywire.core.UpdateNotice;
import com.lanmerix.skywire.ui.dex.DexArgsLambda0;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public abstract class UpdateBannerKt {
    public static final void BannerCard(UpdateNotice.Offer offer, Function1 onAction, Function1 onDismiss, Composer gapComposer, int i) {
        String stringResource;
        gapComposer.startRestartGroup(947332572);
        int dirty = i;
        // Each parameter owns its own bits: offer uses 2 (same) or 4 (changed), onAction 16 or 32,
        // and onDismiss 128 or 256. If the caller already set a parameter's bits they are kept;
        // otherwise the composer compares that parameter.
        if ((i & 6) == 0) {
            dirty |= ((i & 8) == 0 ? gapComposer.changed(offer) : gapComposer.changedInstance(offer)) ? 4 : 2;
        }
        if ((i & 48) == 0) {
            dirty |= gapComposer.changedInstance(onAction) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= gapComposer.changedInstance(onDismiss) ? 256 : 128;
        }
        // Mask 147 reads the three parameter groups and the value 1. The body is skipped only when
        // the result is 146, meaning all three parameters are unchanged and the run is not forced,
        // and the composer also allows the skip.
        if (gapComposer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            UpdateNotice.Source source = offer.getSource();
            String version = offer.getVersion();
            int ordinal = source.ordinal();
            // Ordinals 0 and 1 name a store in the text and 2 uses the generic body. Any other
            // ordinal ends its group and throws before the card is built.
            if (ordinal == 0) {
                gapComposer.startReplaceGroup(-146453439);
                stringResource = StringResources_androidKt.stringResource(R.string.update_notice_body_store, new Object[]{version, "F-Droid", "0.0.13"}, gapComposer, 0);
                gapComposer.endReplaceGroup();
            } else if (ordinal != 1) {
                if (ordinal != 2) {
                    gapComposer.startReplaceGroup(-146459696);
                    gapComposer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
                }
                gapComposer.startReplaceGroup(-146457776);
                stringResource = StringResources_androidKt.stringResource(R.string.update_notice_body, new Object[]{version, "0.0.13"}, gapComposer, 0);
                gapComposer.endReplaceGroup();
            } else {
                gapComposer.startReplaceGroup(-146448635);
                stringResource = StringResources_androidKt.stringResource(R.string.update_notice_body_store, new Object[]{version, "Google Play", "0.0.13"}, gapComposer, 0);
                gapComposer.endReplaceGroup();
            }
            Modifier padded = UpdateBannerMendKt.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 12.0f, 8.0f);
            // The semantics block is created once and cached in the composition, so later runs
            // reuse the same instance.
            Object rememberedValue = gapComposer.rememberedValue();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new DexArgsLambda0(22);
                gapComposer.updateRememberedValue(rememberedValue);
            }
            // The surface uses the theme's large shape and current color scheme, plus 8 and 1. Its
            // body is a remembered composable lambda that captures the text, both callbacks and
            // the offer.
            UpdateBannerMendKt.bannerSurface(SemanticsModifierKt.semantics(padded, false, (Function1) rememberedValue), ((Shapes) gapComposer.consume(ShapesKt.getLocalShapes())).getLarge(), (ColorScheme) gapComposer.consume(ColorSchemeKt.getLocalColorScheme()), 8.0f, 1.0f, ComposableLambdaKt.rememberComposableLambda(1578541921, true, new UpdateBannerLambda(stringResource, onDismiss, offer, onAction, 3), gapComposer, 54), gapComposer);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // On restart, the call repeats with the caller's original flags plus the value 1,
            // which marks the run as forced so it cannot be skipped.
            endRestartGroup.updateScope((c, n) -> { BannerCard(offer, onAction, onDismiss, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }

    public static final void UpdateBanner(UpdateNotice.Offer offer, Function1 onAction, Function1 onDismiss, Modifier modifier, Composer gapComposer, int i) {
        gapComposer.startRestartGroup(1119885814);
        // Unlike BannerCard, this function compares every parameter no matter what flags the
        // caller sent. The modifier adds 1024 (same) or 2048 (changed), and mask 1171 is checked
        // against 1170 in the same way.
        int dirty = (gapComposer.changed(offer) ? 4 : 2) | i | (gapComposer.changedInstance(onAction) ? 32 : 16)
                | (gapComposer.changedInstance(onDismiss) ? 256 : 128) | (gapComposer.changed(modifier) ? 2048 : 1024);
        if (gapComposer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            Object rememberedValue = gapComposer.rememberedValue();
            // The transition spec is created once and cached, so AnimatedContent receives the same
            // instance on every run.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new DexArgsLambda0(21);
                gapComposer.updateRememberedValue(rememberedValue);
            }
            // dirty & 14 passes the offer's bits on as AnimatedContent's first parameter. (dirty
            // >> 6) & 112 moves the modifier's bits into its second slot, so 2048 becomes 32.
            AnimatedContentKt.AnimatedContent(offer, modifier, (Function1) rememberedValue, Alignment.Companion.getTopCenter(), "update-banner", null, (Function4) ComposableLambdaKt.rememberComposableLambda(-2014758419, true, new UpdateBannerContent(onAction, onDismiss), gapComposer, 54), gapComposer, (dirty & 14) | 1600896 | ((dirty >> 6) & 112), 32);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new UpdateBannerLambda(offer, onAction, onDismiss, modifier, i, 2));
        }
    }
}

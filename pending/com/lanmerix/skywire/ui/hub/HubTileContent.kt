package com.lanmerix.skywire.ui.hub

import androidx.biometric.utils.AuthenticatorUtils
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable body of a hub tile card (mode 0), or the recomposition entry
 * that re-invokes [AppCard] for the same tile (mode 1).
 */
class HubTileContent private constructor(
    val classId: Int,
    val tile: HubTile,
    val state: AppState
) : (GapComposer, Int) -> Unit {

    constructor(tile: HubTile, state: AppState) : this(0, tile, state)

    // The extra argument only selects the recomposition mode.
    constructor(tile: HubTile, state: AppState, marker: Int) : this(1, tile, state)

    override operator fun invoke(composer: GapComposer, changed: Int) {
        // Mode 1 re-runs AppCard with the same tile and state instead of drawing the body again.
        when (classId) {
            0 -> {
                // When this returns false, skipToGroupEnd keeps the previously emitted content in
                // place.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val wide = tile.wide
                    val unread = tile.badgeCount
                    val subtitle = tile.subtitle
                    val icon = tile.icon
                    // Wide and compact layouts open replace groups with different keys, so
                    // switching between them replaces the content instead of reusing it.
                    if (wide) {
                        composer.startReplaceGroup(1790706263)
                        val rowModifier = OffsetKt.padding_3ABfNKs(Modifier.Companion, 14.0f)
                        val rowPolicy = RowKt.rowMeasurePolicy(
                            OffsetKt.Start_2,
                            Alignment.Companion.CenterVertically,
                            composer,
                            48
                        )
                        // The key hash, locals and materialized modifier are read before the node
                        // starts, and are applied to it after it is created or reused.
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        val factory = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        // A node is created only while inserting. Otherwise the existing one is
                        // reused, and the setters below update it in place.
                        if (composer.inserting) { composer.createNode(factory) }
                        else composer.useNode()
                        Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, rowKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, rowMaterialized, ComposeUiNode.Companion.SetModifier)
                        // In the wide layout the icon comes first, with a 13-wide gap before the
                        // text column.
                        IconTile(icon, composer, 0)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 13.0f))
                        // A weight of 1 with fill makes the column take all remaining width, which
                        // pushes the badge and chevron to the far end.
                        val columnModifier = LayoutWeightElement(1.0f, true)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(
                            OffsetKt.Top,
                            Alignment.Companion.Start,
                            composer,
                            0
                        )
                        val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalScope()
                        val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                        composer.startReusableNode()
                        if (composer.inserting) { composer.createNode(factory) }
                        else composer.useNode()
                        Updater.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, columnLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, columnKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, columnMaterialized, ComposeUiNode.Companion.SetModifier)
                        TextKt.Text_Nvy7gAk(
                            tile.name, null, 0L, 0L,
                            null, null, null, 0L,
                            null, 0L, 0,
                            false, 0, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 0,
                            0, 131070
                        )
                        CardSubtitle(subtitle, composer, 0)
                        // This closes the text column node. The badge and chevron that follow
                        // belong to the outer row.
                        composer.end(true)
                        // With no count, an empty group is still opened and closed, so the group
                        // structure matches between the two states.
                        if (unread == null) {
                            composer.startReplaceGroup(430581083)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(430581084)
                            CountBadge(unread.toInt(), 0, composer)
                            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 8.0f))
                            composer.end(false)
                        }
                        // The trailing chevron is drawn in the theme's outline colour at size 20,
                        // with no content description.
                        IconKt.Icon_ww6aTOc_2(
                            AuthenticatorUtils.getChevronRight(),
                            null,
                            SizeKt.size_3ABfNKs(Modifier.Companion, 20.0f),
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline,
                            composer, 432, 0
                        )
                        // This closes the row node, and the next call closes the wide replace
                        // group. Every startReusableNode needs end(true), and every
                        // startReplaceGroup needs end(false).
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1791538985)
                        val columnModifier = OffsetKt.padding_3ABfNKs(Modifier.Companion, 14.0f)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(
                            OffsetKt.Top,
                            Alignment.Companion.Start,
                            composer,
                            0
                        )
                        val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalScope()
                        val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                        val factory = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) { composer.createNode(factory) }
                        else composer.useNode()
                        Updater.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, columnLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, columnKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, columnMaterialized, ComposeUiNode.Companion.SetModifier)
                        // The header fills the full width and spaces its children apart, so the
                        // icon sits at the start and the badge and status row sits at the end.
                        val headerModifier = SizeKt.FillWholeMaxWidth
                        val headerPolicy = RowKt.rowMeasurePolicy(
                            OffsetKt.SpaceBetween,
                            Alignment.Companion.Top,
                            composer,
                            54
                        )
                        val headerKeyHash = composer.compositeKeyHashCode.hashCode()
                        val headerLocals = composer.currentCompositionLocalScope()
                        val headerMaterialized = AbsoluteAlignment.materializeModifier(composer, headerModifier)
                        composer.startReusableNode()
                        if (composer.inserting) { composer.createNode(factory) }
                        else composer.useNode()
                        Updater.set_impl(composer, headerPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, headerLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, headerKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, headerMaterialized, ComposeUiNode.Companion.SetModifier)
                        IconTile(icon, composer, 0)
                        val badgePolicy = RowKt.rowMeasurePolicy(
                            OffsetKt.Start_2,
                            Alignment.Companion.CenterVertically,
                            composer,
                            48
                        )
                        val badgeKeyHash = composer.compositeKeyHashCode.hashCode()
                        val badgeLocals = composer.currentCompositionLocalScope()
                        val badgeMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
                        composer.startReusableNode()
                        if (composer.inserting) { composer.createNode(factory) }
                        else composer.useNode()
                        Updater.set_impl(composer, badgePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, badgeLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, badgeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, badgeMaterialized, ComposeUiNode.Companion.SetModifier)
                        // Here the badge is followed by a 6-wide gap, narrower than the 8 used in
                        // the wide layout.
                        if (unread == null) {
                            composer.startReplaceGroup(-1027804890)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1027804889)
                            CountBadge(unread.toInt(), 0, composer)
                            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 6.0f))
                            composer.end(false)
                        }
                        // The null branch opens an empty group. Either way, the single end(false)
                        // below closes whichever group was started.
                        if (tile.statusApp == null) {
                            composer.startReplaceGroup(-1027609558)
                        } else {
                            composer.startReplaceGroup(-587338551)
                            // A status dot appears only when the tile names a status app, and it
                            // shows the shared AppState.
                            StatusDot(state, composer, 8)
                        }
                        composer.end(false)
                        // This closes the badge-and-status row, then the header row.
                        composer.end(true)
                        composer.end(true)
                        // A 9-high gap separates the header from the title.
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 9.0f))
                        TextKt.Text_Nvy7gAk(
                            tile.name, null, 0L, 0L,
                            null, null, null, 0L,
                            null, 0L, 2,
                            false, 1, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                            composer, 0, 24960, 110590
                        )
                        CardSubtitle(subtitle, composer, 0)
                        // This closes the compact column node, then the compact replace group.
                        composer.end(true)
                        composer.end(false)
                    }
                } else composer.skipToGroupEnd()
            }
            else -> AppCard(tile, state, composer, Updater.updateChangedFlags(65))
        }
    }
}

/*
 * Draws two unrelated Compose views behind one callable class: a status card for one visor in a
 * fleet list, and the word entry part of a wallet restore flow. Each secondary constructor stores
 * its arguments in the shared fields under a fixed kind, and invoke casts those fields back to the
 * types its branch needs. Both branches emit layout nodes by hand. They open a reusable node,
 * create it or reuse it, set measure policy, locals, key hash and modifier in that order, emit the
 * children, then close the node. Click handlers are kept in the composer's remembered slots and
 * are rebuilt only when their inputs change.
 */
package com.lanmerix.skywire.ui.fleet

import android.content.Context
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.`BundleKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorSummary
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.ui.components.ServerUiKt
import com.lanmerix.skywire.ui.components.VisorWordsKt
import com.lanmerix.skywire.ui.wallet.`ComposableSingletons$WalletOnboardingKt`
import com.lanmerix.skywire.ui.wallet.`WalletNodeKt$$ExternalSyntheticLambda3`
import com.lanmerix.skywire.ui.wallet.`WalletNodeKt$$ExternalSyntheticLambda4`
import com.lanmerix.skywire.ui.wallet.`WalletOfflineKt$$ExternalSyntheticLambda0`
import com.lanmerix.skywire.ui.wallet.`WalletScreenKt$$ExternalSyntheticLambda37`
import com.lanmerix.skywire.ui.wallet.`WalletSendKt$$ExternalSyntheticLambda114`
import com.lanmerix.skywire.ui.wallet.WalletUiState
import com.lanmerix.skywire.ui.wallet.WalletViewModel
import com.lanmerix.wallet.Bip39
import java.time.Instant
import java.util.Locale
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable bodies shared by one class: kind 0 draws a visor card of the fleet screen,
 * kind 1 draws the wallet restore word entry item.
 */
class FleetScreenLambda private constructor(
    private val kind: Int,
    private val nameOrUiState: Any?,
    private val keyOrWallet: Any?,
    private val clipboardOrPicks: Any?,
    private val context: Context,
    private val transportOrDraft: Any?,
    private val summaryOrBusy: Any?,
    private val workingOrOnboarding: Boolean,
    private val onOpenDetailsOrDismiss: Function0<*>,
    private val refreshOrConfirm: Any?,
    private val startStopOrAnchor: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the word entry variant (kind 1). Argument order differs from field order: wordPicks
     * goes to clipboardOrPicks, wordDraft to transportOrDraft, busy to summaryOrBusy, and dismiss
     * to onOpenDetailsOrDismiss. The kind 1 branch of invoke reads them back by those same field
     * positions, so any reordering must be made on both sides.
     */
    constructor(
        context: Context,
        state: MutableState<WalletUiState>,
        wallet: WalletViewModel,
        dismiss: Function0<*>,
        onboarding: Boolean,
        wordDraft: MutableState<String>,
        wordPicks: SnapshotStateList<*>,
        busy: MutableState<*>,
        confirmDestroyAll: MutableState<*>,
        anchorFocused: MutableState<*>,
    ) : this(
        1, state, wallet, wordPicks, context, wordDraft, busy, onboarding, dismiss,
        confirmDestroyAll, anchorFocused,
    )

    /**
     * Builds the visor card variant (kind 0). Each argument goes to the field in the same
     * position, and the kind 0 branch of invoke casts them back to String, ClipboardManager,
     * VisorSummary and Function0. Changing a type here without changing that cast makes invoke
     * throw.
     */
    constructor(
        statusName: String,
        publicKey: String,
        clipboard: ClipboardManager,
        context: Context,
        transport: String,
        summary: VisorSummary,
        working: Boolean,
        onOpenDetails: Function0<*>,
        onRefresh: Function0<*>,
        onStartStop: Function0<*>,
    ) : this(
        0, statusName, publicKey, clipboard, context, transport, summary, working,
        onOpenDetails, onRefresh, onStartStop,
    )

    /**
     * Runs the body that kind selects. composerArg must be a GapComposer and changed must be an
     * Int, or the casts throw; scope is never read. When shouldExecute returns false, the branch
     * calls skipToGroupEnd and emits nothing new. Example for the second argument: changed = 16
     * gives 16 and 0x11 = 16, so false is passed; changed = 17 gives 17, so true is passed.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?) {
        // One rectangle shape serves every background call below. The dot and the chips get their
        // rounded outline from the clip that is applied before the background.
        val rectangleShape = ColorKt.RectangleShape
        // rememberedValue returns this sentinel when a slot holds nothing yet. Each handler below
        // compares with it by identity to decide whether to build a new value and store it.
        val empty = `Composer$Companion`.Empty
        when (kind) {
            0 -> {
                val statusName = nameOrUiState as String
                val publicKey = keyOrWallet as String
                val clipboard = clipboardOrPicks as ClipboardManager
                val transport = transportOrDraft as String
                val summary = summaryOrBusy as VisorSummary
                val working = workingOrOnboarding
                val onOpenDetails = onOpenDetailsOrDismiss
                val onRefresh = refreshOrConfirm as Function0<*>
                val onStartStop = startStopOrAnchor as Function0<*>
                val composer = composerArg as GapComposer
                val dirty = changed as Int
                if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
                    // This row holds the dot, the title column, the optional spinner and the
                    // details button. It is closed by the end(true) that follows the IconButton.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        OffsetKt.Start_2, `Alignment$Companion`.CenterVertically, composer, 48,
                    )
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // Each startReusableNode here is matched later by an end(true). createNode
                    // runs only while the composer is inserting new content. On recomposition,
                    // useNode takes the existing node, and Updater.set writes a value only when it
                    // differs from the stored one.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    // Every node in this file sets these in the same order: measure policy,
                    // resolved locals, key hash, the deactivated-node check, then the modifier.
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.set_impl(composer, rowKeyHash, setKeyHash)
                    val deactivatedAssertion = `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(composer, rowModifier, setModifier)

                    // Online indicator dot
                    val dotModifier = ClipKt.clip(SizeKt.size_3ABfNKs(companion, 10.0f), RoundedCornerShapeKt.CircleShape)
                    // The online flag decides the dot colour, the state text, the health row,
                    // whether the last seen line shows, and whether start/stop is enabled.
                    val isConnected = summary.online
                    val health = summary.health
                    val dotColor: Long
                    if (isConnected) {
                        // Each branch opens its own replace group with a distinct key, so the
                        // composer keeps the slots of the two branches apart. The green branch
                        // closes its group before assigning because it reads no composition local.
                        composer.startReplaceGroup(1376773603)
                        composer.end(false)
                        dotColor = ServerUiKt.CONNECTED_GREEN
                    } else {
                        composer.startReplaceGroup(1376775876)
                        dotColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        composer.end(false)
                    }
                    // Example: an online visor gets a 10 dp green circle, and an offline one gets
                    // a circle in the theme's onSurfaceVariant colour.
                    BoxKt.Box(ImageKt.background_bw27NRU(dotModifier, dotColor, rectangleShape), composer, 0)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))

                    // The copy handler is rebuilt when the clipboard or context instance changes,
                    // or when the key or transport value changes. The checks are joined with the
                    // non-short-circuit or, so all four run and record their slots on every pass.
                    // Without that, the slot positions would shift.
                    val copyChanged = composer.changedInstance(clipboard) or composer.changed(publicKey) or
                        composer.changedInstance(context) or composer.changed(transport)
                    var copyOnClick = composer.rememberedValue()
                    if (copyChanged || copyOnClick === empty) {
                        copyOnClick = `FleetScreenKt$$ExternalSyntheticLambda11`(clipboard, publicKey, context, transport, 0)
                        composer.updateRememberedValue(copyOnClick)
                    }
                    // This clickable modifier is used only when the title falls back to the short
                    // key. A named visor's title gets the plain modifier.
                    val copyModifier = ImageKt.`clickable_oSLSa3U$default`(
                        companion, false, null, copyOnClick as Function0<*>, 15,
                    )

                    // Weight 1 with fill lets the text column take whatever width is left after
                    // the dot, the spacer, the spinner and the button.
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    `BundleKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, columnModifier, setModifier)

                    // Without a name the short key is shown as the title and copies on click
                    val title = if (statusName.length == 0) ServerUiKt.shortPk(publicKey) else statusName
                    val monospace = FontFamily.Monospace
                    val typographyLocal = TypographyKt.LocalTypography
                    val titleStyle: TextStyle
                    // Same condition as the title choice. It is repeated so that the typography
                    // read sits inside its own replace group.
                    if (statusName.length == 0) {
                        composer.startReplaceGroup(-1921056216)
                        titleStyle = TextStyle.`copy_p1EtxEg$default`(
                            (composer.consume(typographyLocal) as Typography).titleMedium,
                            0L, 0L, null, monospace, 0L, 0L, null, 16777183,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1920928496)
                        titleStyle = (composer.consume(typographyLocal) as Typography).titleMedium
                        composer.end(false)
                    }
                    TextKt.Text_Nvy7gAk(
                        title, if (statusName.length == 0) copyModifier else companion, 0L, 0L, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131068,
                    )
                    // The state line follows the dot's colour rule: green when online,
                    // onSurfaceVariant otherwise.
                    val stateText = CharsKt.stringResource(
                        if (isConnected) R.string.state_connected else R.string.fleet_state_offline, composer,
                    )
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val stateColor: Long
                    if (isConnected) {
                        composer.startReplaceGroup(1462070189)
                        composer.end(false)
                        stateColor = ServerUiKt.CONNECTED_GREEN
                    } else {
                        composer.startReplaceGroup(1462072334)
                        stateColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        composer.end(false)
                    }
                    TextKt.Text_Nvy7gAk(
                        stateText, null, stateColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        bodySmall, composer, 0, 0, 131066,
                    )
                    // Closes the text column. The end(true) after the details button then closes
                    // the outer row.
                    composer.end(true)

                    // While working, a 16 dp spinner with a 2 dp stroke and an 8 dp gap appear
                    // before the details button. The empty else group keeps the slots of the two
                    // branches distinct.
                    if (working) {
                        composer.startReplaceGroup(-268289538)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(companion, 16.0f), 0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58,
                        )
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-268151154)
                        composer.end(false)
                    }
                    // The details button calls onOpenDetails directly. Its icon content is a
                    // shared composable singleton.
                    CardKt.IconButton(
                        onOpenDetails, SizeKt.size_3ABfNKs(companion, 32.0f), false, null, null,
                        `ComposableSingletons$FleetScreenKt`.`lambda$26209046`, composer, 1572912, 60,
                    )
                    composer.end(true)

                    // Only named visors get this separate key line, because unnamed ones already
                    // show the key as their title.
                    if (statusName.length > 0) {
                        `CallScreenKt$$ExternalSyntheticOutline0`.m_2(4.0f, 1122989347, composer, composer, companion)
                        val shortKey = ServerUiKt.shortPk(publicKey)
                        val keyStyle = TextStyle.`copy_p1EtxEg$default`(
                            (composer.consume(typographyLocal) as Typography).bodySmall,
                            0L, 0L, null, monospace, 0L, 0L, null, 16777183,
                        )
                        val keyColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        // Uses the same keys as the title handler, but this handler is built with
                        // a trailing 1 instead of 0. It lives in its own remembered slot inside
                        // this group.
                        val keyCopyChanged = composer.changedInstance(clipboard) or composer.changed(publicKey) or
                            composer.changedInstance(context) or composer.changed(transport)
                        var keyCopyOnClick = composer.rememberedValue()
                        if (keyCopyChanged || keyCopyOnClick === empty) {
                            keyCopyOnClick = `FleetScreenKt$$ExternalSyntheticLambda11`(clipboard, publicKey, context, transport, 1)
                            composer.updateRememberedValue(keyCopyOnClick)
                        }
                        TextKt.Text_Nvy7gAk(
                            shortKey,
                            ImageKt.`clickable_oSLSa3U$default`(companion, false, null, keyCopyOnClick as Function0<*>, 15),
                            keyColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, keyStyle,
                            composer, 0, 0, 131064,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1123457354)
                        composer.end(false)
                    }

                    val versionLabel = `CallScreenKt$$ExternalSyntheticOutline0`.m(
                        8.0f, R.string.visor_version, composer, composer, companion,
                    )
                    // buildInfo may be null. A null version and an empty version are treated alike
                    // and dropped.
                    val buildInfo = summary.overview.buildInfo
                    var version: String? = buildInfo?.version
                    if (version == null || version.length <= 0) {
                        version = null
                    }
                    val buildTag = summary.buildTag
                    // Empty parts become null so that filterNotNull drops them. Example: version
                    // "1.4" and buildTag "beta" give "1.4 · beta"; a missing version with tag
                    // "beta" gives "beta"; both empty give "", which the row shows as the dash
                    // placeholder.
                    val versionText = arrayOf(version, if (buildTag.length <= 0) null else buildTag)
                        .filterNotNull()
                        .joinToString(" \u00b7 ")
                    // The dash stays as the health text for offline visors, because the offline
                    // branch below never replaces it.
                    var healthText = "\u2014"
                    ServerUiKt.InfoRow_uDo3WH8(
                        versionLabel, if (versionText.length == 0) "\u2014" else versionText,
                        false, 0L, null, composer, 0, 28,
                    )
                    ServerUiKt.InfoRow_uDo3WH8(
                        CharsKt.stringResource(R.string.visor_uptime, composer),
                        ServerUiKt.formatUptime(summary.uptime, composer), false, 0L, null, composer, 0, 28,
                    )
                    // Transport rows are drawn from the summary alone. The transport string passed
                    // to the constructor is read only by the two copy handlers.
                    FleetScreenKt.TransportRows(summary, composer, 0)

                    val healthLabel = CharsKt.stringResource(R.string.fleet_health, composer)
                    // A missing health object and an empty servicesHealth both count as empty
                    // here.
                    val servicesHealth = health?.servicesHealth ?: ""
                    // There are three cases. An offline visor keeps the dash. An online visor with
                    // no health string shows the unknown text. An online visor with a value shows
                    // healthText for it.
                    if (!isConnected) {
                        composer.startReplaceGroup(-1748805034)
                        composer.end(false)
                    } else if (servicesHealth.length == 0) {
                        healthText = `CallScreenKt$$ExternalSyntheticOutline0`.m(
                            composer, 497777064, R.string.fleet_health_unknown, composer, false,
                        )
                    } else {
                        composer.startReplaceGroup(497779021)
                        healthText = VisorWordsKt.healthText(servicesHealth, composer)
                        composer.end(false)
                    }
                    val healthColor: Long
                    if (!isConnected) {
                        composer.startReplaceGroup(-511132232)
                        healthColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        composer.end(false)
                    } else if (health?.servicesHealth.equals("healthy", ignoreCase = true)) {
                        composer.startReplaceGroup(-511129417)
                        composer.end(false)
                        healthColor = ServerUiKt.CONNECTED_GREEN
                    } else {
                        composer.startReplaceGroup(-511127688)
                        healthColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        composer.end(false)
                    }
                    ServerUiKt.InfoRow_uDo3WH8(healthLabel, healthText, false, healthColor, null, composer, 0, 20)

                    // Seconds since the visor was last seen; unparsable timestamps count as unknown
                    val lastSeenAt = summary.lastSeenAt
                    // Elapsed time that is negative, because the timestamp is ahead of the device
                    // clock, is clamped to 0. Instant.parse accepts ISO-8601 instants. A string it
                    // rejects throws, runCatching turns that into null, and the line is hidden.
                    val secondsSinceSeen: Long? = if (lastSeenAt != null) {
                        runCatching {
                            val elapsed = System.currentTimeMillis() - Instant.parse(lastSeenAt).toEpochMilli()
                            (if (elapsed < 0L) 0L else elapsed) / 1000L
                        }.getOrNull()
                    } else {
                        null
                    }
                    // Examples: an online visor last seen 30 s ago hides the line; an online visor
                    // at 45 s or more shows it; an offline visor shows it even at 0 s. A null
                    // value hides it in every case.
                    if (secondsSinceSeen != null && (!isConnected || secondsSinceSeen >= 45L)) {
                        `CallScreenKt$$ExternalSyntheticOutline0`.m_2(4.0f, 1124821664, composer, composer, companion)
                        val lastSeenText = CharsKt.stringResource(
                            R.string.fleet_last_seen,
                            arrayOf<Any?>(ServerUiKt.formatDuration(secondsSinceSeen, composer)),
                            composer,
                        )
                        val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                        TextKt.Text_Nvy7gAk(
                            lastSeenText, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, labelSmall, composer, 0, 0, 131066,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1125108042)
                        composer.end(false)
                    }

                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    // The action row fills the full width and places both buttons at its end.
                    val buttonRowPolicy = RowKt.rowMeasurePolicy(OffsetKt.End_2, `Alignment$Companion`.Top, composer, 6)
                    val buttonRowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val buttonRowLocals = composer.currentCompositionLocalScope()
                    val buttonRowModifier = AbsoluteAlignment.materializeModifier(composer, SizeKt.FillWholeMaxWidth)
                    val buttonRowConstructor = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(buttonRowConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonRowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, buttonRowLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, buttonRowKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, buttonRowModifier, `ComposeUiNode$Companion`.SetModifier)
                    // Refresh is enabled whenever the summary reports the visor online.
                    CardKt.FilledTonalButton(
                        onRefresh, null, summary.online, null, null, null, null,
                        `ComposableSingletons$FleetScreenKt`.`_lambda$_632912117`, composer, 805306368, 506,
                    )
                    // Start/stop is enabled only when the visor is online and no action is in
                    // progress. While the spinner shows, this button cannot be pressed.
                    CardKt.FilledTonalButton(
                        onStartStop, null, isConnected && !working, null, null, null, null,
                        `ComposableSingletons$FleetScreenKt`.`_lambda$_237860940`, composer, 805306368, 506,
                    )
                    composer.end(true)
                } else {
                    // A skipped body leaves the card's existing nodes and remembered handlers as
                    // they were.
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Any kind other than 0 lands here. Only the two secondary constructors create
                // instances, so in practice this means kind 1. The generic casts are unchecked, so
                // a wrong element type fails only where a value is actually used.
                val state = nameOrUiState as MutableState<WalletUiState>
                val wallet = keyOrWallet as WalletViewModel
                val wordDraft = transportOrDraft as MutableState<String>
                val wordPicks = clipboardOrPicks as SnapshotStateList<*>
                val busy = summaryOrBusy as MutableState<*>
                val confirmDestroyAll = refreshOrConfirm as MutableState<*>
                val anchorFocused = startStopOrAnchor as MutableState<*>
                val onboarding = workingOrOnboarding
                val dismiss = onOpenDetailsOrDismiss
                val composer = composerArg as GapComposer
                val dirty = changed as Int
                if (composer.shouldExecute(dirty and 1, (dirty and 0x11) != 16)) {
                    // Reading wordDraft.value subscribes this body to draft changes, so typing
                    // recomposes both the field and the suggestion row.
                    val draft = wordDraft.value
                    val fieldModifier = OffsetKt.`padding_qDBjuR0$default`(
                        SizeKt.FillWholeMaxWidth, 0.0f, 16.0f, 0.0f, 0.0f, 13,
                    )
                    val fieldShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    // This handler has no keys. It is built once, when the slot is empty, and
                    // keeps the state objects it captured on the first composition.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = `WalletSendKt$$ExternalSyntheticLambda114`(wordPicks, wordDraft, busy, confirmDestroyAll, 2)
                        composer.updateRememberedValue(onValueChange)
                    }
                    CardKt.OutlinedTextField(
                        draft, onValueChange as Function1<*, *>, fieldModifier, false, false, null, null,
                        `ComposableSingletons$WalletOnboardingKt`.`lambda$327635830`, null, null, null, false, null,
                        null, null, true, 0, 0, fieldShape, null, composer, 12583344, 12582912, 6160248,
                    )

                    // Up to four BIP39 words starting with the typed prefix
                    var suggestions: List<String> = emptyList()
                    // Blank input yields no suggestions. Otherwise the draft is trimmed and
                    // lower-cased with Locale.ROOT, so the result does not depend on the device
                    // language. The word list is then scanned in its own order with a
                    // case-sensitive prefix match. Example: "  AB " becomes "ab", and the first
                    // four list entries that start with "ab" are kept.
                    if (!wordDraft.value.isBlank()) {
                        val prefix = wordDraft.value.trim().toString().lowercase(Locale.ROOT)
                        if (prefix.length != 0) {
                            val matches = ArrayList<String>()
                            // Every word is tested, even after four matches have been found;
                            // take(4) then cuts the list. If there are fewer than four matches,
                            // all of them stay.
                            for (word in Bip39.words) {
                                if ((word as String).startsWith(prefix, false)) {
                                    matches.add(word)
                                }
                            }
                            suggestions = matches.take(4)
                        }
                    }

                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val rowModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 12.0f, 0.0f, 0.0f, 13)
                    // Suggestion chips are spaced 8 dp apart, and the row sits 12 dp below the
                    // field.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        `Arrangement$SpacedAligned`(8.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)),
                        `Alignment$Companion`.Top, composer, 6,
                    )
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, rowKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, rowMaterialized, `ComposeUiNode$Companion`.SetModifier)
                    // The loop runs inside one replace group, so each chip's remembered handler is
                    // matched by its position in the loop. changed(word) rebuilds a handler when a
                    // different word lands in that position.
                    composer.startReplaceGroup(1718108020)
                    for (word in suggestions) {
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        val bold = FontWeight.Bold
                        val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                        val primary = (composer.consume(colorSchemeLocal) as ColorScheme).primary
                        // The clip comes before the background, so the secondaryContainer fill
                        // follows the 18 dp rounded corners. The padding is added after clickable,
                        // so the touch area covers the whole padded chip.
                        val chipModifier = ImageKt.background_bw27NRU(
                            ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18.0f)),
                            (composer.consume(colorSchemeLocal) as ColorScheme).secondaryContainer, rectangleShape,
                        )
                        val wordChanged = composer.changed(word)
                        var onPick = composer.rememberedValue()
                        if (wordChanged || onPick === empty) {
                            onPick = `WalletNodeKt$$ExternalSyntheticLambda3`(word, wordPicks, wordDraft, busy, confirmDestroyAll, 5)
                            composer.updateRememberedValue(onPick)
                        }
                        TextKt.Text_Nvy7gAk(
                            word,
                            OffsetKt.padding_VpY3zN4(
                                ImageKt.`clickable_oSLSa3U$default`(chipModifier, false, null, onPick as Function0<*>, 15),
                                14.0f, 9.0f,
                            ),
                            primary, 0L, null, bold, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium,
                            composer, 1572864, 0, 131000,
                        )
                    }
                    // Closes the suggestion loop's group, then end(true) closes the chip row node.
                    composer.end(false)
                    composer.end(true)

                    val note = CharsKt.stringResource(R.string.wallet_restore_wordlist_note, composer)
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(
                        note, OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 14.0f, 0.0f, 0.0f, 13),
                        onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall,
                        composer, 48, 0, 131064,
                    )

                    // The restore button is disabled while the wallet state reports that a restore
                    // is running.
                    val enabled = !state.value.restoring
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    val buttonModifier = SizeKt.height_3ABfNKs(
                        OffsetKt.`padding_qDBjuR0$default`(fillWidth, 0.0f, 26.0f, 0.0f, 0.0f, 13), 52.0f,
                    )
                    // The restore handler is rebuilt when context, state, wallet or dismiss
                    // changes. As with the copy keys, the non-short-circuit or makes every check
                    // run.
                    val restoreChanged = composer.changedInstance(context) or composer.changed(state) or
                        composer.changedInstance(wallet) or composer.changed(dismiss)
                    var onRestore = composer.rememberedValue()
                    if (restoreChanged || onRestore === empty) {
                        onRestore = `WalletOfflineKt$$ExternalSyntheticLambda0`(
                            confirmDestroyAll, wordPicks, context, wallet, dismiss, busy, state,
                        )
                        composer.updateRememberedValue(onRestore)
                    }
                    // The button's content is a remembered composable lambda built from state and
                    // confirmDestroyAll.
                    CardKt.Button(
                        onRestore as Function0<*>, buttonModifier, enabled, null, null, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            1338073247, `WalletScreenKt$$ExternalSyntheticLambda37`(state, confirmDestroyAll, 1), composer,
                        ),
                        composer, 805306416, 504,
                    )
                    // The skip button appears only during onboarding. Its handler is built once
                    // and captures anchorFocused.
                    if (onboarding) {
                        composer.startReplaceGroup(284996112)
                        var onSkip = composer.rememberedValue()
                        if (onSkip === empty) {
                            onSkip = `WalletNodeKt$$ExternalSyntheticLambda4`(anchorFocused, 17)
                            composer.updateRememberedValue(onSkip)
                        }
                        CardKt.TextButton(
                            onSkip as Function0<*>,
                            OffsetKt.`padding_qDBjuR0$default`(fillWidth, 0.0f, 6.0f, 0.0f, 0.0f, 13), false, null,
                            null, null, `ComposableSingletons$WalletOnboardingKt`.`lambda$1614454839`, composer,
                            805306422, 508,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(285275763)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}

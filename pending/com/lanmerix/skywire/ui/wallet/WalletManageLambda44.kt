/*
 * Draws the body of a wallet's action sheet as a column: the wallet name, a line with its address
 * count and creation date, then a list of SheetAction rows wired to the callbacks passed in. The
 * Use row appears only when hideUse is false, and the xpub row only when onExportXpub is non-null.
 * Rename, reveal, export and remove always appear, with remove drawn in the theme's error color.
 * Typography and colors are read from the composition locals on each run, and when shouldExecute
 * declines, the whole body is skipped.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.WalletMeta

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Captures the wallet and its callbacks so the column content can run as a three-argument
 * composable function.
 */
internal class WalletManageLambda44(private val meta: WalletMeta, private val hideUse: Boolean, private val onUse: () -> Unit, private val onRename: () -> Unit, private val onReveal: () -> Unit, private val onExport: () -> Unit, private val onExportXpub: (() -> Unit)?, private val onRemove: () -> Unit) : Function3<ColumnScopeInstance, GapComposer, Int, Unit> {
    override operator fun invoke(columnScope: ColumnScopeInstance, composer: GapComposer, changed: Int) {
        // Runs the body only when shouldExecute accepts the change bits; otherwise the else branch
        // skips to the group end and the earlier output stays.
        if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            val companion = Modifier.Companion
            // The column gets 20 of bottom padding, and the other sides keep their defaults.
            val columnModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, 20.0f, 7)
            // Children stack from the top and align to the start edge.
            val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
            // Emits the column's layout node and sets its policy, locals, key hash and modifier
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materializedModifier = AbsoluteAlignment.materializeModifier(composer, columnModifier)
            val constructor = ComposeUiNode.Constructor
            // On recomposition the existing node is reused; a node is created only while the
            // composer is inserting, so each slot builds it once.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
            // Holds the two format arguments for the created-on string: slot 0 gets the address
            // count and slot 1 the formatted date, both filled before stringResource reads them.
            val formatArgs = arrayOfNulls<Any>(2)
            val typographyLocal = TypographyKt.LocalTypography
            val titleMedium = (composer.consume(typographyLocal) as Typography).titleMedium
            // The wallet name is set in titleMedium, padded 20 at the sides.
            TextKt.Text_Nvy7gAk(meta.name, OffsetKt.`padding_VpY3zN4$default`(companion, 20.0f, 0.0f, 2), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, titleMedium, composer, 48, 0, 131068)
            formatArgs[0] = addressCount(meta, composer)
            // createdAtMs is read as epoch milliseconds in the device zone. For example, 0 in a
            // UTC zone with an English locale gives 1 January 1970, and the month name follows the
            // default locale.
            formatArgs[1] = Instant.ofEpochMilli(meta.createdAtMs).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("d MMMM yyyy"))
            val createdOn = CharsKt.stringResource(R.string.wallet_created_on, formatArgs, composer)
            val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
            val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
            val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
            // The subtitle uses bodySmall and the onSurfaceVariant color, padded 20 across and 5
            // down.
            TextKt.Text_Nvy7gAk(createdOn, OffsetKt.padding_VpY3zN4(companion, 20.0f, 5.0f), onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 48, 0, 131064)
            // A gap of 10 separates the text from the action rows.
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
            if (!hideUse) {
                // Both branches open a replace group with its own key, so toggling hideUse swaps
                // that group instead of shifting the slots of the rows after it.
                composer.startReplaceGroup(-78780438)
                SheetAction(`ComposableSingletons$WalletManageKt`.`_lambda$_984509431`, CharsKt.stringResource(R.string.wallet_use, composer), null, 0L, 0L, onUse, composer, 6, 28)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-78484450)
                composer.end(false)
            }
            // Rename, reveal and export always show; reveal and export also pass a subtitle.
            SheetAction(`ComposableSingletons$WalletManageKt`.`_lambda$_504721618`, CharsKt.stringResource(R.string.wallet_rename, composer), null, 0L, 0L, onRename, composer, 6, 28)
            SheetAction(`ComposableSingletons$WalletManageKt`.`_lambda$_1081804315`, CharsKt.stringResource(R.string.wallet_reveal_action, composer), CharsKt.stringResource(R.string.wallet_reveal_action_sub, composer), 0L, 0L, onReveal, composer, 6, 24)
            SheetAction(`ComposableSingletons$WalletManageKt`.`lambda$862167590`, CharsKt.stringResource(R.string.wallet_export_action, composer), CharsKt.stringResource(R.string.wallet_export_action_sub, composer), 0L, 0L, onExport, composer, 6, 24)
            // The local copy lets the smart cast to non-null hold for the call below.
            val onExportXpub = onExportXpub
            if (onExportXpub != null) {
                composer.startReplaceGroup(-77447655)
                SheetAction(`ComposableSingletons$WalletManageKt`.`lambda$1698575360`, CharsKt.stringResource(R.string.wallet_xpub_action, composer), CharsKt.stringResource(R.string.wallet_xpub_action_sub, composer), 0L, 0L, onExportXpub, composer, 6, 24)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-77073826)
                composer.end(false)
            }
            // Remove passes the error color as the icon tint and a copy of it made with 0.8 as the
            // label color, where the other rows pass 0L.
            SheetAction(`ComposableSingletons$WalletManageKt`.`_lambda$_1488827801`, CharsKt.stringResource(R.string.wallet_remove_action, composer), CharsKt.stringResource(R.string.wallet_remove_action_sub, composer), (composer.consume(colorSchemeLocal) as ColorScheme).error, Color.`copy_wmQWz5c$default`(0.8f, (composer.consume(colorSchemeLocal) as ColorScheme).error), onRemove, composer, 6, 0)
            // Closes the column node group opened by startReusableNode.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

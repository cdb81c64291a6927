/*
 * Draws small text and icon slots, one per integer chosen at construction: labels through Text,
 * and icons through Icon with varying size, tint and accessibility text. invoke takes only the
 * composer and a changed bitmask, so unlike VpnAppsUiLambda there is no receiver scope to cast.
 * Each branch checks shouldExecute, then either draws or calls skipToGroupEnd, and it always
 * returns Unit. Three outlined vectors are built from path data on first use and kept in
 * file-level fields shared by every instance; the other icons come from the material Icons set.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector

import com.lanmerix.skywire.R

import kotlin.jvm.functions.Function2
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import okhttp3.Headers
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/** The outlined visibility, file-download and key icons, each built on first use. */
private var _visibility: ImageVector? = null
/**
 * Read and written only by case 6.
 */
private var _fileDownload: ImageVector? = null
/**
 * Read and written only by case 8.
 */
private var _key: ImageVector? = null

// Text and icon slots of the VPN and wallet screens; classId selects which one is drawn.
class VpnScreenLambda(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 is the composer and p2 the changed bitmask. A wrong type in either one throws on its cast
     * before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Cases 0 to 28 each pick one slot. Any other classId, negative or 29 and above, draws the
        // add icon in the else branch.
        when (classId) {
            // Used by socksRefreshIconLambda in VpnScreen.kt.
            0 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                // With no receiver parameter the mask is 3. The first argument is bit 0; the
                // second is true unless the two low bits are exactly binary 10. So $changed = 2
                // gives (0, false), 3 gives (1, true) and 0 gives (0, true).
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // The refresh icon carries a localized description, so accessibility services
                    // announce it. Its size and tint stay at Icon's defaults.
                    compose(`$composer`) { Icon(Icons.Filled.Refresh, stringResource(R.string.socks_refresh)) }
                } else {
                    // Reached only when shouldExecute returns false. This branch draws nothing
                    // then.
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Used by vpnSearchHintLambda in VpnScreen.kt.
            1 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // The text branches pass every styling argument at its default. They
                    // differ only in the string resource.
                    compose(`$composer`) { Text(stringResource(R.string.vpn_search_hint)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // stringResource reads the current resources during composition, so every text
                    // slot here follows the active locale.
                    compose(`$composer`) { Text(stringResource(R.string.wallet_remove_body)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 3 to 8 share one look: 19 dp and no description, so the icon is treated as
            // decorative. Each is tinted onSurfaceVariant, except case 7, which uses the theme
            // error color.
            3 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Icon(Icons.Filled.CheckCircle, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Icon(Icons.Filled.Edit, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // The icon is built once and cached for later compositions.
                    var vector: ImageVector? = _visibility
                    // Null only on the first draw of case 5. No other branch reads or writes
                    // _visibility.
                    if (vector == null) {
                        // 24 dp over a 24 by 24 viewport, so one path unit is one dp before the 19
                        // dp size modifier scales the icon down. Unlike the open-in-new icon in
                        // VpnAppsUiLambda, autoMirror stays off.
                        val builder = ImageVector.Builder("Outlined.Visibility", 24.dp, 24.dp, 24.0f, 24.0f)
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(12.0f, 6.0f)
                        path.curveToRelative(3.79f, 0.0f, 7.17f, 2.13f, 8.82f, 5.5f)
                        path.curveTo(19.17f, 14.87f, 15.79f, 17.0f, 12.0f, 17.0f)
                        path.reflectiveCurveToRelative(-7.17f, -2.13f, -8.82f, -5.5f)
                        path.curveTo(4.83f, 8.13f, 8.21f, 6.0f, 12.0f, 6.0f)
                        path.moveToRelative(0.0f, -2.0f)
                        path.curveTo(7.0f, 4.0f, 2.73f, 7.11f, 1.0f, 11.5f)
                        path.curveTo(2.73f, 15.89f, 7.0f, 19.0f, 12.0f, 19.0f)
                        path.reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f)
                        path.curveTo(21.27f, 7.11f, 17.0f, 4.0f, 12.0f, 4.0f)
                        path.close()
                        path.moveTo(12.0f, 9.0f)
                        path.curveToRelative(1.38f, 0.0f, 2.5f, 1.12f, 2.5f, 2.5f)
                        path.reflectiveCurveTo(13.38f, 14.0f, 12.0f, 14.0f)
                        path.reflectiveCurveToRelative(-2.5f, -1.12f, -2.5f, -2.5f)
                        path.reflectiveCurveTo(10.62f, 9.0f, 12.0f, 9.0f)
                        path.moveToRelative(0.0f, -2.0f)
                        path.curveToRelative(-2.48f, 0.0f, -4.5f, 2.02f, -4.5f, 4.5f)
                        path.reflectiveCurveTo(9.52f, 16.0f, 12.0f, 16.0f)
                        path.reflectiveCurveToRelative(4.5f, -2.02f, 4.5f, -4.5f)
                        path.reflectiveCurveTo(14.48f, 7.0f, 12.0f, 7.0f)
                        path.close()
                        // All subpaths share one black fill. The onSurfaceVariant tint passed to
                        // Icon below replaces that color when the icon is drawn.
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        // Cached only after build returns, so later compositions reuse this
                        // vector.
                        _visibility = vector
                    }
                    compose(`$composer`) { Icon(vector, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // The icon is built once and cached for later compositions.
                    var vector: ImageVector? = _fileDownload
                    // Null until case 6 first runs.
                    if (vector == null) {
                        // Uses the same 24 dp over 24 units frame as case 5, so the 19 dp Icon
                        // below scales both icons alike.
                        val builder = ImageVector.Builder("Outlined.FileDownload", 24.dp, 24.dp, 24.0f, 24.0f)
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(18.0f, 15.0f)
                        path.verticalLineToRelative(3.0f)
                        path.horizontalLineTo(6.0f)
                        path.verticalLineToRelative(-3.0f)
                        path.horizontalLineTo(4.0f)
                        path.verticalLineToRelative(3.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.verticalLineToRelative(-3.0f)
                        path.horizontalLineTo(18.0f)
                        path.close()
                        path.moveTo(17.0f, 11.0f)
                        path.lineToRelative(-1.41f, -1.41f)
                        path.lineTo(13.0f, 12.17f)
                        path.verticalLineTo(4.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(8.17f)
                        path.lineTo(8.41f, 9.59f)
                        path.lineTo(7.0f, 11.0f)
                        path.lineToRelative(5.0f, 5.0f)
                        path.lineTo(17.0f, 11.0f)
                        path.close()
                        // As in case 5, the black fill only fixes the shape; the tint passed to
                        // Icon decides the drawn color.
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        _fileDownload = vector
                    }
                    compose(`$composer`) { Icon(vector, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Icon(Icons.Filled.DeleteOutline, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.colorScheme.error) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // The icon is built once and cached for later compositions.
                    var vector: ImageVector? = _key
                    // Null until case 8 first runs.
                    if (vector == null) {
                        // Same frame as cases 5 and 6, with autoMirror off, so the key shape is
                        // never flipped in right-to-left layouts.
                        val builder = ImageVector.Builder("Outlined.Key", 24.dp, 24.dp, 24.0f, 24.0f)
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(21.0f, 10.0f)
                        path.horizontalLineToRelative(-8.35f)
                        path.curveTo(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f)
                        path.curveToRelative(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f)
                        path.reflectiveCurveToRelative(2.69f, 6.0f, 6.0f, 6.0f)
                        path.curveToRelative(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f)
                        path.horizontalLineTo(13.0f)
                        path.lineToRelative(2.0f, 2.0f)
                        path.lineToRelative(2.0f, -2.0f)
                        path.lineToRelative(2.0f, 2.0f)
                        path.lineToRelative(4.0f, -4.04f)
                        path.lineTo(21.0f, 10.0f)
                        path.close()
                        path.moveTo(7.0f, 15.0f)
                        path.curveToRelative(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f)
                        path.curveToRelative(0.0f, -1.65f, 1.35f, -3.0f, 3.0f, -3.0f)
                        path.reflectiveCurveToRelative(3.0f, 1.35f, 3.0f, 3.0f)
                        path.curveTo(10.0f, 13.65f, 8.65f, 15.0f, 7.0f, 15.0f)
                        path.close()
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        _key = vector
                    }
                    compose(`$composer`) { Icon(vector, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_xpub_action)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_rename_title)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // Same delete icon as case 7, but with a description and no size modifier, so
                    // Icon picks its own size.
                    compose(`$composer`) { Icon(Icons.Filled.DeleteOutline, stringResource(R.string.wallet_pending_delete), tint = MaterialTheme.colorScheme.error) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_pending_delete_confirm)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_node_field)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                // The text slots carry no size or color of their own, so the container they are
                // placed in decides how they look.
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_node_check_title)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 15, 16, 17 and 26 draw 18 dp icons with localized descriptions and Icon's
            // default tint. That is one dp smaller than the decorative icons of cases 3 to 8.
            15 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Icon(Icons.Filled.KeyboardArrowUp, stringResource(R.string.wallet_node_up), modifier = Modifier.size(18.dp)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Icon(Icons.Filled.KeyboardArrowDown, stringResource(R.string.wallet_node_down), modifier = Modifier.size(18.dp)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Icon(Icons.Filled.Close, stringResource(R.string.wallet_node_remove), modifier = Modifier.size(18.dp)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_offline_tx_hint)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_restore_hint)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_passphrase_hint)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_passphrase_confirm)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_verify_hint)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_restore_custom_hint)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_request_hours)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_request_message)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // Like the other 18 dp icons, this one has a description, so it is announced
                    // rather than skipped by screen readers.
                    compose(`$composer`) { Icon(Icons.Filled.MoreVert, stringResource(R.string.wallet_address_actions), modifier = Modifier.size(18.dp)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_address_history)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_address_outputs)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached for any classId outside 0 to 28, negative or 29 and above.
                val `$composer` = p1 as GapComposer
                val `$changed` = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 3 != 2)) {
                    // The only slot in this class drawn at 20 dp and the only one tinted with the
                    // theme primary color. A null description marks it as decorative.
                    compose(`$composer`) { Icon(Icons.Filled.Add, null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

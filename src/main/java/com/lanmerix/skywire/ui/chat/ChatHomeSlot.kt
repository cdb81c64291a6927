/*
 * Renders the fixed pieces of the chat screens chosen by number: a welcome block, plain button and
 * menu labels, search hints, two icon-plus-label pairs and a padded notice. ChatHomeSlot takes the
 * number once at construction, and its composable invoke switches on it on every call, so an
 * instance always draws the same piece. The two icons are vector paths built on demand and kept in
 * file-level variables for reuse. Only one branch reads the scope argument, which it expects to be
 * PaddingValues.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R

// Icons are built on first use and cached afterwards.
private var qrCodeScannerIcon: ImageVector? = null
/**
 * Private to this file; only the matching getter below ever assigns it, so it stays null until
 * that getter first runs.
 */
private var imageIcon: ImageVector? = null

/**
 * Builds the scanner icon in a 24x24 viewport drawn at 24dp; every moveTo starts a new subpath,
 * and all subpaths share one black fill.
 */
private val qrCodeScannerVector: ImageVector
    get() {
        // Returns the stored vector when present, so the builder below runs at most once while the
        // variable stays set.
        qrCodeScannerIcon?.let { return it }
        val vector = ImageVector.Builder(
            name = "Rounded.QrCodeScanner", defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                // Traces a 3x3 square: (9.5,6.5) down to (9.5,9.5), left to (6.5,9.5), up to
                // (6.5,6.5), right back to the start.
                moveTo(9.5f, 6.5f); verticalLineToRelative(3f)
                horizontalLineToRelative(-3f); verticalLineToRelative(-3f); horizontalLineTo(9.5f)
                // The 6x6 square from (5,5) to (11,11) runs the opposite way round from the inner
                // square, so the 3x3 centre stays unfilled and a 1.5-unit frame remains; the next
                // two pairs repeat this at y 13 and at x 13.
                moveTo(11f, 5f); horizontalLineTo(5f); verticalLineToRelative(6f)
                horizontalLineToRelative(6f); verticalLineTo(5f); lineTo(11f, 5f); close()
                moveTo(9.5f, 14.5f); verticalLineToRelative(3f)
                horizontalLineToRelative(-3f); verticalLineToRelative(-3f); horizontalLineTo(9.5f)
                moveTo(11f, 13f); horizontalLineTo(5f); verticalLineToRelative(6f)
                horizontalLineToRelative(6f); verticalLineTo(13f); lineTo(11f, 13f); close()
                moveTo(17.5f, 6.5f); verticalLineToRelative(3f)
                horizontalLineToRelative(-3f); verticalLineToRelative(-3f); horizontalLineTo(17.5f)
                moveTo(19f, 5f); horizontalLineToRelative(-6f); verticalLineToRelative(6f)
                horizontalLineToRelative(6f); verticalLineTo(5f); lineTo(19f, 5f); close()
                // Seven separate 1.5x1.5 cells fill parts of the lower-right area between x and y
                // 13 and 19, each closed on its own.
                moveTo(13f, 13f); horizontalLineToRelative(1.5f); verticalLineToRelative(1.5f)
                horizontalLineTo(13f); verticalLineTo(13f); close()
                moveTo(14.5f, 14.5f); horizontalLineTo(16f); verticalLineTo(16f)
                horizontalLineToRelative(-1.5f); verticalLineTo(14.5f); close()
                moveTo(16f, 13f); horizontalLineToRelative(1.5f); verticalLineToRelative(1.5f)
                horizontalLineTo(16f); verticalLineTo(13f); close()
                moveTo(13f, 16f); horizontalLineToRelative(1.5f); verticalLineToRelative(1.5f)
                horizontalLineTo(13f); verticalLineTo(16f); close()
                moveTo(14.5f, 17.5f); horizontalLineTo(16f); verticalLineTo(19f)
                horizontalLineToRelative(-1.5f); verticalLineTo(17.5f); close()
                moveTo(16f, 16f); horizontalLineToRelative(1.5f); verticalLineToRelative(1.5f)
                horizontalLineTo(16f); verticalLineTo(16f); close()
                moveTo(17.5f, 14.5f); horizontalLineTo(19f); verticalLineTo(16f)
                horizontalLineToRelative(-1.5f); verticalLineTo(14.5f); close()
                moveTo(17.5f, 17.5f); horizontalLineTo(19f); verticalLineTo(19f)
                horizontalLineToRelative(-1.5f); verticalLineTo(17.5f); close()
                // Four corner brackets follow, one per viewport corner, each 1 unit from the edge;
                // the curves with 0.55 control offsets round their ends and bends with a radius of
                // 1 unit.
                moveTo(21f, 7f); lineTo(21f, 7f); curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                verticalLineTo(4f); horizontalLineToRelative(-2f); curveToRelative(-0.55f, 0f, -1f, -0.45f, -1f, -1f)
                verticalLineToRelative(0f); curveToRelative(0f, -0.55f, 0.45f, -1f, 1f, -1f)
                horizontalLineToRelative(3f); curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                verticalLineToRelative(3f); curveTo(22f, 6.55f, 21.55f, 7f, 21f, 7f); close()
                moveTo(22f, 21f); verticalLineToRelative(-3f)
                curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f); horizontalLineToRelative(0f)
                curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f); verticalLineToRelative(2f)
                horizontalLineToRelative(-2f); curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f)
                verticalLineToRelative(0f); curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f)
                horizontalLineToRelative(3f); curveTo(21.55f, 22f, 22f, 21.55f, 22f, 21f); close()
                moveTo(3f, 22f); horizontalLineToRelative(3f); curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                verticalLineToRelative(0f); curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
                horizontalLineTo(4f); verticalLineToRelative(-2f)
                curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f); horizontalLineToRelative(0f)
                curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f); verticalLineToRelative(3f)
                curveTo(2f, 21.55f, 2.45f, 22f, 3f, 22f); close()
                moveTo(2f, 3f); verticalLineToRelative(3f)
                curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f); horizontalLineToRelative(0f)
                curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f); verticalLineTo(4f)
                horizontalLineToRelative(2f); curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                verticalLineToRelative(0f); curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
                horizontalLineTo(3f); curveTo(2.45f, 2f, 2f, 2.45f, 2f, 3f); close()
            }
        }.build()
        // Stores the built vector before returning it, so later reads skip the whole path
        // construction.
        qrCodeScannerIcon = vector
        return vector
    }

private val imageVector: ImageVector
    get() {
        // Same build-once pattern as the scanner icon, backed by imageIcon.
        imageIcon?.let { return it }
        val vector = ImageVector.Builder(
            name = "Rounded.Image", defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                // The outer subpath is an 18x18 square from (3,3) to (21,21), with its corners
                // rounded by radius-2 curves (1.1 is about 0.55 of 2).
                moveTo(21f, 19f); verticalLineTo(5f)
                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f); horizontalLineTo(5f)
                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f); verticalLineToRelative(14f)
                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f); horizontalLineToRelative(14f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f); close()
                // The inner mountain shape runs the opposite way round from the outer square, so
                // it is cut out of the fill rather than drawn on top of it.
                moveTo(8.9f, 13.98f); lineToRelative(2.1f, 2.53f)
                lineToRelative(3.1f, -3.99f); curveToRelative(0.2f, -0.26f, 0.6f, -0.26f, 0.8f, 0.01f)
                lineToRelative(3.51f, 4.68f); curveToRelative(0.25f, 0.33f, 0.01f, 0.8f, -0.4f, 0.8f)
                horizontalLineTo(6.02f); curveToRelative(-0.42f, 0f, -0.65f, -0.48f, -0.39f, -0.81f)
                lineTo(8.12f, 14f); curveToRelative(0.19f, -0.26f, 0.57f, -0.27f, 0.78f, -0.02f); close()
            }
        }.build()
        imageIcon = vector
        return vector
    }

/**
 * Slot contents (list items, button labels, scaffold body) of the chat screens, chosen by [classId].
 * [scope] is the slot's receiver or argument; only the scaffold body reads it, as its padding.
 */
internal class ChatHomeSlot(private val classId: Int) {
    /**
     * Emits the content for classId; it must be called from composition because it reads string
     * resources and the Material theme.
     */
    @Composable
    operator fun invoke(scope: Any) {
        // The bare Modifier companion, so each branch starts its own chain with no inherited
        // padding or size.
        val modifier = Modifier
        // Ids 0 to 28 each have a branch; any other value, negative ones included, falls to the
        // else branch and shows the stop-publishing label in the error color.
        when (classId) {
            // A full-width column with 32dp padding on every side, centering a title and body text
            // with an 8dp gap between them; the body uses onSurfaceVariant so it reads as
            // secondary to the title.
            0 -> {
                Column(
                    modifier = modifier.fillMaxWidth().padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(stringResource(R.string.chat_welcome), style = MaterialTheme.typography.titleMedium)
                    Spacer(modifier.height(8.dp))
                    Text(
                        stringResource(R.string.chat_welcome_body),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            1 -> Text(stringResource(R.string.chat_copy_invite_instead))
            2 -> Text(stringResource(R.string.chat_close))
            // Ids 3 and 5 both render the same cancel string.
            3 -> Text(stringResource(R.string.chat_cancel))
            4 -> Text(stringResource(R.string.chat_use_it))
            5 -> Text(stringResource(R.string.chat_cancel))
            // Reads its label from the socks string group, unlike the chat strings used in the
            // other branches.
            6 -> Text(stringResource(R.string.socks_retry))
            7 -> Text(stringResource(R.string.chat_allow_notifications))
            8 -> Text(stringResource(R.string.chat_unmute))
            9 -> Text(stringResource(R.string.chat_ring_choose))
            10 -> Text(stringResource(R.string.chat_ring_plain_button))
            11 -> Text(stringResource(R.string.chat_unblock))
            12 -> Text(stringResource(R.string.chat_export))
            13 -> Text(stringResource(R.string.chat_import))
            14 -> {
                // Icon, Spacer and Text are emitted straight into the caller's layout with no Row
                // of their own, so they sit side by side only when the slot is row-based, as a
                // Button's content is. The null content description leaves the following Text as
                // the only spoken label.
                Icon(qrCodeScannerVector, null, modifier.size(18.dp))
                Spacer(modifier.width(6.dp))
                Text(stringResource(R.string.chat_scan_qr))
            }
            15 -> {
                Icon(imageVector, null, modifier.size(18.dp))
                Spacer(modifier.width(6.dp))
                Text(stringResource(R.string.chat_from_image))
            }
            // Hint receives the resource id itself rather than a resolved string.
            16 -> Hint(R.string.chat_searching)
            17 -> Hint(R.string.chat_nothing_found)
            18 -> Hint(R.string.chat_nothing_matches)
            // Decline, ban and the else branch are the only labels tinted with the theme's error
            // color.
            19 -> Text(stringResource(R.string.chat_decline), color = MaterialTheme.colorScheme.error)
            20 -> Text(stringResource(R.string.chat_remove))
            21 -> Text(stringResource(R.string.chat_ban), color = MaterialTheme.colorScheme.error)
            22 -> Text(stringResource(R.string.chat_unban))
            23 -> Text(stringResource(R.string.chat_create))
            24 -> {
                // Scope must be PaddingValues, such as the padding a Scaffold hands its body; any
                // other type makes this cast throw ClassCastException.
                val padding = scope as PaddingValues
                // Applying the padding keeps the hint clear of whatever the padding reserves space
                // for around the body.
                Column(modifier.padding(padding)) {
                    Hint(R.string.chat_group_gone)
                }
            }
            25 -> Text(stringResource(R.string.chat_rename))
            26 -> Text(stringResource(R.string.chat_change_picture))
            27 -> Text(stringResource(R.string.chat_remove_picture))
            28 -> Text(stringResource(R.string.chat_approve))
            else -> Text(stringResource(R.string.chat_stop_publishing), color = MaterialTheme.colorScheme.error)
        }
    }
}

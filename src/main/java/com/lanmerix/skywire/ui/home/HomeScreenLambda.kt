/*
 * Turns an integer tag into one small composable block. Each HomeScreenLambda instance is a
 * two-argument function whose invoke takes a GapComposer as p1 and, in most branches, an Int of
 * changed flags as p2. Branches 0, 1, 5, 6 and 19 emit their block without looking at p2. Every
 * other branch first asks composer.shouldExecute with two values taken from the low two bits of
 * p2, then either emits a Text or Icon through compose or calls skipToGroupEnd. Three icons are
 * drawn from inline path data and kept in file-level vars, so all instances share one built
 * ImageVector per icon.
 */
package com.lanmerix.skywire.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.BiometricGate
import com.lanmerix.skywire.ui.components.SecureWindowKt
import com.lanmerix.skywire.ui.components.RecommendedBadge
import com.lanmerix.skywire.ui.fleet.WhatFleetIsCard
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/** The help and share icons, each built on first use. */
private var _helpOutline1: ImageVector? = null
/**
 * Holds the outlined help icon that branch 14 builds, while _helpOutline1 above holds the rounded
 * one from branch 4. Both start null and are set by the first composition that reaches their
 * branch. Because they live at file level rather than in the class, every instance then reuses
 * them.
 */
private var _helpOutline: ImageVector? = null
/**
 * Holds the share icon built by branch 20. Its builder leaves autoMirror at its default of false,
 * so unlike the two help icons it keeps its orientation in right-to-left layouts.
 */
private var _share: ImageVector? = null

/*
 * Small composable content blocks (labels, icons, cards) shared by several screens.
 * [classId] selects which block is emitted; every block returns Unit.
 */
class HomeScreenLambda(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Delegates to the primary constructor and uses only the second argument as classId. The first
     * argument is not stored, so two instances built with the same classId behave alike whatever
     * that argument was.
     */
    constructor(unused: Int, classId: Int) : this(classId)

    /**
     * Emits the block chosen by classId into the composer passed as p1 and always returns Unit.
     * Every branch casts p1 to GapComposer. Only the flag-reading branches cast p2 to Int, so a
     * caller may pass anything as p2 for classIds 0, 1, 5, 6 and 19, but must pass an Int for all
     * others or the cast throws.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        // Dispatch depends only on the constructor value, which never changes for an instance.
        // Values 0 through 28 each have their own branch. Any other value, negative or above 28,
        // falls to else and shows the mail_to text, so an out-of-range id draws a label rather
        // than failing.
        when (classId) {
            0 -> {
                // A p1 that is not a GapComposer makes this cast throw before anything is emitted.
                val composer = p1 as GapComposer
                // The delegating branches pass a fixed changed value instead of
                // p2, so the caller's changed bits are never forwarded to the block.
                compose(composer) { SectionDivider() }
                return Unit
            }
            1 -> {
                val composer = p1 as GapComposer
                // This branch passed 7 to updateChangedFlags, where the other delegating branches
                // passed 1; through compose it now passes 0.
                compose(composer) { BiometricGate() }
                return Unit
            }
            2 -> {
                val composer = p1 as GapComposer
                // Casting p2 to Int throws when p2 is null or not an Int, so callers reaching this
                // branch must supply the changed bits.
                val flags = p2 as Int
                // Only the two low bits of flags matter. The first value is bit 0 alone, and the
                // second is false only when the low pair is exactly 0b10. For example, flags = 2
                // gives (0, false), flags = 3 gives (1, true) and flags = 0 gives (0, true).
                // Higher bits are masked off, so flags = 6 behaves like 2.
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // The label comes from a string resource that is looked up while composing, so
                    // its text follows the device locale.
                    compose(composer) { Text(stringResource(R.string.hops_custom_label)) }
                } else {
                    // When shouldExecute returns false, nothing is emitted in this call and
                    // skipToGroupEnd runs instead of composing the Text.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Uses the auto-mirrored arrow, which Compose flips horizontally in
                    // right-to-left layouts; the back string serves as its content description.
                    compose(composer) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // The elvis operator reuses the cached vector when one exists. Only the first
                    // pass builds it, and also stores the result in _helpOutline1 so later
                    // compositions skip the path construction. The builder sets a 24 by 24 dp size
                    // over a 24 by 24 viewport, so one path unit maps to one dp at default size;
                    // autoMirror is on.
                    compose(composer) { Icon(
                        (_helpOutline1
                            ?: ImageVector.Builder(name = "AutoMirrored.Rounded.HelpOutline",
                                defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                                viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = true).apply {
                            // Black fill with the NonZero rule. The outer and inner circles below
                            // are traced in opposite turning directions, so their winding numbers
                            // cancel inside the inner circle and only the ring between them is
                            // filled.
                            path(fill = SolidColor(Color(0xFF000000)), pathFillType = PathFillType.NonZero) {
                                // Outer circle of radius 10 around (12,12). From the top point
                                // (12,2) the curves reach (2,12), then (12,22), then (22,12), and
                                // return to (12,2).
                                moveTo(x = 12.0f, y = 2.0f)
                                curveTo(x1 = 6.48f, y1 = 2.0f, x2 = 2.0f, y2 = 6.48f, x3 = 2.0f, y3 = 12.0f)
                                reflectiveCurveToRelative(dx1 = 4.48f, dy1 = 10.0f, dx2 = 10.0f, dy2 = 10.0f)
                                reflectiveCurveToRelative(dx1 = 10.0f, dy1 = -4.48f, dx2 = 10.0f, dy2 = -10.0f)
                                reflectiveCurveTo(x1 = 17.52f, y1 = 2.0f, x2 = 12.0f, y2 = 2.0f)
                                close()
                                // Inner circle of radius 8. From (12,20) the steps (-8,-8),
                                // (8,-8), (8,8) and (-8,8) visit (4,12), (12,4) and (20,12), then
                                // return. This is the reverse turning direction of the outer
                                // circle, which leaves a ring 2 units thick.
                                moveTo(x = 12.0f, y = 20.0f)
                                curveToRelative(dx1 = -4.41f, dy1 = 0.0f, dx2 = -8.0f, dy2 = -3.59f, dx3 = -8.0f,
                                    dy3 = -8.0f)
                                reflectiveCurveToRelative(dx1 = 3.59f, dy1 = -8.0f, dx2 = 8.0f, dy2 = -8.0f)
                                reflectiveCurveToRelative(dx1 = 8.0f, dy1 = 3.59f, dx2 = 8.0f, dy2 = 8.0f)
                                reflectiveCurveToRelative(dx1 = -3.59f, dy1 = 8.0f, dx2 = -8.0f, dy2 = 8.0f)
                                close()
                                // A filled 2 by 2 square. From (11,16) the steps reach (13,16),
                                // (13,18) and (11,18) before closing, so it spans y 16 to 18
                                // inside the ring.
                                moveTo(x = 11.0f, y = 16.0f)
                                horizontalLineToRelative(dx = 2.0f)
                                verticalLineToRelative(dy = 2.0f)
                                horizontalLineToRelative(dx = -2.0f)
                                close()
                                // The last subpath uses only relative steps from (12.61,6.04) and
                                // closes back to that point, forming the curved mark above the
                                // square.
                                moveTo(x = 12.61f, y = 6.04f)
                                curveToRelative(dx1 = -2.06f, dy1 = -0.3f, dx2 = -3.88f, dy2 = 0.97f, dx3 = -4.43f,
                                    dy3 = 2.79f)
                                curveToRelative(dx1 = -0.18f, dy1 = 0.58f, dx2 = 0.26f, dy2 = 1.17f, dx3 = 0.87f,
                                    dy3 = 1.17f)
                                horizontalLineToRelative(dx = 0.2f)
                                curveToRelative(dx1 = 0.41f, dy1 = 0.0f, dx2 = 0.74f, dy2 = -0.29f, dx3 = 0.88f,
                                    dy3 = -0.67f)
                                curveToRelative(dx1 = 0.32f, dy1 = -0.89f, dx2 = 1.27f, dy2 = -1.5f, dx3 = 2.3f,
                                    dy3 = -1.28f)
                                curveToRelative(dx1 = 0.95f, dy1 = 0.2f, dx2 = 1.65f, dy2 = 1.13f, dx3 = 1.57f,
                                    dy3 = 2.1f)
                                curveToRelative(dx1 = -0.1f, dy1 = 1.34f, dx2 = -1.62f, dy2 = 1.63f, dx3 = -2.45f,
                                    dy3 = 2.88f)
                                curveToRelative(dx1 = 0.0f, dy1 = 0.01f, dx2 = -0.01f, dy2 = 0.01f, dx3 = -0.01f,
                                    dy3 = 0.02f)
                                curveToRelative(dx1 = -0.01f, dy1 = 0.02f, dx2 = -0.02f, dy2 = 0.03f, dx3 = -0.03f,
                                    dy3 = 0.05f)
                                curveToRelative(dx1 = -0.09f, dy1 = 0.15f, dx2 = -0.18f, dy2 = 0.32f, dx3 = -0.25f,
                                    dy3 = 0.5f)
                                curveToRelative(dx1 = -0.01f, dy1 = 0.03f, dx2 = -0.03f, dy2 = 0.05f, dx3 = -0.04f,
                                    dy3 = 0.08f)
                                curveToRelative(dx1 = -0.01f, dy1 = 0.02f, dx2 = -0.01f, dy2 = 0.04f, dx3 = -0.02f,
                                    dy3 = 0.07f)
                                // Summing the relative end points from (12.61,6.04) up to here
                                // lands at (11,15), one unit above the square's top edge at y 16.
                                curveToRelative(dx1 = -0.12f, dy1 = 0.34f, dx2 = -0.2f, dy2 = 0.75f, dx3 = -0.2f,
                                    dy3 = 1.25f)
                                // From (11,15) to (13,15), so the mark's bottom edge is 2 units
                                // wide, the same as the square. The following curves climb back
                                // toward the start.
                                horizontalLineToRelative(dx = 2.0f)
                                curveToRelative(dx1 = 0.0f, dy1 = -0.42f, dx2 = 0.11f, dy2 = -0.77f, dx3 = 0.28f,
                                    dy3 = -1.07f)
                                curveToRelative(dx1 = 0.02f, dy1 = -0.03f, dx2 = 0.03f, dy2 = -0.06f, dx3 = 0.05f,
                                    dy3 = -0.09f)
                                curveToRelative(dx1 = 0.08f, dy1 = -0.14f, dx2 = 0.18f, dy2 = -0.27f, dx3 = 0.28f,
                                    dy3 = -0.39f)
                                curveToRelative(dx1 = 0.01f, dy1 = -0.01f, dx2 = 0.02f, dy2 = -0.03f, dx3 = 0.03f,
                                    dy3 = -0.04f)
                                curveToRelative(dx1 = 0.1f, dy1 = -0.12f, dx2 = 0.21f, dy2 = -0.23f, dx3 = 0.33f,
                                    dy3 = -0.34f)
                                curveToRelative(dx1 = 0.96f, dy1 = -0.91f, dx2 = 2.26f, dy2 = -1.65f, dx3 = 1.99f,
                                    dy3 = -3.56f)
                                curveToRelative(dx1 = -0.24f, dy1 = -1.74f, dx2 = -1.61f, dy2 = -3.21f, dx3 = -3.35f,
                                    dy3 = -3.47f)
                                close()
                            }
                        }.build().also { _helpOutline1 = it }),
                        stringResource(R.string.help_open),
                    ) }
                } else {
                    // Same fallback as the other gated branches; when it is taken, the cached
                    // vector is neither built nor read.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as GapComposer
                // Unlike the other fixed branches, this one calls SecureWindow directly instead of
                // going through compose. It passes the result of Updater.updateChangedFlags(1)
                // along with the composer, and p2 is not read.
                SecureWindowKt.SecureWindow(Updater.updateChangedFlags(1), composer)
                return Unit
            }
            6 -> {
                val composer = p1 as GapComposer
                // A fixed changed value (0, through compose); p2 is not read.
                compose(composer) { RecommendedBadge() }
                return Unit
            }
            7 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Same gate as branch 2; only the string resource differs.
                    compose(composer) { Text(stringResource(R.string.dex_market_label)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Modifier.size(18.dp) draws the close glyph smaller than in branch 9, which
                    // passes no modifier and so gets Icon's default size.
                    compose(composer) { Icon(Icons.Filled.Close, stringResource(R.string.dex_remove_recent), modifier = Modifier.size(18.0.dp)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // No modifier here, so this Close icon takes Icon's default size, unlike the
                    // 18 dp ones in branches 8 and 11.
                    compose(composer) { Icon(Icons.Filled.Close, stringResource(R.string.dex_close)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // A literal "0.00" rather than a string resource, so this text is the same in
                    // every locale and does not vary between calls.
                    compose(composer) { Text("0.00") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Same glyph and 18 dp size as branch 8; only the content description differs.
                    compose(composer) { Icon(Icons.Filled.Close, stringResource(R.string.dex_remove_from_history), modifier = Modifier.size(18.0.dp)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.dex_sky_address)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.dex_sky_address_hint)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Same caching pattern as branch 4 but with its own var, _helpOutline, so the
                    // rounded and outlined vectors never replace each other.
                    compose(composer) { Icon(
                        (_helpOutline ?:
                        ImageVector.Builder(name = "AutoMirrored.Outlined.HelpOutline",
                            defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                            viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = true).apply {
                            path(fill = SolidColor(Color(0xFF000000)), pathFillType = PathFillType.NonZero) {
                                // Here the 2 by 2 square comes first. From (11,18) it goes to
                                // (13,18), (13,16) and (11,16), then back, covering the same area
                                // as in branch 4 but traced in the opposite order.
                                moveTo(x = 11.0f, y = 18.0f)
                                horizontalLineToRelative(dx = 2.0f)
                                verticalLineToRelative(dy = -2.0f)
                                horizontalLineToRelative(dx = -2.0f)
                                verticalLineToRelative(dy = 2.0f)
                                close()
                                // The same outer and inner circles as branch 4 form the ring:
                                // radius 10 and 8 around (12,12), with opposite windings under
                                // NonZero.
                                moveTo(x = 12.0f, y = 2.0f)
                                curveTo(x1 = 6.48f, y1 = 2.0f, x2 = 2.0f, y2 = 6.48f, x3 = 2.0f, y3 = 12.0f)
                                reflectiveCurveToRelative(dx1 = 4.48f, dy1 = 10.0f, dx2 = 10.0f, dy2 = 10.0f)
                                reflectiveCurveToRelative(dx1 = 10.0f, dy1 = -4.48f, dx2 = 10.0f, dy2 = -10.0f)
                                reflectiveCurveTo(x1 = 17.52f, y1 = 2.0f, x2 = 12.0f, y2 = 2.0f)
                                close()
                                moveTo(x = 12.0f, y = 20.0f)
                                curveToRelative(dx1 = -4.41f, dy1 = 0.0f, dx2 = -8.0f, dy2 = -3.59f, dx3 = -8.0f,
                                    dy3 = -8.0f)
                                reflectiveCurveToRelative(dx1 = 3.59f, dy1 = -8.0f, dx2 = 8.0f, dy2 = -8.0f)
                                reflectiveCurveToRelative(dx1 = 8.0f, dy1 = 3.59f, dx2 = 8.0f, dy2 = 8.0f)
                                reflectiveCurveToRelative(dx1 = -3.59f, dy1 = 8.0f, dx2 = -8.0f, dy2 = 8.0f)
                                close()
                                // The mark runs from (12,6) to (8,10), steps right to (10,10),
                                // then curves to (12,8) and (14,10) and down to (11,15). The
                                // 2-unit step to (13,15) and the curves through (16,10) close it
                                // back at (12,6). Its bottom at y 15 leaves one unit above the
                                // square at y 16.
                                moveTo(x = 12.0f, y = 6.0f)
                                curveToRelative(dx1 = -2.21f, dy1 = 0.0f, dx2 = -4.0f, dy2 = 1.79f, dx3 = -4.0f,
                                    dy3 = 4.0f)
                                horizontalLineToRelative(dx = 2.0f)
                                curveToRelative(dx1 = 0.0f, dy1 = -1.1f, dx2 = 0.9f, dy2 = -2.0f, dx3 = 2.0f,
                                    dy3 = -2.0f)
                                reflectiveCurveToRelative(dx1 = 2.0f, dy1 = 0.9f, dx2 = 2.0f, dy2 = 2.0f)
                                curveToRelative(dx1 = 0.0f, dy1 = 2.0f, dx2 = -3.0f, dy2 = 1.75f, dx3 = -3.0f,
                                    dy3 = 5.0f)
                                horizontalLineToRelative(dx = 2.0f)
                                curveToRelative(dx1 = 0.0f, dy1 = -2.25f, dx2 = 3.0f, dy2 = -2.5f, dx3 = 3.0f,
                                    dy3 = -5.0f)
                                curveToRelative(dx1 = 0.0f, dy1 = -2.21f, dx2 = -1.79f, dy2 = -4.0f, dx3 = -4.0f,
                                    dy3 = -4.0f)
                                close()
                            }
                        }.build().also { _helpOutline = it }),
                        stringResource(R.string.help_open),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // The same string resource is used as the content description of the Edit icon
                    // in branch 18.
                    compose(composer) { Text(stringResource(R.string.fleet_rename)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.fleet_rename_label)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Icon(Icons.Filled.Refresh, stringResource(R.string.fleet_refresh)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Edit icon at 18 dp, tinted with onSurfaceVariant. The tint is read from
                    // MaterialTheme at composition, so it follows the active color scheme.
                    compose(composer) { Icon(Icons.Filled.Edit, stringResource(R.string.fleet_rename), modifier = Modifier.size(18.0.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = p1 as GapComposer
                // A fixed changed value (0, through compose); p2 is not read.
                compose(composer) { WhatFleetIsCard() }
                return Unit
            }
            20 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Built once into _share with the same 24 dp size and 24-unit viewport as the
                    // help icons, so one unit again maps to one dp.
                    compose(composer) { Icon(
                        (_share ?:
                        ImageVector.Builder(name = "Filled.Share",
                            defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                            viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
                            // A single closed subpath outlines three nodes and two links: a circle
                            // of radius 3 around (18,5), one of radius 3 around (6,12), and one of
                            // radius 2.92 around (18,19).
                            path(fill = SolidColor(Color(0xFF000000)), pathFillType = PathFillType.NonZero) {
                                // Starts at the top of the lower-right node, (18,16.08), which is
                                // 19 minus 2.92. The final reflective curve returns here before
                                // close.
                                moveTo(x = 18.0f, y = 16.08f)
                                curveToRelative(dx1 = -0.76f, dy1 = 0.0f, dx2 = -1.44f, dy2 = 0.3f, dx3 = -1.96f,
                                    dy3 = 0.77f)
                                // Upper edge of the lower link, running from (16.04,16.85) to the
                                // left node at (8.91,12.7).
                                lineTo(x = 8.91f, y = 12.7f)
                                curveToRelative(dx1 = 0.05f, dy1 = -0.23f, dx2 = 0.09f, dy2 = -0.46f, dx3 = 0.09f,
                                    dy3 = -0.7f)
                                reflectiveCurveToRelative(dx1 = -0.04f, dy1 = -0.47f, dx2 = -0.09f, dy2 = -0.7f)
                                // Lower edge of the upper link: from (8.91,11.3), the step
                                // (7.05,-4.11) reaches (15.96,7.19) on the top-right node.
                                lineToRelative(dx = 7.05f, dy = -4.11f)
                                curveToRelative(dx1 = 0.54f, dy1 = 0.5f, dx2 = 1.25f, dy2 = 0.81f, dx3 = 2.04f,
                                    dy3 = 0.81f)
                                curveToRelative(dx1 = 1.66f, dy1 = 0.0f, dx2 = 3.0f, dy2 = -1.34f, dx3 = 3.0f,
                                    dy3 = -3.0f)
                                reflectiveCurveToRelative(dx1 = -1.34f, dy1 = -3.0f, dx2 = -3.0f, dy2 = -3.0f)
                                reflectiveCurveToRelative(dx1 = -3.0f, dy1 = 1.34f, dx2 = -3.0f, dy2 = 3.0f)
                                curveToRelative(dx1 = 0.0f, dy1 = 0.24f, dx2 = 0.04f, dy2 = 0.47f, dx3 = 0.09f,
                                    dy3 = 0.7f)
                                // Upper edge of the upper link, from (15.09,5.7) back to
                                // (8.04,9.81) on the left node.
                                lineTo(x = 8.04f, y = 9.81f)
                                curveTo(x1 = 7.5f, y1 = 9.31f, x2 = 6.79f, y2 = 9.0f, x3 = 6.0f, y3 = 9.0f)
                                curveToRelative(dx1 = -1.66f, dy1 = 0.0f, dx2 = -3.0f, dy2 = 1.34f, dx3 = -3.0f,
                                    dy3 = 3.0f)
                                reflectiveCurveToRelative(dx1 = 1.34f, dy1 = 3.0f, dx2 = 3.0f, dy2 = 3.0f)
                                curveToRelative(dx1 = 0.79f, dy1 = 0.0f, dx2 = 1.5f, dy2 = -0.31f, dx3 = 2.04f,
                                    dy3 = -0.81f)
                                // Lower edge of the lower link: from (8.04,14.19), the step
                                // (7.12,4.16) lands at (15.16,18.35) on the lower-right node.
                                lineToRelative(dx = 7.12f, dy = 4.16f)
                                curveToRelative(dx1 = -0.05f, dy1 = 0.21f, dx2 = -0.08f, dy2 = 0.43f, dx3 = -0.08f,
                                    dy3 = 0.65f)
                                curveToRelative(dx1 = 0.0f, dy1 = 1.61f, dx2 = 1.31f, dy2 = 2.92f, dx3 = 2.92f,
                                    dy3 = 2.92f)
                                curveToRelative(dx1 = 1.61f, dy1 = 0.0f, dx2 = 2.92f, dy2 = -1.31f, dx3 = 2.92f,
                                    dy3 = -2.92f)
                                reflectiveCurveToRelative(dx1 = -1.31f, dy1 = -2.92f, dx2 = -2.92f, dy2 = -2.92f)
                                close()
                            }
                        }.build().also { _share = it }),
                        stringResource(R.string.logs_share),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Material's filled Contacts glyph at default size, gated like the other icon
                    // branches.
                    compose(composer) { Icon(Icons.Filled.Contacts, stringResource(R.string.mail_contacts)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Icon(Icons.Filled.Settings, stringResource(R.string.mail_settings_title)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Text branches 23, 24, 25 and 28 differ only in their string resource; the
                    // flag test and skip fallback are identical.
                    compose(composer) { Text(stringResource(R.string.mail_delete_confirm)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.mail_contact_name)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.mail_to_hint)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Uses the same Edit glyph as branch 18 but at default size, with no tint and
                    // its own content description.
                    compose(composer) { Icon(Icons.Filled.Edit, stringResource(R.string.mail_contact_edit)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    // Filled Delete glyph at default size; the content description is mail_delete,
                    // separate from the mail_delete_confirm text in branch 23.
                    compose(composer) { Icon(Icons.Filled.Delete, stringResource(R.string.mail_delete)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.mail_write)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached for every classId outside 0 to 28. It casts p1 and p2 and gates on the
                // flags exactly as the numbered text branches do.
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // Same flag test as branch 2; for example, flags = 1 passes (1, true) to
                // shouldExecute.
                if (composer.shouldExecute(flags and 0b0001, flags and 0b0011 != 0b0010)) {
                    compose(composer) { Text(stringResource(R.string.mail_to)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/*
 * Emits one small piece of the chat screens (a text, an icon, a divider or an avatar) through a
 * single Function2 class whose invoke picks a branch by the instance's integer classId. The first
 * argument is cast to GapComposer and the second to Int. In every branch but id 0, the low bits of
 * that Int go to shouldExecute, and a false result makes the branch call skipToGroupEnd instead of
 * drawing anything. Three vectors are not taken from the Icons set but assembled from path
 * commands on first use and kept in file-level fields, so every instance shares one built copy.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material3.ColorScheme
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode

import com.lanmerix.skywire.R

import java.util.ArrayList

import okhttp3.Headers
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.unit.dp

/** The search icon, built on first use. */
private var searchIcon: ImageVector? = null
/**
 * Cached vector for branch 8. It is null until that branch first runs its build block, then reused
 * by every instance of the class.
 */
private var checkIcon: ImageVector? = null
/**
 * Cached three-path vector for branch 15. Like the other two caches, it is filled once and then
 * read on every later call.
 */
private var flipCameraIcon: ImageVector? = null

/**
 * Only classId steers invoke. Values 0 through 28 each have a case, and any other value (negative,
 * or 29 and up) falls to the else case that shows the contact key label.
 */
class ChatSettingsScreenLambda12(@JvmField val classId: Int, marker: Byte) :
    Function2<Any?, Any?, Any?> {

    // The single-argument form ignores its argument and always selects the divider.
    constructor(unused: Int) : this(0, 0)

    /**
     * p1 must be a GapComposer, and p2 an Int in every branch that reads it; a null or other type
     * makes the cast throw before anything is drawn. Branch 0 never reads p2, so a null second
     * argument is accepted there.
     */
    operator override fun invoke(p1: Any?, p2: Any?): Any? {
        // Cases match by value, so listing 17 first changes nothing; each id reaches exactly one
        // branch.
        when (classId) {
            17 -> {
                val frame = p1 as GapComposer
                // The two flags come from p2's low two bits. p2 = 3 gives (1, true), p2 = 0 gives
                // (0, true) and p2 = 2 gives (0, false). p2 = 6 also gives (0, false), because
                // only bits 0 and 1 are looked at. The same test guards every branch below except
                // id 0.
                if (frame.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // The hint string is resolved inside the same compose call that draws the
                    // Text, unlike the label branches that resolve it in a call of its own.
                    compose(frame) { Text(stringResource(R.string.chat_type_message)) }
                } else {
                    // When shouldExecute returns false, skipToGroupEnd is the only call on the
                    // frame, so no string is looked up and nothing is drawn.
                    frame.skipToGroupEnd()
                }
            }
            0 -> {
                val frame2 = p1 as GapComposer
                // The divider has no shouldExecute test, so it is drawn on every call and never
                // takes the skipToGroupEnd path.
                compose(frame2) { Divider() }
            }
            1 -> {
                val frame3 = p1 as GapComposer
                if (frame3.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // This icon carries a description string, so accessibility services announce
                    // it, unlike the icons in branches 4, 12 and 14 that pass null.
                    compose(frame3) { Icon(Icons.Filled.ContentCopy, stringResource(R.string.chat_copy_address)) }
                } else {
                    frame3.skipToGroupEnd()
                }
            }
            2 -> {
                val frame4 = p1 as GapComposer
                if (frame4.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // compose hands back its block's value. The resolved label goes to a second
                    // compose call that draws it, so lookup and drawing are two separate calls on
                    // the same frame.
                    val label = compose(frame4) { stringResource(R.string.chat_avatar_confirm) }
                    compose(frame4) { Text(label) }
                } else {
                    frame4.skipToGroupEnd()
                }
            }
            3 -> {
                val frame5 = p1 as GapComposer
                if (frame5.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Same two-call pattern as branch 2, with the settings title string.
                    val label = compose(frame5) { stringResource(R.string.chat_settings) }
                    compose(frame5) { Text(label) }
                } else {
                    frame5.skipToGroupEnd()
                }
            }
            4 -> {
                val frame6 = p1 as GapComposer
                if (frame6.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // With a null description, Material3 treats the icon as decorative and gives
                    // it no spoken label.
                    compose(frame6) { Icon(Icons.Filled.Settings, null) }
                } else {
                    frame6.skipToGroupEnd()
                }
            }
            5 -> {
                val frame7 = p1 as GapComposer
                if (frame7.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // The add icon's description comes from the start-menu string, so its spoken
                    // text names the menu rather than the glyph.
                    compose(frame7) { Icon(Icons.Filled.Add, stringResource(R.string.chat_start_menu)) }
                } else {
                    frame7.skipToGroupEnd()
                }
            }
            6 -> {
                val frame8 = p1 as GapComposer
                if (frame8.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // All four avatar arguments are constants, including the 48 dp value, so this
                    // branch draws the same avatar on every call.
                    compose(frame8) { ChatAvatar("saved", "", 48.dp, AvatarKind.SAVED) }
                } else {
                    frame8.skipToGroupEnd()
                }
            }
            7 -> {
                val frame9 = p1 as GapComposer
                if (frame9.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // The cache is read once into a local, so the null test and the Icon call
                    // below both use that same reference.
                    var vector = searchIcon
                    // Built on first use and cached for later calls.
                    if (vector == null) {
                        // The 24 by 24 viewport matches the 24 dp size, so one path unit is one
                        // dp. The start point (15.5, 14.0) lands 15.5 dp from the left and 14 dp
                        // from the top.
                        val builder = ImageVector.Builder("Rounded.Search", 24.dp, 24.dp, 24.0f, 24.0f)
                        // Black is only the fill stored in the vector. Material3 Icon draws it
                        // with its own tint, which here is the default content colour.
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(15.5f, 14.0f)
                        // Relative commands offset from the current point. From (15.5, 14.0) this
                        // one goes to (14.71, 14.0), and the next lineToRelative goes on to
                        // (14.43, 13.73).
                        path.horizontalLineToRelative(-0.79f)
                        path.lineToRelative(-0.28f, -0.27f)
                        path.curveToRelative(1.2f, -1.4f, 1.82f, -3.31f, 1.48f, -5.34f)
                        path.curveToRelative(-0.47f, -2.78f, -2.79f, -5.0f, -5.59f, -5.34f)
                        path.curveToRelative(-4.23f, -0.52f, -7.79f, 3.04f, -7.27f, 7.27f)
                        path.curveToRelative(0.34f, 2.8f, 2.56f, 5.12f, 5.34f, 5.59f)
                        path.curveToRelative(2.03f, 0.34f, 3.94f, -0.28f, 5.34f, -1.48f)
                        path.lineToRelative(0.27f, 0.28f)
                        path.verticalLineToRelative(0.79f)
                        path.lineToRelative(4.25f, 4.25f)
                        path.curveToRelative(0.41f, 0.41f, 1.08f, 0.41f, 1.49f, 0.0f)
                        path.curveToRelative(0.41f, -0.41f, 0.41f, -1.08f, 0.0f, -1.49f)
                        // The absolute lineTo returns to the start point (15.5, 14.0), so the
                        // first subpath ends where it began before close.
                        path.lineTo(15.5f, 14.0f)
                        path.close()
                        // A moveTo after close starts a second subpath in the same PathBuilder.
                        // Both subpaths go in with one addPath call and share one fill.
                        path.moveTo(9.5f, 14.0f)
                        path.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                        // reflectiveCurveTo mirrors the previous curve's second control point
                        // through the current point to get its first one, so only the second
                        // control point and the end point are given.
                        path.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                        path.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                        path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                        path.close()
                        // path.nodes holds every command issued above, so both outlines enter the
                        // builder as one filled path.
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        // Once this assignment runs, later calls find a non-null cache and skip
                        // the whole build block.
                        searchIcon = vector
                    }
                    compose(frame9) { Icon(vector, stringResource(R.string.chat_search)) }
                } else {
                    frame9.skipToGroupEnd()
                }
            }
            8 -> {
                val frame10 = p1 as GapComposer
                if (frame10.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    var vector = checkIcon
                    // Built on first use and cached for later calls.
                    if (vector == null) {
                        // Uses the same 24-unit viewport at 24 dp as the search vector.
                        val builder = ImageVector.Builder("Rounded.Check", 24.dp, 24.dp, 24.0f, 24.0f)
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(9.0f, 16.17f)
                        path.lineTo(5.53f, 12.7f)
                        // Tracing the relative steps from (5.53, 12.7): (4.12, 12.7), (4.12,
                        // 14.11), (8.30, 18.29), (9.71, 18.29). The absolute lineTo then jumps to
                        // (20.29, 7.71).
                        path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.lineToRelative(4.18f, 4.18f)
                        path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.lineTo(20.29f, 7.71f)
                        path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        // Ending on the absolute start point (9.0, 16.17) meets the outline's
                        // beginning exactly before close.
                        path.lineTo(9.0f, 16.17f)
                        path.close()
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        checkIcon = vector
                    }
                    // The only branch tinted with the theme's primary colour. colorScheme is read
                    // inside the compose block, so the tint comes from the theme in effect where
                    // the icon is drawn.
                    compose(frame10) { Icon(vector, stringResource(R.string.chat_accept_invite), tint = MaterialTheme.colorScheme.primary) }
                } else {
                    frame10.skipToGroupEnd()
                }
            }
            9 -> {
                val frame11 = p1 as GapComposer
                if (frame11.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Branch 27 uses the same Close icon with a different description, so the two
                    // differ only in their spoken text.
                    compose(frame11) { Icon(Icons.Filled.Close, stringResource(R.string.chat_decline_invite)) }
                } else {
                    frame11.skipToGroupEnd()
                }
            }
            10 -> {
                val frame12 = p1 as GapComposer
                if (frame12.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // The overflow icon's description is the actions string, so it announces the
                    // menu rather than the dots.
                    compose(frame12) { Icon(Icons.Filled.MoreVert, stringResource(R.string.chat_actions)) }
                } else {
                    frame12.skipToGroupEnd()
                }
            }
            11 -> {
                val frame13 = p1 as GapComposer
                if (frame13.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    val label = compose(frame13) { stringResource(R.string.chat_your_address) }
                    compose(frame13) { Text(label) }
                } else {
                    frame13.skipToGroupEnd()
                }
            }
            12 -> {
                val frame14 = p1 as GapComposer
                if (frame14.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Decorative like branch 4: a null description leaves the QR icon unspoken.
                    compose(frame14) { Icon(Icons.Filled.QrCode2, null) }
                } else {
                    frame14.skipToGroupEnd()
                }
            }
            13 -> {
                val frame15 = p1 as GapComposer
                if (frame15.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    val label = compose(frame15) { stringResource(R.string.chat_address_book) }
                    compose(frame15) { Text(label) }
                } else {
                    frame15.skipToGroupEnd()
                }
            }
            14 -> {
                val frame16 = p1 as GapComposer
                if (frame16.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    compose(frame16) { Icon(Icons.Filled.Contacts, null) }
                } else {
                    frame16.skipToGroupEnd()
                }
            }
            15 -> {
                val frame17 = p1 as GapComposer
                if (frame17.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    var vector = flipCameraIcon
                    // Built on first use and cached for later calls.
                    if (vector == null) {
                        // Unlike the other two built vectors, this one adds three separate paths
                        // to one builder, each with its own SolidColor wrapping the same black.
                        val builder = ImageVector.Builder("Rounded.FlipCameraAndroid", 24.dp, 24.dp, 24.0f, 24.0f)
                        val black = Color.Black
                        val color = SolidColor(black)
                        // The first path is written as raw PathNode objects instead of PathBuilder
                        // calls. The list is given room for 32 entries, though only six are added.
                        val nodes = ArrayList<PathNode>(32)
                        nodes.add(PathNode.MoveTo(9.0f, 12.0f))
                        // The relative end points go round (12, 12) at a distance of 3: from (9,
                        // 12) to (12, 15), then (15, 12), then (12, 9). The absolute reflective
                        // curve then returns to (9, 12).
                        nodes.add(PathNode.RelativeCurveTo(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f))
                        nodes.add(PathNode.RelativeReflectiveCurveTo(3.0f, -1.34f, 3.0f, -3.0f))
                        nodes.add(PathNode.RelativeReflectiveCurveTo(-1.34f, -3.0f, -3.0f, -3.0f))
                        nodes.add(PathNode.ReflectiveCurveTo(9.0f, 10.34f, 9.0f, 12.0f))
                        nodes.add(PathNode.Close)
                        // Each addPath call adds its own path, so the builder ends up holding
                        // three, drawn in the order added.
                        builder.addPath(nodes, fill = color)
                        val color1 = SolidColor(black)
                        val path = PathBuilder()
                        path.moveTo(8.0f, 9.0f)
                        path.lineTo(8.0f, 9.0f)
                        path.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        // horizontalLineTo changes only x. After the relative curve ends at (7.0,
                        // 8.0), this line moves to (5.09, 8.0).
                        path.horizontalLineTo(5.09f)
                        path.curveTo(6.47f, 5.61f, 9.05f, 4.0f, 12.0f, 4.0f)
                        path.curveToRelative(3.49f, 0.0f, 6.45f, 2.24f, 7.54f, 5.36f)
                        path.curveTo(19.68f, 9.75f, 20.07f, 10.0f, 20.48f, 10.0f)
                        path.horizontalLineToRelative(0.0f)
                        path.curveToRelative(0.68f, 0.0f, 1.18f, -0.67f, 0.96f, -1.31f)
                        path.curveTo(20.07f, 4.79f, 16.36f, 2.0f, 12.0f, 2.0f)
                        path.curveTo(8.73f, 2.0f, 5.82f, 3.58f, 4.0f, 6.01f)
                        path.verticalLineTo(5.0f)
                        path.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.horizontalLineToRelative(0.0f)
                        path.curveTo(2.45f, 4.0f, 2.0f, 4.45f, 2.0f, 5.0f)
                        path.verticalLineToRelative(4.0f)
                        path.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.curveTo(7.55f, 10.0f, 8.0f, 9.55f, 8.0f, 9.0f)
                        path.close()
                        // Each path gets its own fill object, color1 here, even though all three
                        // wrap the same black.
                        builder.addPath(path.nodes, fill = color1)
                        val color2 = SolidColor(black)
                        val path2 = PathBuilder()
                        path2.moveTo(16.0f, 15.0f)
                        path2.lineTo(16.0f, 15.0f)
                        path2.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        // From (16, 15) the relative curve ends at (17, 16), and this step moves
                        // 1.91 to the right to (18.91, 16).
                        path2.horizontalLineToRelative(1.91f)
                        path2.curveToRelative(-1.38f, 2.39f, -3.96f, 4.0f, -6.91f, 4.0f)
                        path2.curveToRelative(-3.49f, 0.0f, -6.45f, -2.24f, -7.54f, -5.36f)
                        path2.curveTo(4.32f, 14.25f, 3.93f, 14.0f, 3.52f, 14.0f)
                        path2.horizontalLineToRelative(0.0f)
                        path2.curveToRelative(-0.68f, 0.0f, -1.18f, 0.67f, -0.96f, 1.31f)
                        path2.curveTo(3.93f, 19.21f, 7.64f, 22.0f, 12.0f, 22.0f)
                        path2.curveToRelative(3.27f, 0.0f, 6.18f, -1.58f, 8.0f, -4.01f)
                        path2.verticalLineTo(19.0f)
                        path2.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path2.horizontalLineToRelative(0.0f)
                        path2.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path2.verticalLineToRelative(-4.0f)
                        path2.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path2.horizontalLineToRelative(-4.0f)
                        path2.curveTo(16.45f, 14.0f, 16.0f, 14.45f, 16.0f, 15.0f)
                        path2.close()
                        builder.addPath(path2.nodes, fill = color2)
                        // build comes after all three addPath calls, so the cached vector holds
                        // every path.
                        vector = builder.build()
                        flipCameraIcon = vector
                    }
                    // From the second call on, the cached vector is passed straight to Icon with
                    // the switch-camera description.
                    compose(frame17) { Icon(vector, stringResource(R.string.chat_switch_camera)) }
                } else {
                    frame17.skipToGroupEnd()
                }
            }
            16 -> {
                val frame18 = p1 as GapComposer
                if (frame18.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Attach icon with its own description string. It follows the same skip test
                    // as the other icon branches.
                    compose(frame18) { Icon(Icons.Filled.AttachFile, stringResource(R.string.chat_attach)) }
                } else {
                    frame18.skipToGroupEnd()
                }
            }
            18 -> {
                val frame19 = p1 as GapComposer
                if (frame19.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Placeholder text for the address field, resolved and drawn in one compose
                    // call.
                    compose(frame19) { Text(stringResource(R.string.chat_address_placeholder)) }
                } else {
                    frame19.skipToGroupEnd()
                }
            }
            19 -> {
                val frame20 = p1 as GapComposer
                if (frame20.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    compose(frame20) { Text(stringResource(R.string.chat_search_placeholder)) }
                } else {
                    frame20.skipToGroupEnd()
                }
            }
            20 -> {
                val frame21 = p1 as GapComposer
                if (frame21.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    compose(frame21) { Text(stringResource(R.string.chat_forward_search)) }
                } else {
                    frame21.skipToGroupEnd()
                }
            }
            21 -> {
                val frame22 = p1 as GapComposer
                if (frame22.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // maxLines = 1 keeps the short kind label on one line, however narrow its
                    // space.
                    compose(frame22) { Text(stringResource(R.string.chat_kind_public_short), maxLines = 1) }
                } else {
                    frame22.skipToGroupEnd()
                }
            }
            22 -> {
                val frame23 = p1 as GapComposer
                if (frame23.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Same single-line limit as branch 21, for the private kind label.
                    compose(frame23) { Text(stringResource(R.string.chat_kind_private_short), maxLines = 1) }
                } else {
                    frame23.skipToGroupEnd()
                }
            }
            23 -> {
                val frame24 = p1 as GapComposer
                if (frame24.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // The tint is fixed white rather than read from the theme, so this arrow
                    // doesn't follow the colour scheme.
                    compose(frame24) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.chat_close), tint = Color.White) }
                } else {
                    frame24.skipToGroupEnd()
                }
            }
            24 -> {
                val frame25 = p1 as GapComposer
                if (frame25.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Add-contact icon, announced with its own description.
                    compose(frame25) { Icon(Icons.Filled.PersonAdd, stringResource(R.string.chat_add_contact)) }
                } else {
                    frame25.skipToGroupEnd()
                }
            }
            25 -> {
                val frame26 = p1 as GapComposer
                if (frame26.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    compose(frame26) { Text(stringResource(R.string.chat_search_contacts)) }
                } else {
                    frame26.skipToGroupEnd()
                }
            }
            26 -> {
                val frame27 = p1 as GapComposer
                if (frame27.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // The edit icon's description comes from the edit-contact string, so it is
                    // announced.
                    compose(frame27) { Icon(Icons.Filled.Edit, stringResource(R.string.chat_edit_contact)) }
                } else {
                    frame27.skipToGroupEnd()
                }
            }
            27 -> {
                val frame28 = p1 as GapComposer
                if (frame28.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Shares the Close glyph with branch 9. Only the remove-contact description
                    // tells them apart.
                    compose(frame28) { Icon(Icons.Filled.Close, stringResource(R.string.chat_remove_contact)) }
                } else {
                    frame28.skipToGroupEnd()
                }
            }
            28 -> {
                val frame29 = p1 as GapComposer
                if (frame29.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    // Same two-call label pattern as branch 2, with the contact name string.
                    val label = compose(frame29) { stringResource(R.string.chat_contact_name) }
                    compose(frame29) { Text(label) }
                } else {
                    frame29.skipToGroupEnd()
                }
            }
            else -> {
                // Every classId outside 0 to 28 lands here, so an id with no case of its own shows
                // the key label rather than failing.
                val frame30 = p1 as GapComposer
                if (frame30.shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    val label = compose(frame30) { stringResource(R.string.chat_their_key) }
                    compose(frame30) { Text(label) }
                } else {
                    frame30.skipToGroupEnd()
                }
            }
        }
        // Every branch, skip paths included, ends here, so callers always get Unit back whatever
        // classId selected.
        return Unit
    }
}

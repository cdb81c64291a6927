/*
 * Renders one of five composable bodies, chosen by classId, from a single Function3 that receives
 * a composer and change flags as its second and third arguments. Each branch reads the shared
 * MutableState it was built with and runs only when shouldExecute permits; otherwise it skips its
 * group. The last branch shows a show-more or show-less label with a chevron icon. Each chevron is
 * built once from path nodes and then reused from file-level vars.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.fleet.CoreNotReadyNote
import com.lanmerix.skywire.ui.fleet.FleetScreenSingletons
import com.lanmerix.skywire.ui.fleet.FleetUiState
import com.lanmerix.skywire.ui.fleet.VisorsFooter
import com.lanmerix.skywire.ui.vpn.VpnScreenLambda6
import com.lanmerix.skywire.ui.shouldExecute

// Lazily built icons, shared by every instance.
private var expandLessIcon: ImageVector? = null
/**
 * Each var stays null until the else branch first needs that variant. After that it holds the
 * built vector, so every instance reuses the same object.
 */
private var expandMoreIcon: ImageVector? = null

/**
 * What state must hold depends on classId. Branches 0 and 1 pass it on unchanged, branches 2 and 3
 * cast its value to FleetUiState, and every other id casts it to Boolean. A mismatched value fails
 * with a ClassCastException during composition.
 */
class DexTabsLambda75(
    val state: MutableState<*>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects which composable body this instance renders.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The second argument is false only when the 0x11 bits of changed equal exactly
                // 16. For example, changed = 16 gives false, while changed = 0 or 17 gives true.
                // The same test repeats in every branch.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    DexCard(
                        48, composer,
                        rememberComposableLambda(-403130457, DexTabsLambda7(state, 0), composer), null
                    )
                } else {
                    // Compose's skipToGroupEnd leaves the group's earlier output in place instead
                    // of re-emitting it.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The click handler is stored in the composition slot, so it is created once
                    // and reused on recomposition. Composer.Empty marks a slot with nothing stored
                    // yet. The handler keeps the state captured at first creation.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = VpnScreenLambda6(state, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    IconButton(
                        onClick as () -> Unit, null, false, null, null,
                        FleetScreenSingletons.iconButtonContent, composer, 1572870, 62
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // This branch reads state.value at each execution, so it receives the current
                    // FleetUiState.
                    CoreNotReadyNote(state.value as FleetUiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    VisorsFooter(state.value as FleetUiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A true state value selects visor_show_less and a false value selects
                    // visor_show_more. The icon below reads the same Boolean, so the label and the
                    // chevron stay in step.
                    Text(
                        stringResource(
                            if (state.value as Boolean) R.string.visor_show_less else R.string.visor_show_more,
                            composer
                        ), null, 0L, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                    var vector: ImageVector?
                    if (state.value as Boolean) {
                        vector = expandLessIcon
                        if (vector == null) {
                            val builder = ImageVector.Builder(
                                name = "Filled.ExpandLess",
                                defaultWidth = 24.0f.dp,
                                defaultHeight = 24.0f.dp,
                                viewportWidth = 24.0f,
                                viewportHeight = 24.0f,
                                autoMirror = false,
                            )
                            // The ExpandLess points trace as follows: start at (12,8), move by
                            // (-6,6) to (6,14), then by (1.41,1.41) to (7.41,15.41), then to
                            // (12,10.83), then by (4.59,4.58) to (16.59,15.41), then to (18,14),
                            // and close. The result is an upward chevron in the 24x24 viewport.
                            // The 32 is only the list's initial capacity.
                            val path = ArrayList<PathNode>(32)
                            path.add(PathNode.MoveTo(12.0f, 8.0f))
                            path.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
                            path.add(PathNode.RelativeLineTo(1.41f, 1.41f))
                            path.add(PathNode.LineTo(12.0f, 10.83f))
                            path.add(PathNode.RelativeLineTo(4.59f, 4.58f))
                            path.add(PathNode.LineTo(18.0f, 14.0f))
                            path.add(PathNode.Close)
                            builder.addPath(
                                pathData = path,
                                pathFillType = PathFillType.NonZero,
                                fill = SolidColor(Color.Black),
                            )
                            vector = builder.build()
                            // Storing the vector here means later calls with a true value skip the
                            // build entirely.
                            expandLessIcon = vector
                        }
                    } else {
                        vector = expandMoreIcon
                        if (vector == null) {
                            val builder = ImageVector.Builder(
                                name = "Filled.ExpandMore",
                                defaultWidth = 24.0f.dp,
                                defaultHeight = 24.0f.dp,
                                viewportWidth = 24.0f,
                                viewportHeight = 24.0f,
                                autoMirror = false,
                            )
                            val path = ArrayList<PathNode>(32)
                            // The ExpandMore points go (16.59,8.59) to (12,13.17) to (7.41,8.59)
                            // to (6,10), then by (6,6) to (12,16), then by (6,-6) to (18,10), and
                            // close. The result is a downward chevron.
                            path.add(PathNode.MoveTo(16.59f, 8.59f))
                            path.add(PathNode.LineTo(12.0f, 13.17f))
                            path.add(PathNode.LineTo(7.41f, 8.59f))
                            path.add(PathNode.LineTo(6.0f, 10.0f))
                            path.add(PathNode.RelativeLineTo(6.0f, 6.0f))
                            path.add(PathNode.RelativeLineTo(6.0f, -6.0f))
                            path.add(PathNode.Close)
                            builder.addPath(
                                pathData = path,
                                pathFillType = PathFillType.NonZero,
                                fill = SolidColor(Color.Black),
                            )
                            vector = builder.build()
                            expandMoreIcon = vector
                        }
                    }
                    // By this point vector is non-null in both cases, because each path either
                    // read a stored icon or built and stored one.
                    Icon(vector, null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Each branch does its work through the composer, so the Any? result required by Function3
        // carries only Unit.
        return Unit
    }
}

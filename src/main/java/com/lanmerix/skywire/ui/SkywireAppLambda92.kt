/*
 * Keeps a colour packed into a Long, two untyped arguments and the caller's changed flags, so one
 * composable call can be re-run with the same inputs. invoke casts the arguments back according to
 * switchField. Id 0 draws a CloudButton, while every other id wraps content in a content colour
 * and a text style.
 */
package com.lanmerix.skywire.ui

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Restart lambda: re-runs the captured composable with the same arguments when its scope recomposes. */
class SkywireAppLambda92(
    private val color: Long,
    private val first: Any?,
    private val second: Any?,
    private val changed: Int,
    private val switchField: Int,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, force: Int) {
        when (switchField) {
            0 -> {
                val function = first as () -> Unit
                val modifier = second as Modifier
                // Color(color.toULong()) rebuilds the Color from the raw bits held in the Long
                // field.
                compose(composer) { CloudButton(Color(color.toULong()), function, modifier) }
            }
            1 -> {
                val style = first as TextStyle
                val content = second as (Composer, Int) -> Unit
                compose(composer) {
                    CompositionLocalProvider(LocalContentColor provides Color(color.toULong())) {
                        // The lowest bit of changed is set before it is passed through
                        // updateChangedFlags and on to content.
                        ProvideTextStyle(style) { content(currentComposer, updateChangedFlags(changed or 1)) }
                    }
                }
            }
            else -> {
                // Every id other than 0 and 1 runs the same code as id 1, with first as the
                // TextStyle and second as the content.
                val style = first as TextStyle
                val content = second as (Composer, Int) -> Unit
                compose(composer) {
                    CompositionLocalProvider(LocalContentColor provides Color(color.toULong())) {
                        ProvideTextStyle(style) { content(currentComposer, updateChangedFlags(changed or 1)) }
                    }
                }
            }
        }
    }
}

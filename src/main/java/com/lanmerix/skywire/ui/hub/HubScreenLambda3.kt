/*
 * Builds either the hub screen's SkyDNS toggle row or a HeroStat, depending on which public
 * constructor created the instance. Both constructors feed one private constructor that stores a
 * tag and three untyped slots. invoke casts those slots back to the types its body expects, so the
 * slot order set in each constructor must match those casts. The toggle row derives a four-way
 * status from HubUiState, reuses a file-level cached icon vector and remembers its switch
 * semantics keyed on the label.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute

/** Icon for the SkyDNS row, built on first use and reused afterwards. */
private var cachedDnsIcon: ImageVector? = null

/**
 * Small capturing lambdas from the hub screen. [classId] selects the body:
 * 0 is the SkyDNS toggle row, 1 shows a [HeroStat].
 */
internal class HubScreenLambda3 private constructor(
    private val classId: Int,
    private val subject: Any,
    private val label: String,
    private val argument: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Tag 0 stores state in subject and the callback in argument; body 0 casts them back in that
     * order.
     */
    constructor(state: HubUiState, label: String, onCheckedChange: (Boolean) -> Unit) :
        this(0, state, label, onCheckedChange)

    /**
     * Tag 1 stores value in subject and modifier in argument, swapped relative to the parameter
     * order; changed is not stored.
     */
    constructor(label: String, value: String, modifier: Modifier, changed: Int) :
        this(1, value, label, modifier)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (classId) {
        // SkyDNS toggle row: icon, title with status subtitle, and the switch.
        0 -> {
            val state = this.subject as HubUiState
            @Suppress("UNCHECKED_CAST")
            val onCheckedChange = this.argument as (Boolean) -> Unit
            val composer = p1 as Composer
            val changed = p2 as Int
            // The row is composed only when shouldExecute allows it, given bit 0 of changed and
            // whether the low two bits differ from 0b10; otherwise the group is skipped.
            if (composer.shouldExecute(changed and 0b1, changed and 0b11 != 0b10)) {
                compose(composer) { Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The vector is built only while the file-level cache is null, so every later
                    // composition reuses one instance instead of rebuilding the path.
                    var icon = cachedDnsIcon
                    if (icon == null) {
                        // The 24 by 24 viewport on a 24 by 24 dp default size maps one path unit
                        // to one dp at default size.
                        icon = ImageVector.Builder(
                            name = "Rounded.Dns",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24f,
                            viewportHeight = 24f,
                            autoMirror = false,
                        ).addPath(
                            pathData = PathBuilder().apply {
                                // There are four subpaths, each opened by moveTo and ended by
                                // close(), and they are filled black with the NonZero rule.
                                moveTo(19f, 13f)
                                horizontalLineTo(5f)
                                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                                verticalLineToRelative(4f)
                                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                                horizontalLineToRelative(14f)
                                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                                verticalLineToRelative(-4f)
                                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                                close()
                                moveTo(7f, 19f)
                                curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
                                reflectiveCurveToRelative(0.9f, -2f, 2f, -2f)
                                reflectiveCurveToRelative(2f, 0.9f, 2f, 2f)
                                reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f)
                                close()
                                moveTo(19f, 3f)
                                horizontalLineTo(5f)
                                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                                verticalLineToRelative(4f)
                                curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
                                horizontalLineToRelative(14f)
                                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                                verticalLineTo(5f)
                                curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
                                close()
                                moveTo(7f, 9f)
                                curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
                                reflectiveCurveToRelative(0.9f, -2f, 2f, -2f)
                                reflectiveCurveToRelative(2f, 0.9f, 2f, 2f)
                                reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f)
                                close()
                            }.nodes,
                            pathFillType = PathFillType.NonZero,
                            fill = SolidColor(Color.Black),
                        ).build()
                        // Storing the vector here makes the null check above fail on every later
                        // composition.
                        cachedDnsIcon = icon
                    }
                    IconTile(icon)
                    Spacer(Modifier.width(13.dp))
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.app_skydns), style = MaterialTheme.typography.titleMedium)
                        // The status is OFF whenever skyDnsOn is false, whatever the tunnel
                        // reports.
                        val status = if (!state.skyDnsOn) {
                            SkyDnsStatus.OFF
                        } else {
                            val tunnel = state.tunnel
                            when {
                                // established is checked before skyDns, so a tunnel with both
                                // flags true shows PAUSED. With skyDnsOn true and both flags
                                // false, the result is STARTING.
                                tunnel.established -> SkyDnsStatus.PAUSED
                                tunnel.skyDns -> SkyDnsStatus.ON
                                else -> SkyDnsStatus.STARTING
                            }
                        }
                        // This when has one string per status and no else branch, so adding a
                        // SkyDnsStatus value will not compile until a string is added here.
                        CardSubtitle(stringResource(when (status) {
                            SkyDnsStatus.OFF -> R.string.hub_skydns_off
                            SkyDnsStatus.STARTING -> R.string.hub_skydns_starting
                            SkyDnsStatus.ON -> R.string.hub_skydns_on
                            SkyDnsStatus.PAUSED -> R.string.hub_skydns_paused
                        }))
                    }
                    // Keyed on label, so the semantics object is rebuilt only when the label
                    // changes and is reused across other recompositions.
                    val semanticsProperties = remember(this@HubScreenLambda3.label) {
                        HubScreenKtExternalSyntheticLambda18(this@HubScreenLambda3.label, 0)
                    }
                    // The remembered value is cast to a semantics receiver lambda for
                    // Modifier.semantics, without merging descendants. checked follows skyDnsOn,
                    // so a toggle shows only once the state updates, and the switch is disabled
                    // while skyDnsBusy is true.
                    @Suppress("UNCHECKED_CAST")
                    Switch(
                        checked = state.skyDnsOn,
                        onCheckedChange = onCheckedChange,
                        modifier = Modifier.semantics(
                            mergeDescendants = false,
                            properties = semanticsProperties as SemanticsPropertyReceiver.() -> Unit,
                        ),
                        enabled = !state.skyDnsBusy,
                    )
                } }
            } else {
                // Skipping leaves the previously composed row unchanged.
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Body 1 reads only the Composer and composes HeroStat without any changed check; its
            // casts rely on the slot order set by the second constructor.
            compose(p1 as Composer) { HeroStat((this.label), (this.subject) as String, (this.argument) as Modifier) }
            Unit
        }
    }
}

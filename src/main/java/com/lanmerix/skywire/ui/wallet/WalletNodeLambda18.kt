/*
 * The stored string s is rendered inside a compose call on p1 cast to Composer, and classId picks
 * which composable receives it. Cases 1, 3 and 8 show s as plain Text. Case 5 formats it into a
 * resource string, and case 6 shows it in a bounded scrolling box. The remaining ids pass it to
 * ShippedRow, Empty, TransportNote, HexBlock or NodeBanner.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.compose

// Composable bodies that show a single string; classId selects the body that runs.
internal class WalletNodeLambda18(
    private val classId: Int,
    private val s: String,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 ->
                compose(p1 as Composer) {
                    ShippedRow(s)
                }
            1 ->
                compose(p1 as Composer) {
                    Text(s)
                }
            2 ->
                compose(p1 as Composer) {
                    Empty(s)
                }
            3 ->
                compose(p1 as Composer) {
                    Text(s)
                }
            4 ->
                compose(p1 as Composer) {
                    TransportNote(s)
                }
            5 ->
                compose(p1 as Composer) {
                    // s fills the format argument of wallet_offline_sent, which is resolved by
                    // stringResource at composition.
                    Text(
                        stringResource(R.string.wallet_offline_sent, s),
                        modifier = Modifier.padding(top = 12.dp),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            6 ->
                compose(p1 as Composer) {
                    // Modifier order matters here. The top 12dp padding sits outside the clip and
                    // background, and heightIn caps the box at 220dp. Because verticalScroll
                    // precedes the inner 10dp padding, that padding scrolls with the monospace
                    // text when it runs taller than the box.
                    Text(
                        s,
                        modifier =
                            Modifier.padding(top = 12.dp).fillMaxWidth().heightIn(max = 220.dp)
                                .clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceContainerHighest)
                                .verticalScroll(rememberScrollState()).padding(10.dp),
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            7 ->
                compose(p1 as Composer) {
                    HexBlock(s)
                }
            8 ->
                compose(p1 as Composer) {
                    Text(s)
                }
            else -> compose(p1 as Composer) { NodeBanner(s) }
        }
    }
}

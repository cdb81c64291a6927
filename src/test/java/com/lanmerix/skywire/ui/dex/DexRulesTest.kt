/*
 * Renders a StatusBadge for every listed order status in one column, then counts the nodes showing
 * each expected label, so the mapping from status to label is checked with no market data behind
 * it.
 */
package com.lanmerix.skywire.ui.dex

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DEX rules the jobs rest on that need no market (the REGISTER refusal is in DexJobsTest). */
@RunWith(RobolectricTestRunner::class)
class DexRulesTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test fun orderStatusesMapToTheirLabels() {
        // Both spellings "cancelled" and "canceled" are listed, which is why "Cancelled" is
        // expected twice below.
        val statuses = listOf("pending", "pending_payment", "paid", "confirmed", "completed", "cancelled", "canceled", "expired", "active", "disputed")
        compose.setContent { Column { statuses.forEach { StatusBadge(it) } } }
        val labels = mapOf(
            "Pending" to 1, "Awaiting payment" to 1, "Paid" to 1, "Confirmed" to 1, "Completed" to 1,
            "Cancelled" to 2, "Expired" to 1, "Active" to 1, "disputed" to 1,
        )
        // onAllNodesWithText matches whole text exactly by default, so each count is of badges
        // reading just that label; the label is the assertion message, naming the one that failed;
        // "disputed" is expected in lower case, exactly as the status string.
        labels.forEach { (label, count) -> assertEquals(label, count, compose.onAllNodesWithText(label).fetchSemanticsNodes().size) }
    }
}

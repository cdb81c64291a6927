/*
 * Launches MainActivity under Robolectric and checks its nav bar. It checks that the four tab
 * labels are shown, that the hub opens to a screen listing app_skyvpn, and that the settings tab
 * opens to a screen showing settings_identity.
 */
package com.lanmerix.skywire

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanmerix.skywire.testing.VisorHost
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts from MainActivity, its nav bar shows the tabs of TAB_ORDER and each opens its screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The visor host is the outer rule, so it is set up before the compose rule launches
     * MainActivity and torn down after it; in the other order the activity would start before its
     * host exists.
     */
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    /**
     * Labels come from the app's own resources, so the test follows whatever the strings say.
     */
    private fun text(id: Int) = host.app.getString(id)

    @Test fun startsWithTheNavBarOfTheTabs() {
        for (tab in listOf(R.string.tab_home, R.string.tab_chat, R.string.tab_wallet, R.string.tab_settings)) {
            compose.onNodeWithText(text(tab)).assertExists()
        }
        // The hub is found by its content description rather than by a visible label.
        compose.onNodeWithContentDescription(text(R.string.tab_hub)).performClick()
        compose.onNodeWithText(text(R.string.app_skyvpn)).assertExists()
        compose.onNodeWithText(text(R.string.tab_settings)).performClick()
        compose.onNodeWithText(text(R.string.settings_identity)).assertExists()
    }
}

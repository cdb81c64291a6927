package com.lanmerix.skywire.ui.components

import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanmerix.skywire.core.UpdateNotice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The update banner as the app shell calls it: the offer's text, and each button's action with the offer. */
@RunWith(RobolectricTestRunner::class)
class UpdateBannerTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsOfferAndButtonsCallTheirActions() {
        val offer = UpdateNotice.Offer("1.2.3", UpdateNotice.Source.PLAY, null)
        val opened = mutableListOf<Any?>()
        val dismissed = mutableListOf<Any?>()
        compose.setContent {
            UpdateBannerKt.UpdateBanner(offer, { o: Any? -> opened.add(o) }, { o: Any? -> dismissed.add(o) },
                Modifier, currentComposer, 0)
        }
        compose.onNodeWithText("Update available").assertExists()
        compose.onNodeWithText("Version 1.2.3 is available on Google Play. You have 0.0.13.").assertExists()
        compose.onNodeWithText("Not now").performClick()
        assertEquals(listOf(offer), dismissed)
        assertEquals(emptyList<Any?>(), opened)
        compose.onNodeWithText("Update").performClick()
        assertEquals(listOf(offer), opened)
    }
}

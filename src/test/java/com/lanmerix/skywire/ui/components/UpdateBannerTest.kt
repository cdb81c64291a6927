/*
 * Drives MainActivity under Robolectric against a local release feed to test the update path. At
 * start the app checks once and shows a banner whose Update button opens the store listing, while
 * Settings checks again, downloads the APK into the cache and hands it to the package installer.
 * The rule chain launches the activity only after the reset rule has cleared UpdateNotice's
 * process-wide state and pointed the update preferences at the feed. feed.listed is expected to
 * read 1 after start and 2 after the Settings check.
 */
package com.lanmerix.skywire.ui.components

import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.testing.VisorHost
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.updates.ReleaseFeed

/**
 * App updates from the start (jobs 76, 77): MainActivity asks the release feed once, with the
 * version the manifest gives, and its banner offers the newer release in the store the app came
 * from; Settings checks again on demand, downloads the release and hands it to the installer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class UpdateBannerTest {
    private val host = VisorHost()
    private val feed = ReleaseFeed()
    /**
     * Byte i holds i wrapped into a signed byte, so index 300 holds 44; the downloaded file is
     * compared byte for byte with this array.
     */
    private val apk = ByteArray(200_000) { it.toByte() }
    /** A fresh process's check, pointed at the feed stand-in, which holds one newer release; the app came from Google Play. */
    private val published = object : ExternalResource() {
        override fun before() {
            // UpdateNotice is a Kotlin object, so each private field is read from that single
            // instance by reflection, and it survives between tests in the same process.
            fun field(name: String) = UpdateNotice::class.java.getDeclaredField(name).apply { isAccessible = true }.get(UpdateNotice)
            (field("asked") as java.util.concurrent.atomic.AtomicBoolean).set(false)
            // Clearing asked and current lets this test's MainActivity run its start check as a
            // new process would, with no offer left from an earlier test.
            @Suppress("UNCHECKED_CAST")
            (field("current") as kotlinx.coroutines.flow.MutableStateFlow<UpdateNotice.Offer?>).value = null
            // commit() writes at once, so the feed's address is stored before the compose rule
            // starts the activity.
            host.app.getSharedPreferences("updates", 0).edit().putString("release_api", feed.url()).commit()
            shadowOf(host.app.packageManager).setInstallSourceInfo(host.app.packageName, null, "com.android.vending")
            // v0.0.14 is newer than the 0.0.13 that the banner reports as installed.
            feed.publish("v0.0.14", false, false, apk)
        }

        override fun after() = feed.close()
    }
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Rules start outer to inner and finish in reverse, so the feed closes only after the activity
     * has been torn down.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(published).around(compose)
    private val app get() = host.app

    private fun waitFor(text: String) =
        host.await { compose.waitForIdle(); compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * compose.onNode needs exactly one scrollable node on the page, then scrolls it until the
     * matching text is on screen.
     */
    private fun reveal(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))

    @Test fun startAsksTheFeedAndTheBannerOpensTheStore() {
        waitFor("Update available")
        compose.onNodeWithText("Version 0.0.14 is available on Google Play. You have 0.0.13.").assertExists()
        assertEquals(1, feed.listed.get())
        // Clicking Update opens the store and also removes the banner, as the last line checks.
        compose.onNodeWithText("Update").performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        compose.waitForIdle()
        compose.onNodeWithText("Update available").assertDoesNotExist()
    }

    @Test fun settingsChecksAgainDownloadsAndInstalls() {
        waitFor("Update available")
        // Matching the sibling Update picks the banner's Not now over any other node with that
        // text.
        compose.onNode(hasText("Not now") and hasAnySibling(hasText("Update"))).performClick()
        // The newer release is published after dismissal, so only the Settings check can find it.
        feed.publish("v0.0.15", false, false, apk)
        compose.onNode(hasText(app.getString(R.string.tab_settings)) and hasClickAction()).performClick()
        reveal("Check for updates")
        compose.onNodeWithText("Check for updates").performClick()
        waitFor("Version 0.0.15 is available")
        assertEquals(2, feed.listed.get())
        // The dismissed banner stays hidden even though a newer offer now exists.
        compose.onNodeWithText("Update available").assertDoesNotExist()
        compose.onNodeWithText("Release notes").performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The release notes page is the feed's address plus the tag path of the offered version.
        assertEquals(feed.url() + "/example-org/example-repo/releases/tag/v0.0.15", page.dataString)

        compose.onNodeWithText("Download").performClick()
        waitFor("Version 0.0.15 is ready to install")
        // The download is saved as updates/skywire-<tag>.apk under the cache directory.
        assertArrayEquals(apk, File(app.cacheDir, "updates/skywire-v0.0.15.apk").readBytes())
        // The installer takes the APK; its answer (here a failure) comes back through UpdateInstallReceiver.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        reveal("Install")
        compose.onNodeWithText("Install").performClick()
        val installer = app.packageManager.packageInstaller
        // The Install click creates the session asynchronously, so the test waits until a session
        // is there.
        host.await { installer.allSessions.isNotEmpty() }
        // single() needs exactly one session, and it is made to fail.
        shadowOf(installer).setSessionFails(installer.allSessions.single().sessionId)
        waitFor("Installing the update failed")
    }
}

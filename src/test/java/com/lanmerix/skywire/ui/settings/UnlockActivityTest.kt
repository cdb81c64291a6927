/*
 * Drives the unlock screen through two launches of UnlockActivity against the real preference
 * store. The first launch finds no stored password, so it saves one and unlocks the session. The
 * second launch finds that password and must refuse a wrong entry before it accepts the right one.
 * Each test relies on the setup running first: it clears the password and turns the lock on.
 */
package com.lanmerix.skywire.ui.settings

import android.view.WindowManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import com.lanmerix.skywire.core.AppLock
import com.lanmerix.skywire.core.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app lock's screen (job 68): the password is set, then asked for; the window is kept secure. */
@RunWith(RobolectricTestRunner::class)
class UnlockActivityTest {
    /**
     * An empty rule, because ActivityScenario launches each activity itself instead of the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A new AppPreferences over the application on every access. Each read or write therefore goes
     * through the store rather than a cached object.
     */
    private val prefs get() = AppPreferences(RuntimeEnvironment.getApplication())

    /**
     * A null password makes the first launch show the set-password form instead of the unlock
     * form.
     */
    @Before fun lockOn() = runBlocking {
        prefs.putString(UnlockActivity.KEY_PASSWORD, null)
        prefs.putBoolean("app_lock_enabled", true)
    }

    /** Waits, letting the main thread run, until [done] holds. */
    private fun until(done: () -> Boolean) {
        // Polls for at most 10 seconds. When time runs out, check throws
        // IllegalStateException("timed out") and the test fails.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Lets Compose finish recomposing before the condition is read, so the condition sees
            // the latest screen.
            compose.waitForIdle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    /**
     * assertExists throws until the text is on screen; runCatching turns that into false so until
     * keeps polling.
     */
    private fun waitFor(text: String) = until { runCatching { compose.onNode(hasText(text)).assertExists() }.isSuccess }

    @Test fun setsThePasswordThenUnlocksOnlyWithIt() {
        // The session must start locked, or saving the password would have no lock to release.
        AppLock.locked.value = true
        ActivityScenario.launch(UnlockActivity::class.java).use { scenario ->
            waitFor("Set the app password")
            compose.onNode(hasSetTextAction()).performTextInput("open sesame")
            compose.onNodeWithText("Save password").performClick()
            // The session is unlocked after the password is written (on the main thread): wait for both.
            until { runBlocking { prefs.string(UnlockActivity.KEY_PASSWORD).first() } != null && !AppLock.locked.value }
            // The stored value is UnlockActivity.hash of the typed text, not the text itself.
            assertEquals(UnlockActivity.hash("open sesame"), runBlocking { prefs.string(UnlockActivity.KEY_PASSWORD).first() })
            assertFalse(AppLock.locked.value)
        }

        // Locks again for the second launch. The password is now stored, so the unlock form shows
        // instead of the set form.
        AppLock.locked.value = true
        ActivityScenario.launch(UnlockActivity::class.java).use { scenario ->
            waitFor("Unlock Skywire")
            // Checks the FLAG_SECURE bit in the window flags.
            scenario.onActivity { assertTrue(it.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0) }
            compose.onNode(hasSetTextAction()).performTextInput("open says me")
            compose.onNodeWithText("Unlock").performClick()
            waitFor("Wrong password")
            // A wrong password leaves the session locked.
            assertTrue(AppLock.locked.value)
            // Replacement clears the wrong text first; performTextInput would append to it.
            compose.onNode(hasSetTextAction()).performTextReplacement("open sesame")
            compose.onNodeWithText("Unlock").performClick()
            until { !AppLock.locked.value }
            // Once the session is unlocked, the activity finishes itself.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}

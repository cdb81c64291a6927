/*
 * Runs MainActivity with VisorHost, opens Settings from the nav bar, scrolls to the diagnostics
 * row and opens it, then checks the log viewer, the core log level switch, the diagnostics export
 * and the crash log. The node is started directly through CoreService with a bootstrap guard
 * rather than from a screen, and tests wait until the core runs and its API answers a ping. Every
 * wait advances the main looper by 100 ms, lets compose settle, then checks. Each test begins with
 * mobile data off and a null core log level.
 */
package com.lanmerix.skywire.ui.logs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SkywirePaths
import com.lanmerix.skywire.testing.VisorHost
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The diagnostics and log jobs (78-80) against the visor stand-in, from MainActivity's Settings tab:
 * its diagnostics page and the log viewer it opens for a source.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LogsJobsTest {
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The host starts before the activity and stops after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private val app get() = host.app
    private val prefs get() = AppPreferences(app)

    @Before fun freshState() {
        runBlocking {
            prefs.putBoolean("use_mobile_data", false)
            prefs.putString("core_log_level", null)
        }
    }

    /** Settings from the nav bar, then its diagnostics row. */
    private fun show() {
        // Requiring a click action picks the nav-bar item over other text with the tab's string.
        compose.onNode(hasText(app.getString(R.string.tab_settings)) and hasClickAction()).performClick()
        val hint = hasText(app.getString(R.string.settings_diagnostics_hint))
        // The scroll is retried until the scrollable list exists and holds the hint.
        waitFor { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hint) }.isSuccess }
        compose.onNode(hint).performClick()
        // Node log showing means the diagnostics page has opened.
        waitFor { shown("Node log") }
    }

    private fun waitFor(seconds: Int = 40, done: () -> Boolean) = host.await(seconds) {
        // The models' delays run on the main looper, whose clock moves only when told.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Then compose settles before the condition is read.
        compose.waitForIdle()
        done()
    }

    /**
     * Substring matches, any number of them, so a line inside a longer log entry counts.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun startNode() {
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        // Running alone is not enough; the API must also answer a ping.
        waitFor { CoreServiceState.state.value is CoreState.Running && runBlocking { VisorApi.get(app).ping() } }
    }

    @Test fun viewsTheNodeLogAndTheProcessOutput() {
        startNode()
        show()
        compose.onNodeWithText("Node log").performClick()
        // A line the visor writes to the node log.
        waitFor { shown("visor: reached dmsg-discovery") }
        // Paused, it offers to follow again.
        compose.onNodeWithContentDescription("Pause").performClick()
        waitFor { compose.onAllNodesWithContentDescription("Follow").fetchSemanticsNodes().isNotEmpty() }
        // Back returns to the diagnostics page for the second source.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Process output").performClick()
        // Process output holds the core's start banner and later its serving address.
        waitFor { shown("=== core starting ===") && shown("serving on 127.0.0.1:8000") }
    }

    @Test fun setsTheCoreLogLevelAndExportsDiagnostics() {
        startNode()
        show()
        // Choosing DEBUG asks for confirmation first.
        compose.onNodeWithText("DEBUG").performClick()
        waitFor { shown("Switch to DEBUG logging?") }
        compose.onNode(hasText("Continue") and hasAnyAncestor(isDialog())).performClick()
        val config = ConfigManager(app).paths.configFile
        val api = VisorApi.get(app)
        // The change holds only when the core runs, its config file has "log_level": "debug" and
        // the runtime log has the level line; runCatching keeps polling while the API does not
        // answer.
        waitFor {
            CoreServiceState.state.value is CoreState.Running && Regex(""""log_level":\s*"debug"""").containsMatchIn(config.readText()) &&
                runBlocking { runCatching { api.runtimeLogs(0, null).entries.orEmpty() }.getOrDefault(emptyList()) }.contains("visor: log level debug")
        }
        // The chosen level is also stored in preferences.
        assertEquals("debug", runBlocking { prefs.string("core_log_level").first() })

        // The file the save dialog's result will point at.
        val zip = File(app.cacheDir, "picked-diagnostics.zip")
        compose.onNodeWithText("Export").performClick()
        // Export asks the system to create a document; Robolectric holds the request.
        val asked = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.action)
        // Returning RESULT_OK with the file's Uri plays the user picking that location.
        shadowOf(compose.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        waitFor { shown("Diagnostics exported") }
        // The zip holds the node log, the process output and device facts with an "sdk" field.
        ZipFile(zip).use { z ->
            fun text(name: String) = z.getInputStream(z.getEntry(name)).reader().readText()
            assertTrue(text("core.log").contains("visor: log level debug"))
            assertTrue(text("process.log").contains("=== core starting ==="))
            assertTrue(text("device.json").contains("\"sdk\""))
        }
    }

    @Test fun writesTheCrashLogAndShowsIt() {
        // The handler SkywireApplication installed when the process started; a short trace keeps every line on screen.
        val boom = IllegalStateException("boom").apply { stackTrace = arrayOf(StackTraceElement("app.Worker", "run", "Worker.kt", 7)) }
        // Calls the process's default handler directly, with an unstarted thread named worker, as
        // a crash would.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread("worker"), boom)
        // The crash is already in the crash log file when the call returns.
        assertTrue(SkywirePaths(app).crashLogFile.readText().contains("crash in worker"))
        show()
        compose.onNodeWithText("Process output").performClick()
        // The process output page shows the crash header, the exception and its single frame.
        waitFor { shown("crash in worker") && shown("IllegalStateException: boom") && shown("at app.Worker.run(Worker.kt:7)") }
    }
}

/*
 * Checks the mail model's rules with no node running: recipient parsing, validation before a send,
 * the whitelist's input check and the attachment size limit. The model comes from a
 * ViewModelProvider over a private ViewModelStore. Clearing that store in down() therefore ends
 * the model's coroutines. The local await helper drains the main looper every 20 ms until its
 * condition holds, and fails after 10 seconds.
 */
package com.lanmerix.skywire.ui.mail

import android.net.Uri
import com.lanmerix.skywire.api.MailLimits
import com.lanmerix.skywire.api.MailStatus
import java.io.File
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the mail jobs rest on: recipient addresses, the attachment limit. No node needed. */
@RunWith(RobolectricTestRunner::class)
class MailRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var model: MailViewModel
    private val st get() = model.state.value
    /**
     * A key of 66 hex characters, used as a valid recipient.
     */
    private val pk = "02" + "a".repeat(64)

    private val models = ViewModelStore()

    // The model's work ends with the test, so none of it is left on the main thread for the next.
    @Before fun up() { model = ViewModelProvider(models, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[MailViewModel::class.java] }

    @After fun down() = models.clear()

    @Test fun recipientsAreSkymailAddressesOrKeys() {
        // Each entry pairs the trimmed token with its address under the given suffix, or with null
        // when the token is neither an address nor a key; the empty token between the two commas
        // is dropped.
        assertEquals(listOf("Ann <mail@$pk.dmsg>" to "mail@$pk.skynet", pk to "mail@$pk.skynet", "bob" to null),
            MailViewModel.parseRecipients("Ann <mail@$pk.dmsg>, $pk ,, bob", ".skynet").map { (t, a) -> t to a })
        model.compose("bob, mail@$pk.dmsg")
        model.updateDraft { it.copy(cc = "carol") }
        ValidateAndSend(model)()
        // Bad tokens from To and Cc are reported together, To's first.
        assertEquals("Invalid address: bob, carol", st.error)
        model.updateDraft { it.copy(to = "", cc = pk) }
        ValidateAndSend(model)()
        // A Cc on its own is refused: To must hold a recipient.
        assertEquals("Add at least one recipient", st.error)
        // Neither refusal started a send.
        assertEquals(false, st.sending)
    }

    @Test fun whitelistTakesAnAddressOrKeyOnly() {
        val bad = androidx.compose.runtime.mutableStateOf<Any?>(false)
        // Input that is neither a key nor an address sets the bad flag and starts no work.
        MailScreenLambda0(model, androidx.compose.runtime.mutableStateOf<Any?>("not a key"), bad, 1)()
        assertEquals(true, bad.value)
        assertEquals(false, st.busy)
    }

    @Test fun attachmentsMustFitTheStatusLimitOr10MiB() {
        // With no limit in the status, the model falls back to 10 MiB.
        assertEquals(10L * 1024 * 1024, st.messageLimit)
        // Sets a 2048-byte limit by writing the state directly.
        model.mutable.update { it.copy(status = MailStatus(limits = MailLimits(2048))) }
        model.compose(pk)
        val ok = Uri.fromFile(File(app.cacheDir, "ok").apply { writeBytes(ByteArray(2048)) })
        val big = Uri.fromFile(File(app.cacheDir, "big").apply { writeBytes(ByteArray(1)) })
        model.addAttachments(listOf(ok))
        await { st.draft!!.attachments.size == 1 }
        model.addAttachments(listOf(big))
        await { st.notice != null }
        // 2048 + 1 = 2049 bytes shows as 3 KB, while the limit shows as 2 KB; the file that would
        // cross the limit is refused and the first one stays.
        assertEquals("Attachments are too big (3 KB, the limit is 2 KB)", st.notice)
        assertEquals(1, st.draft!!.attachments.size)
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Idling runs the work the model posted to the main looper, which would otherwise
            // never run from this test thread.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

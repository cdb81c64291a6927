/*
 * Drives MailViewModel end to end against a running core. Before each test the core service is
 * started and polled until it is running and its API answers a ping, and then the node's public
 * key is read. open() builds a fresh model and polls its state until the API is up and the inbox
 * has loaded. Sends go through the same path the screen uses: compose, then updateDraft, then
 * ValidateAndSend. The send helper then waits until the sent folder has grown by exactly one.
 * After each test the model's viewModelScope is cancelled, so none of its coroutines outlive the
 * test.
 */
package com.lanmerix.skywire.ui.mail

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.MailOutgoing
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.MailContact
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.testing.VisorHost
import java.io.File
import java.time.Duration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mail jobs (45-50) through MailViewModel and the screen's actions, against the visor stand-in's mailbox. */
@RunWith(RobolectricTestRunner::class)
class MailJobsTest {
    /**
     * The rule supplies the app context and the await helper that every wait in this class goes
     * through.
     */
    @get:Rule val host = VisorHost()
    private val app get() = host.app
    private lateinit var model: MailViewModel
    private lateinit var pk: String
    /**
     * The node's own mail address, so mail sent to it lands in this node's inbox; it can only be
     * read after up() has set pk.
     */
    private val me get() = "mail@$pk.dmsg"
    /**
     * Reads the state flow on each access, so every poll inside a waitFor lambda sees the latest
     * snapshot.
     */
    private val st get() = model.state.value
    /**
     * The contacts file in the app's files dir that the model imports and then deletes, as the
     * contacts test waits for.
     */
    private val legacy get() = File(app.filesDir, "mail_contacts.json")

    @Before fun up() {
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        // Running means the core process was started; its API answers a moment later.
        host.await { CoreServiceState.state.value is CoreState.Running && runBlocking { VisorApi.get(app).ping() } }
        // The !! fails setup if no key exists by the time the API answers.
        pk = runBlocking { ConfigManager(app).publicKey() }!!
    }

    /**
     * The guard covers tests that fail before open() assigns the model.
     */
    @After fun down() { if (::model.isInitialized) model.viewModelScope.cancel() }

    private fun open() {
        model = MailViewModel(app)
        // The inbox stays null until the first load, so a non-null inbox marks the first fetch as
        // done.
        waitFor { st.apiUp && st.inbox != null }
    }

    /**
     * Gives every wait in this class a 30-second limit, passed as host.await's first argument.
     */
    private fun waitFor(done: () -> Boolean) = host.await(30, done)

    /** Writes a draft to [to] and sends it as the Send button does. */
    private fun send(to: String, subject: String, cc: String = "") {
        // Counts the sent folder before sending so the wait below can spot exactly one new mail; a
        // null list counts as zero.
        val sent = st.sent?.size ?: 0
        model.compose(to)
        model.updateDraft { it.copy(subject = subject, body = "Hello $subject", cc = cc) }
        ValidateAndSend(model)()
        // Both must hold: the send has finished and the sent list has been reloaded with one more
        // mail than before.
        waitFor { !st.sending && st.sent?.size == sent + 1 }
    }

    @Test fun readsInboxAndSentEvery15sAndOpensAMail() {
        open()
        // Sends straight through the API, past the model, so the model only sees this mail after
        // its own reload.
        runBlocking { VisorApi.get(app).mailSend(MailOutgoing(listOf(me), emptyList(), "From afar", "Body", "", emptyList())) }
        // No reload has run yet, so the inbox is still the empty first load.
        assertEquals(0, st.inbox!!.size)
        // Advancing the main looper by 15 seconds runs the model's scheduled reload, which then
        // finds the mail in both inbox and sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitFor { st.inbox!!.size == 1 && st.sent!!.size == 1 }
        val mail = st.inbox!!.single()
        assertEquals("From afar", mail.subject)
        model.open("INBOX", mail)
        // Opening the mail marks it read, and the reloaded inbox row shows that.
        waitFor { st.open?.message != null && st.inbox!!.single().read }
        assertEquals("Body", st.open!!.message!!.text)
    }

    @Test fun repliesToAMail() {
        open()
        send(me, "Files")
        model.open("INBOX", st.inbox!!.single())
        waitFor { st.open?.message != null }
        model.reply()
        assertEquals("Re: Files", st.draft!!.subject)
        assertEquals(me, st.draft!!.to)
        // The reply's draft refers to the original by id and quotes its body line with the "> "
        // prefix.
        val inReplyTo = st.draft!!.inReplyTo
        assertTrue(inReplyTo.isNotEmpty() && st.draft!!.body.contains("> Hello Files"))
        ValidateAndSend(model)()
        // Two sent and two received, because the reply also went to this node.
        waitFor { st.sent?.size == 2 && st.inbox?.size == 2 }
        // first() is the reply, so the inbox lists the newest mail first.
        assertEquals("Re: Files", st.inbox!!.first().subject)
    }

    @Test fun deletesOneMailThenASelection() {
        open()
        listOf("one", "two", "three").forEach { send(me, it) }
        waitFor { st.inbox!!.size == 3 }
        // Passed as true to both delete lambdas below.
        val confirm = mutableStateOf<Boolean?>(true)
        model.open("INBOX", st.inbox!!.first { it.subject == "one" })
        // With index 0 the open mail is deleted, and the test then expects it closed and one fewer
        // mail in the inbox.
        MailScreenLambda108(model, confirm, 0)()
        waitFor { st.open == null && st.inbox!!.size == 2 && !st.busy }
        // Selects each remaining mail, two at this point.
        st.inbox!!.forEach { ToggleSelectionAction(model, it)() }
        // With index 1 the selection is deleted; afterwards the selection is empty and the notice
        // reports two deleted mails.
        MailScreenLambda108(model, confirm, 1)()
        waitFor { st.inbox!!.isEmpty() && st.selection.isEmpty() && !st.busy }
        assertEquals(app.getString(com.lanmerix.skywire.R.string.mail_batch_deleted, 2), st.notice)
        // Checks the node's own mailbox, not only the model's list.
        assertTrue(runBlocking { VisorApi.get(app).mailList("INBOX") }.isEmpty())
    }

    @Test fun switchesTheMailboxAndKeepsTheSenderWhitelist() {
        open()
        // Turns the mailbox off and waits until the reloaded status reports it.
        onSettingsEnabledChanged(model, false)
        waitFor { st.status?.enabled == false && !st.busy }
        model.compose(me)
        ValidateAndSend(model)()
        // The visor's refusal comes back as the send result; the draft stays open.
        waitFor { !st.sending && st.lastSend != null }
        assertTrue(st.lastSend!!.error.isNotEmpty() && st.draft != null)
        onSettingsEnabledChanged(model, true)
        waitFor { st.status?.enabled == true && !st.busy }
        // Another node's key as 66 hex characters, different from this node's own.
        val other = "02" + "a".repeat(64)
        // The address is typed padded with spaces and in mail@…dmsg form, yet the whitelist ends
        // up holding only the bare key; the false state is left untouched.
        MailScreenLambda0(model, mutableStateOf<Any?>(" mail@$other.dmsg "), mutableStateOf<Any?>(false), 1)()
        waitFor { st.status!!.whitelist == listOf(other) && !st.busy }
        // Only whitelisted senders get through: mail from this node to itself is refused.
        send(me, "Refused")
        // Each recipient's result carries its own error, and this node's key is not on the
        // whitelist.
        assertTrue(st.lastSend!!.recipients.single().error.isNotEmpty())
        // MailScreenAction with index 2 takes the key off again, leaving the whitelist empty.
        MailScreenAction(2, model, other)()
        waitFor { st.status!!.whitelist.isEmpty() && !st.busy }
    }

    @Test fun keepsMailContactsAndImportsTheLegacyFile() {
        val old = "02" + "d".repeat(64)
        // The legacy file maps an address to a name and is written before the model exists, so its
        // first load imports it.
        legacy.writeText("""{"mail@$old.dmsg": "Dora"}""")
        open()
        // The model deletes the file once it has been imported.
        waitFor { !legacy.exists() }
        model.openContacts()
        waitFor { st.contacts.any { it.name == "Dora" } }
        val alice = "mail@02${"e".repeat(64)}.dmsg"
        model.saveContact("Alice", alice, null, null)
        waitFor { st.contacts.any { it.name == "Alice" } }
        val edit = mutableStateOf<MailContact?>(st.contacts.first { it.name == "Alice" })
        // Index 0 saves the contact under its edited name; the old name must disappear, so the
        // entry is changed in place rather than duplicated.
        MailScreenComposeLambdas(0, model, edit.value!!, edit)("Alice B", alice)
        waitFor { st.contacts.any { it.name == "Alice B" } && st.contacts.none { it.name == "Alice" } }
        val c = st.contacts.first { it.name == "Alice B" }
        // Deletes the contact passed in.
        MailScreenLambda0(model, c, mutableStateOf<Any?>(c))()
        waitFor { st.contacts.none { it.name == "Alice B" } }
        // Only the imported contact is left in the node's address book.
        assertEquals(listOf("Dora"), runBlocking { VisorApi.get(app).contacts() }.map { it.name })
    }
}

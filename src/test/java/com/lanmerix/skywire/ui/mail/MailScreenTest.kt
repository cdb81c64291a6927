/*
 * Drives the Skymail page through MainActivity with Compose test finders: each test starts the
 * node, opens the hub's Skymail tile and then acts on visible text. One test writes a mail to the
 * node itself with a file returned from an answered document picker. It then checks that the inbox
 * holds the mail with that attachment's name and bytes. Another saves a received attachment to the
 * public Downloads folder. The last adds a contact and renames it through the dialog, checking
 * that a blank name keeps Save disabled.
 */
package com.lanmerix.skywire.ui.mail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.api.MailOutgoing
import com.lanmerix.skywire.api.MailOutgoingAttachment
import com.lanmerix.skywire.testing.fitsOnOneLine
import com.lanmerix.skywire.ui.vpn.NodeScreens
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Skymail's page from MainActivity (the hub's Skymail tile) against the visor stand-in's mailbox: jobs 46, 47 and 50. */
@RunWith(RobolectricTestRunner::class)
class MailScreenTest {
    /**
     * Node start, waits, the API and the compose rule all come from this helper; its rule chain is
     * the class's only rule.
     */
    private val s = NodeScreens(MainActivity::class.java)
    @get:Rule val rules: RuleChain = s.rules

    private fun open() {
        s.openHub()
        s.openTile("Skymail")
    }

    /**
     * Matches a clickable node with this text inside a dialog, so a button of the same name on the
     * page behind is not picked.
     */
    private fun inDialog(text: String) = s.compose.onNode(hasText(text) and hasAnyAncestor(isDialog()) and hasClickAction())

    /** The contact dialog's name and address fields, filled. */
    private fun fill(name: String, address: String) {
        // Fields are found by their label; replacement clears whatever an earlier fill left.
        s.compose.onNode(hasSetTextAction() and hasText("Name")).performTextReplacement(name)
        s.compose.onNode(hasSetTextAction() and hasText("Address")).performTextReplacement(address)
    }

    @Test fun composesAndSendsAMailWithAnAttachedFile() {
        s.startNode()
        // The node's own address, so the mail comes back to its inbox.
        val me = "mail@${runBlocking { s.api.localPk() }}.dmsg"
        val notes = File(s.app.cacheDir, "notes.txt").apply { writeText("alpha") }
        open()
        s.waitFor { s.shown("Write") }
        s.compose.onNodeWithText("Write").performClick()
        s.waitFor { s.shown("Attach") }
        s.compose.onNode(hasSetTextAction() and hasText("To")).performTextReplacement(me)
        s.compose.onNode(hasSetTextAction() and hasText("Subject")).performTextReplacement("Files")
        s.compose.onNodeWithText("Attach").performScrollTo().performClick()
        val activity = s.compose.activity
        // Attach started an activity for result; the test takes that request and answers it with
        // the file's URI.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.action)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        s.waitFor { s.shown("notes.txt", substring = true) }
        s.compose.onNodeWithText("Send").performScrollTo().performClick()
        // Waits on the node's mailbox rather than on the screen.
        s.waitFor { runBlocking { s.api.mailList("INBOX") }.isNotEmpty() }
        val mail = runBlocking { s.api.mailList("INBOX") }.single()
        assertEquals("Files", mail.subject)
        assertEquals(listOf("notes.txt"), runBlocking { s.api.mailRead("INBOX", mail.id) }.attachments.map { it.name })
        // Index 0 is the only attachment, and its bytes are the file's text.
        assertEquals("alpha", String(runBlocking { s.api.mailAttachment("INBOX", mail.id, 0) }))
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone does
    @Test fun savesAnAttachmentToDownloads() {
        s.startNode()
        val me = "mail@${runBlocking { s.api.localPk() }}.dmsg"
        // Attachment content is sent base64-encoded.
        val file = MailOutgoingAttachment("notes.txt", "text/plain", Base64.getEncoder().encodeToString("alpha".toByteArray()))
        // Sent through the API before the page opens, so the first load shows it.
        runBlocking { s.api.mailSend(MailOutgoing(listOf(me), emptyList(), "Files", "See the notes", "", listOf(file))) }
        open()
        s.waitFor { s.shown("Files") }
        s.compose.onNodeWithText("Files").performClick()
        s.waitFor { s.shown("notes.txt", substring = true) }
        // The open mail's actions each keep their label on one line inside a phone's width.
        listOf("Reply", "Save contact", "Delete").forEach { assertTrue(it, s.compose.fitsOnOneLine(it)) }
        // The text is matched exactly, so this is the attachment's Save and not "Save contact".
        s.compose.onNodeWithText("Save").performClick()
        s.waitFor { s.shown("Saved notes.txt") }
        // The file lands in the public Downloads folder under its attachment name.
        assertEquals("alpha", File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt").readText())
    }

    @Test fun addsAndEditsAContactButNotWithoutAName() {
        val alice = "mail@02${"e".repeat(64)}.dmsg"
        s.startNode()
        open()
        // The Contacts button may not be composed yet, so the click is retried until it succeeds.
        s.waitFor { runCatching { s.compose.onNodeWithContentDescription("Contacts").performClick() }.isSuccess }
        s.waitFor { s.shown("Save contact") }
        s.compose.onNodeWithText("Save contact").performClick()
        // A blank name with a valid address keeps the dialog's Save disabled.
        fill(" ", alice)
        inDialog("Save").assertIsNotEnabled()
        fill("Alice", alice)
        inDialog("Save").performClick()
        s.waitFor { s.shown("Alice") && runBlocking { s.api.contacts() }.any { it.name == "Alice" } }
        s.compose.onNodeWithContentDescription("Edit contact").performClick()
        fill("Alice B", alice)
        inDialog("Save").performClick()
        // The node's list holds only the new name, so the edit replaced the entry rather than
        // adding one.
        s.waitFor { s.shown("Alice B") && runBlocking { s.api.contacts() }.map { it.name } == listOf("Alice B") }
    }
}

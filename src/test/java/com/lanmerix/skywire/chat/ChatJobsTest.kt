/*
 * Drives ChatRepository the way the chat screens do, with one chat job per test. Each test calls
 * startChat, then acts through repo methods or through peer(), which plays the other side. It
 * polls with waitFor until the repository's flows show the result, and checks the server side
 * through repo.api or seen(). Suspend calls go through call, so they run on repo.scope. Two tests
 * cancel that scope and build a new ChatRepository on the same app to see what survives a restart.
 */
package com.lanmerix.skywire.chat

import com.lanmerix.skywire.core.AppVisibility
import com.lanmerix.skywire.core.SkywirePaths
import com.lanmerix.skywire.core.ConfigManager
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat jobs (23–39) through ChatRepository as the screens call it, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : ChatTestBase() {

    @Test
    fun bringsTheMessengerUp() {
        startChat()
        // The key the repository reports must match the one ConfigManager keeps on disk.
        assertEquals(runBlocking { ConfigManager(app).publicKey() }, repo.myPk.value)
        // Both flags are compared to true, so null (not known yet) keeps the wait going.
        waitFor { repo.profileAvailable.value == true && repo.groupsAvailable.value == true }
        assertNull(repo.conn.value.error)
    }

    @Test
    fun sendsRepliesForwardsAndDeletesDirectMessages() {
        startChat()
        repo.sendDm(BOB, "hello")
        // singleOrNull holds the wait until there is exactly one message and its status has
        // reached received.
        waitFor { thread(BOB).singleOrNull()?.status == "received" }
        val hello = thread(BOB).single()
        // Each send is its own request, so the next is written once the last went out.
        repo.sendDm(BOB, "yes", reply = ReplyRef(BOB, "2026-01-01T00:00:00Z", "are you there"))
        // Counting received messages works because earlier sends keep that status while the new
        // one catches up.
        waitFor { thread(BOB).count { it.status == "received" } == 2 }
        repo.sendDm(BOB, "look", forwarded = true, forwardFrom = "Carol")
        waitFor { thread(BOB).count { it.status == "received" } == 3 }
        // History comes from the server, and a limit of 10 leaves room for all three sends.
        val sent = call { repo.api.history(BOB, 10) }
        assertEquals(listOf("hello", "yes", "look"), sent.map { it.text })
        assertEquals("are you there", sent[1].replyToPreview)
        assertEquals("Carol", sent[2].forwardFrom)

        repo.deleteForEveryone(BOB, hello)
        // The local thread drops the message first; the server's history is awaited on its own
        // because it may lag.
        waitFor { thread(BOB).size == 2 }
        waitFor { call { repo.api.history(BOB, 10) }.size == 2 }

        // Bob writes; opening the chat reads his message and sends the receipt.
        val id = peer("message", "from" to BOB, "text" to "hi there").str("id")
        waitFor { thread(BOB).any { it.text == "hi there" } }
        repo.setOpen(BOB)
        // A read receipt is recorded as peer key and message id joined by a colon.
        waitFor { "$BOB:$id" in seenList("read_receipts") }
        peer("read", "from" to BOB)
        waitFor { thread(BOB).filter { it.mine }.all { it.status == "read" } }
    }

    @Test
    fun liveEventsCountUnreadAndReportFocus() {
        startChat()
        peer("message", "from" to BOB, "text" to "ping")
        // The chat is not open, so the incoming message counts as unread both locally and in what
        // the app reports.
        waitFor { repo.summaries.value[BOB]?.unread == 1 }
        waitFor { seen().str("unread") == "1" }
        // The app is put in the foreground before the chat is opened; down() sets it back to false
        // after each test.
        AppVisibility.foreground.value = true
        repo.setOpen(BOB)
        waitFor { repo.summaries.value[BOB]?.unread == 0 && seen().str("unread") == "0" }
        waitFor { seen().str("focus") == BOB }
        repo.setOpen(null)
        // Closing the chat reports focus as an empty string, not as a missing field.
        waitFor { seen().str("focus") == "" }
    }

    @Test
    fun searchesMessages() {
        startChat()
        peer("message", "from" to BOB, "text" to "the blue house")
        waitFor { thread(BOB).size == 1 }
        repo.sendDm(BOB, "Blue sky")
        waitFor { thread(BOB).size == 2 }
        val hits = call { searchMessages(repo, "blue") }
        // The search ignores case ("blue" matches "Blue sky") and lists the later message first.
        assertEquals(listOf("Blue sky", "the blue house"), hits.map { it.text })
        assertTrue(call { searchMessages(repo, "green") }.isEmpty())
    }

    @Test
    fun sendsAndFetchesFilesAndNotes() {
        startChat()
        // The bytes follow their index (0, 1, 2, … wrapping at 256), so the byte-by-byte
        // comparison after fetching catches truncation or reordering.
        val voice = File(app.cacheDir, "voice-20260101-120000.oga").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        repo.sendFile(BOB, voice, voice.name, "audio/ogg", null, 1)
        // A url under /files/ shows the upload has finished and the message points at the stored
        // copy.
        waitFor { thread(BOB).singleOrNull()?.file?.url?.startsWith("/files/") == true }
        val note = thread(BOB).single()
        assertTrue(isVoiceMessage(note.file!!))
        // media.get may return null, so a null here fails the test before the comparison.
        val fetched = call { repo.media.get(note.file!!.url) }
        assertTrue(fetched!!.readBytes().contentEquals(voice.readBytes()))

        val video = File(app.cacheDir, "video-sq-20260101-120001.mp4").apply { writeBytes(ByteArray(500) { 7 }) }
        repo.sendFile(BOB, video, video.name, "video/mp4", null, 2)
        // The second file also has to reach sent; counting covers both files without relying on
        // their order.
        waitFor { thread(BOB).count { it.file?.status == "sent" } == 2 }
        assertTrue(isVideoMessage(thread(BOB).last().file!!))

        // Bob offers a picture: it is fetched once asked for.
        val id = peer("file", "from" to BOB, "name" to "cat.png", "data" to Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3))).str("id")
        waitFor { thread(BOB).any { it.file?.id == id } }
        repo.requestFile(thread(BOB).first { it.file?.id == id })
        // An offered file has no url until it is requested and fetched.
        waitFor { thread(BOB).first { it.file?.id == id }.file?.url?.isNotEmpty() == true }
        // The file request is recorded in the same peer:id form as read receipts.
        assertTrue("$BOB:$id" in seenList("file_requests"))
        val picture = call { repo.media.get(thread(BOB).first { it.file?.id == id }.file!!.url) }
        assertTrue(picture!!.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun keepsContactsAndNames() {
        startChat()
        repo.addContact(BOB, "Bobby", share = false)
        assertTrue(repo.isContact(BOB))
        // contacts() maps a peer key to the local name saved for it.
        waitFor { call { repo.api.contacts() }[BOB] == "Bobby" }
        assertEquals("Bobby", repo.displayName(BOB))
        // displayName gives the local contact name, while lookupPeer gives the name the network
        // announced in startChat. Carol was never announced, so she comes back with an empty name
        // rather than null.
        assertEquals("Bob", call { lookupPeer(repo, BOB) }!!.name)
        assertTrue(call { lookupPeer(repo, CAROL) }!!.name.isEmpty())
        removeContact(repo, BOB, false)
        assertFalse(repo.isContact(BOB))
        waitFor { BOB !in call { repo.api.contacts() } }
    }

    @Test
    fun publishesAndClearsTheProfile() {
        startChat()
        var saved: Boolean? = null
        // The padded name must be stored trimmed; the callback gets whether the save succeeded.
        repo.saveProfile("  Me  ", dataUrl(byteArrayOf(0, 0x50, 0x4e, 0, 0)), { saved = it })
        waitFor { saved == true }
        assertEquals("Me", call { repo.api.profile() }.name)
        assertTrue(repo.profile.value!!.avatar.startsWith("data:image/png;base64,"))
        // saved is reset so the next wait ends only on the second callback.
        saved = null
        repo.removeProfilePicture("Me") { saved = it }
        waitFor { saved == true }
        assertEquals("", repo.profile.value!!.avatar)
        repo.clearProfile()
        waitFor { repo.profile.value!!.name.isEmpty() }
    }

    @Test
    fun asksApprovalAcceptsAndBlocks() {
        startChat()
        // With approval on, a message from a non-contact becomes a request instead of a normal
        // thread.
        repo.setApproval(true)
        waitFor { repo.privacy.value?.approval == true }
        peer("message", "from" to CAROL, "text" to "may I?")
        waitFor { repo.privacy.value?.requests == listOf(CAROL) }
        assertTrue(thread(CAROL).single().request)
        repo.acceptRequest(CAROL)
        // Accepting both clears the request and makes Carol a contact.
        waitFor { repo.privacy.value?.requests?.isEmpty() == true && repo.isContact(CAROL) }
        repo.setBlocked(BOB, true)
        waitFor { repo.privacy.value?.blocked == listOf(BOB) }
        peer("message", "from" to BOB, "text" to "you there?")
        repo.setBlocked(BOB, false)
        waitFor { repo.privacy.value?.blocked?.isEmpty() == true }
        // A message sent while Bob was blocked is not filed, even after he is unblocked.
        assertTrue(thread(BOB).none { it.text == "you there?" })
    }

    @Test
    fun showsPresenceAndSetsUpTheLink() {
        startChat()
        peer("message", "from" to BOB, "text" to "hi")
        waitFor { BOB in repo.store.state.value.recipients }
        repo.scope.cancel()
        // The next start of the app polls presence for the chats it kept.
        repo = ChatRepository(app)
        startChat()
        // After the restart, Bob is only known from the kept recipients, so his presence comes
        // from polling.
        waitFor { repo.presence.value[BOB]?.online == true }
        // LinkWatch.await waits up to 5 seconds for the link to Bob and returns whether it became
        // ready.
        assertTrue(call { LinkWatch.await(repo, BOB, 5_000) })
        assertTrue(repo.links.value[BOB]!!.ready)
    }

    @Test
    fun pairsAndUnpairs() {
        startChat()
        call { repo.togglePair(BOB) }
        // The local pair state is already updated when togglePair returns, so no wait is needed.
        assertTrue(BOB in repo.pair.value.paired)
        waitFor { call { repo.api.pairs() }.any { it.peerPk == BOB && it.status == "active" } }
        peer("pair-invite", "from" to CAROL)
        waitFor { CAROL in repo.pair.value.invites }
        repo.acceptInvite(CAROL)
        // A pair or invite sync begun before the accept (the start's, the invite event's) may end after it and
        // drop the new pair or bring the invite back until the next sync.
        waitFor { call { repo.syncPairs() }; CAROL in repo.pair.value.paired && CAROL !in repo.pair.value.invites }
        // unpairPeer has removed the pair on the server by the time it returns, so the check does
        // not wait.
        call { repo.unpairPeer(BOB) }
        assertTrue(call { repo.api.pairs() }.none { it.peerPk == BOB })
    }

    @Test
    fun runsGroupsAndChannels() {
        startChat()
        // createGroup returns null on failure; otherwise it returns the new group's id and a
        // non-empty invite.
        val (id, invite) = call { repo.createGroup("Team", null, true, false) }!!
        assertTrue(invite.isNotEmpty())
        assertEquals("Team", repo.groupInfo(id)!!.name)
        repo.sendGroup(id, "hi all")
        // A group line counts as delivered only once it is sent and the server has given it a
        // tsNano.
        waitFor { thread(id).singleOrNull()?.let { it.status == "sent" && it.tsNano.isNotEmpty() } == true }
        peer("group-message", "group" to id, "from" to BOB, "text" to "hey")
        waitFor { thread(id).size == 2 && repo.summaries.value[id]?.unread == 1 }
        // Opening the group clears its unread count and leaves its history marked done with both
        // lines.
        call { repo.openGroup(id) }
        assertEquals(0, repo.summaries.value[id]!!.unread)
        assertEquals(2, thread(id).size)
        assertTrue(repo.hist.value[id]!!.done)

        // A channel Bob hosts, found in his catalog and joined by its address.
        val theirs = peer("group", "owner" to BOB, "name" to "Bob's news", "listed" to true).str("id")
        val entry = call { repo.api.catalog(BOB) }.entries.single()
        assertEquals(theirs, entry.id)
        val found = call { repo.api.resolve(entry.address) }
        // The entry is joined through the address resolve returns, and the joined group keeps the
        // id Bob's side gave it.
        val joined = call { repo.join(found) }
        assertEquals(theirs, joined!!.id)
        assertNotNull(repo.groupInfo(theirs))
    }

    @Test
    fun administersAGroup() {
        startChat()
        val (id, _) = call { repo.createGroup("Club", null, false, false) }!!
        // Group admin changes are asynchronous, so each change is awaited before the next one.
        repo.setGroupName(id, "Book club")
        waitFor { repo.groupInfo(id)?.name == "Book club" }
        repo.setReadOnly(id, true)
        waitFor { repo.groupInfo(id)?.readOnly == true }
        var rotated = false
        repo.rotateKey(id) { rotated = true }
        waitFor { rotated }
        // One key rotation leaves keyEpoch at 2.
        assertEquals(2L, repo.groupInfo(id)!!.keyEpoch)
        peer("join-request", "group" to id, "from" to BOB)
        waitFor { repo.groupInfo(id)?.pendingJoins == 1 }
        assertEquals(BOB, call { repo.api.groupRequests(id) }.single().pk)
        // The approve action has to run before the promote action. Both calls are checked right
        // away, since admins changes by the time the call returns.
        call { repo.memberAction(id, "requests/approve", BOB) }
        call { repo.memberAction(id, "members/promote", BOB) }
        assertTrue(BOB in repo.groupInfo(id)!!.admins)
        var gone = false
        repo.deleteGroup(id) { gone = true }
        waitFor { gone }
        // After delete, the group is gone both locally and from the server's list.
        assertNull(repo.groupInfo(id))
        assertTrue(call { repo.api.groups() }.isEmpty())
    }

    @Test
    fun keepsThreadSettings() {
        startChat()
        toggleMute(repo, BOB)
        // Muting is local and immediate, so no wait is needed.
        assertTrue(BOB in repo.store.notif.value.muted)
        peer("message", "from" to BOB, "text" to "one")
        peer("message", "from" to BOB, "text" to "two")
        waitFor { thread(BOB).size == 2 }
        // deleteForMe drops the message locally at once, while the server's history catches up
        // later.
        repo.deleteForMe(BOB, thread(BOB).first())
        assertEquals(listOf("two"), thread(BOB).map { it.text })
        waitFor { call { repo.api.history(BOB, 10) }.map { it.text } == listOf("two") }
        deleteChat(repo, BOB)
        // deleteChat removes the thread entry altogether, not just its messages.
        assertNull(repo.threads[BOB])
        waitFor { call { repo.api.history(BOB, 10) }.isEmpty() }
    }

    @Test
    fun logsTheChatPage() {
        // The log path is read before startChat so the check does not depend on anything the
        // session creates.
        val log = SkywirePaths(app).chatPageLogFile
        startChat()
        // Setting skychat's status to 0 closes the app's event stream, and the chat page log must
        // record that.
        call { repo.visor.updateApp("skychat", status = 0) }
        waitFor { log.isFile && log.readText().contains("chat: event stream closed") }
    }
}

package com.lanmerix.skywire.chat

import java.io.BufferedReader
import java.io.StringReader
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the chat jobs rest on: stream parsing and dispatch, unread and focus, the local
 *  store, and the retry of failed sends. */
@RunWith(RobolectricTestRunner::class)
class ChatRulesTest : ChatTestBase() {

    @Test
    fun readsTheEventStream() {
        val text = ": heartbeat\n\nid: 7\nevent: dm-status\ndata: {\"a\":1,\ndata:  \"b\":2}\n\n" +
            "id: 8\n\nevent: group\ndata: x\n\ndata: tail without end"
        val reader = SseReader(BufferedReader(StringReader(text)))
        assertEquals(SseEvent("7", "dm-status", "{\"a\":1,\n \"b\":2}"), reader.next())
        // An id-only block yields nothing, but its id is kept for the next event.
        assertEquals(SseEvent("8", "group", "x"), reader.next())
        assertNull(reader.next())
    }

    @Test
    fun dispatchesEventsInOrderOfTheirStatus() {
        startChat()
        // A status that arrives before its message is held, then applied when the send returns.
        repo.onEvent(SseEvent("1", "dm-status", """{"channel":"dm-status","peer":"$BOB","id":"m9","status":"read"}"""))
        waitFor { repo.orphanStatus["m9"] == "read" }
        repo.appendMessage(BOB, ChatMessage(key = "local", text = "early", status = "pending"))
        SseDispatch.claimOrphan(repo, BOB, "local", "m9")
        assertEquals("read", thread(BOB).single().status)
        // Status only moves forward; a late failure does not undo a delivery.
        assertEquals("read", SseDispatch.advance("read", "received"))
        assertEquals("read", SseDispatch.advance("read", "failed"))
        assertEquals("sent", SseDispatch.advance("failed", "sent"))
        // The same wire id is filed once.
        val id = peer("message", "from" to BOB, "text" to "once").str("id")
        waitFor { thread(BOB).any { it.wireId == id } }
        repo.onEvent(SseEvent("2", "", """{"sender":"$BOB","id":"$id","message":"once"}"""))
        idle()
        assertEquals(1, thread(BOB).count { it.wireId == id })
    }

    @Test
    fun hidesADeletedGroupLineWhenItComesAgain() {
        startChat()
        val (id, _) = call { repo.createGroup("G", null, false, false) }!!
        repo.sendGroup(id, "oops")
        waitFor { thread(id).singleOrNull()?.tsNano?.isNotEmpty() == true }
        val line = thread(id).single()
        repo.deleteForEveryone(id, line)
        assertTrue(thread(id).isEmpty())
        assertTrue("$id:${line.tsNano}" in repo.store.state.value.hiddenGroup)
        repo.onEvent(SseEvent("3", "group", """{"channel":"group","group_id":"$id","sender":"$me","message":"oops","ts":"2026-01-01T00:00:00Z","ts_nano":"${line.tsNano}"}"""))
        waitFor { call { repo.api.groupHistory(id, 50, null) }.isEmpty() }
        assertTrue(thread(id).isEmpty())
    }

    @Test
    fun countsUnreadUpToTheReadMark() {
        startChat()
        peer("message", "from" to BOB, "text" to "a")
        peer("message", "from" to BOB, "text" to "b")
        waitFor { repo.summaries.value[BOB]?.unread == 2 }
        repo.setOpen(BOB)
        repo.setAtBottom(BOB, false)
        peer("message", "from" to BOB, "text" to "c")
        // Away from the bottom a new message stays unread; coming back to the bottom reads it.
        waitFor { repo.summaries.value[BOB]?.unread == 1 }
        repo.setAtBottom(BOB, true)
        assertEquals(0, repo.summaries.value[BOB]!!.unread)
        val mark = repo.store.state.value.readUpTo[BOB]!!
        repo.markRead(BOB)
        assertEquals(mark, repo.store.state.value.readUpTo[BOB])
        assertEquals(0, repo.totalUnread())
    }

    @Test
    fun keepsThreadsInTheLocalStore() {
        startChat()
        peer("message", "from" to BOB, "text" to "kept")
        waitFor { thread(BOB).size == 1 }
        // Carol is out of reach, so a message that waits for the link to her stays queued.
        repo.sendDm(CAROL, "waits for the link", ephemeral = true)
        assertEquals("queued", thread(CAROL).single().status)
        repo.scope.cancel()
        Thread.sleep(200)
        // The next start loads both from disk; what was still queued counts as failed.
        repo = ChatRepository(app)
        startChat()
        assertEquals(listOf("kept"), thread(BOB).map { it.text })
        assertEquals("failed", thread(CAROL).single().status)
        assertTrue(repo.threads.containsKey("saved"))
        assertEquals(me, repo.store.state.value.owner)
    }

    @Test
    fun retriesAFailedSend() {
        startChat()
        call { repo.visor.updateApp("skychat", status = 0) }
        waitFor { !repo.sseUp.value }
        repo.sendDm(BOB, "try again")
        waitFor { thread(BOB).single().status == "failed" }
        call { repo.visor.updateApp("skychat", status = 1) }
        waitFor { repo.sseUp.value }
        peer("peer", "pk" to BOB, "name" to "Bob")
        repo.resend(BOB, thread(BOB).single().key)
        waitFor { thread(BOB).single().status == "received" }
        assertEquals(listOf("try again"), call { repo.api.history(BOB, 10) }.map { it.text })
    }
}

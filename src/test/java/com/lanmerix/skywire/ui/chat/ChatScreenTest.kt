package com.lanmerix.skywire.ui.chat

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.PlaybackParams
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.createGroup
import com.lanmerix.skywire.chat.deleteChat
import com.lanmerix.skywire.chat.toggleMute
import com.lanmerix.skywire.core.SkywirePaths
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The chat jobs (23–37) from MainActivity's chat route (ChatScreen), against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class ChatScreenTest : ChatUiTestBase() {
    @Test fun comesUpByItselfAfterConnect() {
        // Opened before Connect, the chat cannot reach the node yet.
        click(string(R.string.tab_chat))
        waitFor { repo.conn.value.error != null }
        click(string(R.string.tab_home))
        openChat()
        // With skychat refusing the app's password (401), a session that a second retry replaces
        // while it reads the app leaves no error: the new one is still probing.
        File(SkywirePaths(app).localDir, "skychat-password").writeText("wrong")
        runBlocking { repo.visor.updateApp("skychat", status = 0) }
        waitFor { !repo.sseUp.value }
        runBlocking { repo.visor.updateApp("skychat", status = 1) }
        compose.runOnUiThread { repo.retry(); repo.retry() }
        val probing = System.currentTimeMillis() + 3000
        waitFor { System.currentTimeMillis() > probing }
        assertTrue(repo.conn.value.toString(), repo.conn.value.connecting)
        assertNull(repo.conn.value.error)
    }

    @Test fun opensChatAndSeesThreads() {
        openChat()
        chat.peerMessage(BOB, "hi from bob")
        waitNameShown("Bob")
        // The list shows the last message with its direction.
        waitShown("hi from bob", substring = true)
        click("Bob")
        waitShown(string(R.string.chat_input_hint))
        waitShown("hi from bob")
    }

    @Test fun sendsRepliesForwardsAndDeletes() {
        openChat()
        openBobThread()
        type("hello")
        clickDesc(string(R.string.chat_send))
        waitFor { sent(BOB).any { it.text == "hello" } }

        chat.peerMessage(BOB, "are you there")
        // A tap opens the message's actions.
        click("are you there")
        click(string(R.string.chat_reply))
        type("yes")
        clickDesc(string(R.string.chat_send))
        waitFor { sent(BOB).any { it.text == "yes" && it.replyToPreview == "are you there" } }

        click("hello")
        click(string(R.string.chat_forward))
        click(string(R.string.chat_home_notes))
        waitFor { thread("saved").any { it.text == "hello" && it.forwarded } }

        backToHome()
        // Saved messages have their own row, not a direct chat's, and it opens the notes.
        waitFor { shown(string(R.string.chat_saved_messages)) && !shown("saved") }
        click(string(R.string.chat_saved_messages))
        waitShown(string(R.string.chat_saved_sub))
        backToHome()
        waitNameShown("Bob")
        click("Bob")
        waitShown("yes")
        click("hello")
        click(string(R.string.chat_delete_for_everyone))
        waitFor { sent(BOB).none { it.text == "hello" } }
    }

    @Test fun searchesMessages() {
        openChat()
        chat.peerMessage(BOB, "a needle in the haystack")
        waitNameShown("Bob")
        clickDesc(string(R.string.chat_search))
        type("needle")
        click("a needle in the haystack", substring = true)
        waitShown(string(R.string.chat_input_hint))
    }

    @Test @Config(shadows = [RecorderWritingFile::class])
    fun attachesAFileAndRecordsAVoiceNote() {
        openChat()
        openBobThread()
        clickDesc(string(R.string.chat_attach))
        pick(file("notes.txt", "some notes".toByteArray()))
        // A file:// pick has no display name or type, so it goes as file.bin.
        waitFor { sent(BOB).any { it.fileName == "file.bin" } }

        // The note lies over the composer's buttons while it shows.
        waitShown(string(R.string.chat_note_file_sent))
        compose.mainClock.advanceTimeBy(10_000)
        waitFor { !shown(string(R.string.chat_note_file_sent)) }
        // A press without the microphone asks for it through the composer's launcher.
        clickDesc(string(R.string.chat_rec_mode_voice_hint))
        allowAsked(Manifest.permission.RECORD_AUDIO)
        val mic = compose.onAllNodesWithContentDescription(string(R.string.chat_rec_mode_voice_hint)).onFirst()
        // While it records the composer draws every frame, so the clock is held until release.
        compose.mainClock.autoAdvance = false
        mic.performTouchInput { down(center) }
        host.await(20) { File(app.cacheDir, "chat-rec").listFiles().orEmpty().isNotEmpty() }
        // Held past the shortest note that is kept.
        Thread.sleep(700)
        mic.performTouchInput { up() }
        compose.mainClock.autoAdvance = true
        waitFor { sent(BOB).any { it.fileName.startsWith("voice-") } }
        waitShown(string(R.string.chat_note_voice_sent))
        compose.mainClock.advanceTimeBy(10_000)
        waitFor { !shown(string(R.string.chat_note_voice_sent)) }

        // In video mode (kept in the store; the legacy import sets it) a press asks for the camera too.
        repo.store.update { it.copy(mediaMode = "video") }
        clickDesc(string(R.string.chat_rec_mode_video_hint))
        allowAsked(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @Test @Config(shadows = [PlayerWithParams::class])
    fun playsAVoiceNoteWithItsMediaNotification() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        openChat()
        openBobThread()
        chat.peerFile(BOB, "voice-20260101-120000.m4a", ByteArray(4000) { 2 })
        // The offer is filed from its event, or else from the catch-up that a reconnect runs.
        waitFor(40) { runBlocking { repo.catchUp() }; thread(BOB).any { it.file?.name?.startsWith("voice-") == true } }
        clickDesc(string(R.string.chat_play))
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        waitFor { nm.allNotifications.any { it.actions?.size == 4 } }
    }

    @Test fun addsRenamesAndRemovesContactsAndSetsTheProfile() {
        openChat()
        openBobThread()
        // Bob's contact page, from the drawer that the thread's title opens: the new name replaces the known one.
        click("Bob")
        click(string(R.string.chat_edit_contact))
        type("Robert", "Display Name")
        click("Save")
        waitFor { repo.names.value[BOB] == "Robert" }
        backToHome()
        clickDesc(string(R.string.chat_actions))
        click(string(R.string.chat_address_book))
        clickDesc(string(R.string.chat_add_contact))
        type(CAROL, "Skychat Contact Code")
        type("Carol", "Display Name")
        click("Add Contact")
        waitFor { CAROL in repo.store.state.value.contacts }
        waitNameShown("Carol")
        // The first row's remove button is Carol's (the list is sorted by name).
        clickDesc(string(R.string.chat_remove))
        click(string(R.string.chat_remove))
        waitFor { CAROL !in repo.store.state.value.contacts && BOB in repo.store.state.value.contacts }

        backToHome()
        click(me.take(8), substring = true)
        type("Alice", "Display Name")
        click("Republish Profile")
        waitFor { repo.profile.value?.name == "Alice" }
        // A picture from the picker, confirmed, is published with the profile.
        clickDesc(string(R.string.chat_add_avatar))
        pick(file("me.png", png()))
        click(string(R.string.chat_avatar_confirm))
        waitFor { repo.profile.value?.avatar.orEmpty().startsWith("data:image/") }
    }

    @Test fun requiresApprovalAndAcceptsARequest() {
        openChat()
        clickDesc(string(R.string.chat_actions))
        clickInMenu(string(R.string.chat_settings))
        click(string(R.string.chat_approval))
        waitFor { repo.privacy.value?.approval == true }
        backToHome()
        chat.peerMessage(CAROL, "may I write")
        click(CAROL.take(6), substring = true)
        click(string(R.string.chat_accept))
        waitFor { repo.privacy.value?.requests.orEmpty().none { it.equals(CAROL, true) } }
    }

    @Test fun acceptsAPairingInvite() {
        openChat()
        chat.peerPairInvite(BOB)
        // An invite sync begun before the invite came may end after the one it started and hide it until the next.
        waitFor { runBlocking { repo.syncInvites() }; shown(string(R.string.chat_pair_invites)) }
        clickDesc(string(R.string.chat_accept_invite))
        // A pair sync begun before the accept may end after it and drop the new pair until the next.
        waitFor { runBlocking { repo.syncPairs() }; BOB in repo.pair.value.paired }
    }

    @Test fun pinsMutesPairsBlocksAndDeletesFromTheMenus() {
        openChat()
        openBobThread()
        fun menu(item: Int) {
            clickDesc(string(R.string.cd_thread_actions))
            click(string(item))
        }
        // The drawer that the thread's title opens.
        fun drawer(item: Int) {
            click("Bob")
            click(string(item))
        }
        drawer(R.string.chat_pin)
        waitFor { repo.store.state.value.pinned == "dm:$BOB" }
        menu(R.string.chat_action_mute)
        waitFor { BOB in repo.store.notif.value.muted }
        drawer(R.string.chat_pair)
        waitFor { BOB in repo.pair.value.paired }
        drawer(R.string.chat_block)
        waitFor { BOB in repo.privacy.value?.blocked.orEmpty() }
        // The list's row menu, on a long press.
        backToHome()
        longPress("Bob")
        click(string(R.string.chat_unpin))
        waitFor { repo.store.state.value.pinned == null }
        click("Bob")
        drawer(R.string.chat_delete_chat)
        click(string(R.string.chat_delete_action))
        waitFor { repo.threads[BOB] == null && sent(BOB).isEmpty() }
    }

    @Test fun selectsSetsADisappearingTimerAndWipesFromTheThreadMenu() {
        openChat()
        openBobThread()
        fun menu(item: Int) {
            clickDesc(string(R.string.cd_thread_actions))
            click(string(item))
        }
        // Selecting begins with the newest message; the bar's delete asks first.
        menu(R.string.chat_action_select)
        waitShown(string(R.string.chat_selected_count, 1))
        clickDesc(string(R.string.cd_delete))
        click(string(R.string.chat_delete_action))
        waitFor { thread(BOB).none { it.text == "hi from bob" } }
        // With a one-minute timer, a message from two minutes ago goes and a new one stays.
        chat.peerMessage(BOB, "old news")
        waitShown("old news")
        menu(R.string.chat_ttl_menu)
        click(string(R.string.chat_ttl_label_1min))
        waitFor { repo.store.state.value.ttl[BOB] == 60L }
        chat.peerMessage(BOB, "fresh")
        waitShown("fresh")
        repo.threads[BOB]!!.update { list -> list.map { if (it.text == "old news") it.copy(ts = it.ts - 120_000) else it } }
        waitFor { !shown("old news") && thread(BOB).any { it.text == "fresh" } }
        menu(R.string.chat_ttl_menu)
        click(string(R.string.chat_ttl_label_off))
        waitFor { BOB !in repo.store.state.value.ttl }
        // Wiping deletes the rest for me; the thread stays open.
        menu(R.string.mls_wipe_selected)
        waitFor { thread(BOB).isEmpty() && described(string(R.string.cd_thread_actions)) }
    }

    @Test fun unmutesAChatFromTheSettingsList() {
        openChat()
        toggleMute(repo, BOB)
        clickDesc(string(R.string.chat_actions))
        clickInMenu(string(R.string.chat_settings))
        waitShown("Bob")
        click(string(R.string.chat_unmute))
        waitFor { BOB !in repo.store.notif.value.muted && shown(string(R.string.chat_no_muted)) }
    }

    @Test fun exportsAndImportsTheArchiveFromSettings() {
        openChat()
        chat.peerMessage(BOB, "keep me")
        waitFor { sent(BOB).any { it.text == "keep me" } }
        clickDesc(string(R.string.chat_actions))
        clickInMenu(string(R.string.chat_settings))
        click(string(R.string.chat_transfer_export))
        waitShown(string(R.string.chat_transfer_export_ok))
        // The export is the one download queued; the archive is fetched as DownloadManager does.
        val request = shadowOf(shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).getRequest(0))
        val archive = (URL(request.uri.toString()).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", request.requestHeaders.single { it.first == "Authorization" }.second)
            inputStream.readBytes()
        }
        deleteChat(repo, BOB)
        waitFor { sent(BOB).isEmpty() }
        // The notes lie over the import button while they show.
        waitFor {
            compose.mainClock.advanceTimeBy(5_000)
            !shown(string(R.string.chat_note_archive_requested)) && !shown(string(R.string.chat_note_chat_deleted))
        }
        click(string(R.string.chat_transfer_import))
        pick(file("chat.json", archive))
        waitShown(string(R.string.chat_import_items, string(R.string.chat_import_message_one, 1)), substring = true)
        waitFor { sent(BOB).map { it.text } == listOf("keep me") }
    }

    @Test fun hidesAGroupLineDeletedForMe() {
        openChat()
        val id = club()
        click("Club")
        type("oops")
        clickDesc(string(R.string.chat_send))
        waitFor { thread(id).singleOrNull()?.tsNano?.isNotEmpty() == true }
        val line = thread(id).single()
        click("oops")
        click(string(R.string.chat_delete_for_me))
        // Kept hidden, so the line stays out when the group delivers it again.
        waitFor { "$id:${line.tsNano}" in repo.store.state.value.hiddenGroup && !shown("oops") }
    }

    /** Creates the group "Club" on the chat layer; a sync still running from the session's start may
     *  list the groups from before it, so it is listed again until it shows. */
    private fun club(): String {
        val (id, _) = runBlocking { repo.createGroup("Club", null, null, false) }!!
        waitFor { runBlocking { repo.syncGroups() }; shown("Club") }
        return id
    }

    @Test fun asksForAnOfferedPictureAndShowsIt() {
        openChat()
        openBobThread()
        chat.peerFile(BOB, "photo.png", png())
        // The offer is filed from its event, or else from the catch-up that a reconnect runs.
        waitFor(40) { runBlocking { repo.catchUp() }; thread(BOB).any { it.file?.name == "photo.png" } }
        // Until it is asked for, the picture's place shows a spinner; a tap asks for it.
        val spinner = hasAnyDescendant(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        waitFor { compose.onAllNodes(hasClickAction() and spinner).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasClickAction() and spinner).onLast().performClick()
        waitFor { described("photo.png") }
        clickDesc("photo.png")
        // The viewer's bar is titled with the file's name.
        waitShown("photo.png")
    }

    @Test fun refusesABadAddressAndCreatesAChannelFromTheForm() {
        openChat()
        clickDesc(string(R.string.chat_start_menu))
        click(string(R.string.chat_new_dm))
        type("join:no such group", string(R.string.chat_addr_address_label))
        // The lookup waits for typing to settle; the stand-in's refusal shows.
        compose.mainClock.advanceTimeBy(1000)
        waitShown("nothing at that address")
        backToHome()
        clickDesc(string(R.string.chat_start_menu))
        click(string(R.string.chat_new_channel))
        type("News", string(R.string.chat_group_name))
        click(string(R.string.chat_group_private))
        click(string(R.string.chat_create))
        // The new channel, kept unlisted as the form asked, opens on its thread.
        waitFor { repo.groups.value.any { it.name == "News" && it.isChannel && !it.listed } && described(string(R.string.cd_thread_actions)) }
    }

    @Test fun administersAGroupFromItsSettingsPage() {
        openChat()
        val id = club()
        chat.peerJoinRequest(id, BOB)
        click("Club")
        // The title's drawer copies the group's invite link and shows the group's QR code.
        click("Club")
        click(string(R.string.chat_invite_link))
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        waitFor { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == runBlocking { repo.api.invite(id) } }
        click("Club")
        click(string(R.string.chat_qr_code))
        waitShown("skychat://$id")
        click(string(R.string.chat_close))
        click("Club")
        click(string(R.string.chat_group_settings))
        // A picture that can't be opened leaves the group as it was.
        click(string(R.string.chat_add_photo))
        pick(Uri.fromFile(File(app.cacheDir, "missing.png")))
        click(string(R.string.chat_list_visor_catalog))
        waitFor { repo.groupInfo(id)?.listed == true }
        click(string(R.string.chat_admit))
        // The admitted request leaves the page's list.
        waitFor { BOB in repo.groupInfo(id)?.members.orEmpty() && !shown(string(R.string.chat_join_requests), substring = true) }
        click(string(R.string.chat_make_admin))
        waitFor { BOB in repo.groupInfo(id)?.admins.orEmpty() }
    }
}

private fun png() = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

/** Robolectric's player answers its native getPlaybackParams with null; a device's gives the current ones. */
@Implements(MediaPlayer::class)
class PlayerWithParams : ShadowMediaPlayer() {
    @Implementation protected fun getPlaybackParams(): PlaybackParams = PlaybackParams()
}

/** Robolectric's recorder writes nothing; this one writes the capture a device's microphone would give. */
@Implements(MediaRecorder::class)
class RecorderWritingFile : ShadowMediaRecorder() {
    @Implementation override fun start() {
        super.start()
        File(outputPath).writeBytes(ByteArray(4000) { 1 })
    }
}

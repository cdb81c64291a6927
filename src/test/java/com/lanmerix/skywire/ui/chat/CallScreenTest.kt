package com.lanmerix.skywire.ui.chat

import android.Manifest
import android.app.NotificationManager
import android.media.AudioManager
import android.net.Uri
import com.lanmerix.skywire.R
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The call jobs (40–44) from the chat route's screen (ChatScreen and its call screen), against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class CallScreenTest : ChatUiTestBase() {
    /** The visor stand-in's calls: id to (peer, state, mic muted). */
    private fun calls() = Json.parseToJsonElement(voiceCalls()).jsonArray.map { it.jsonObject }

    /**
     * Takes the last match, since the list may still hold earlier calls with the same peer. The
     * outgoing flag is compared as the text "true" or "false".
     */
    private fun callWith(peer: String, outgoing: Boolean) =
        calls().lastOrNull { it["peer"]!!.jsonPrimitive.content == peer && it["outgoing"]!!.jsonPrimitive.content == "$outgoing" }

    /**
     * `single` throws if the id is missing or listed twice.
     */
    private fun stateOf(id: String) = calls().single { it["call_id"]!!.jsonPrimitive.content == id }["state"]!!.jsonPrimitive.content

    /** Bob rings this node; the call screen shows it. */
    private fun bobRings(): String {
        val id = Json.parseToJsonElement(voicePeer("incoming", """{"from":"$BOB"}""")).jsonObject["call_id"]!!.jsonPrimitive.content
        waitShown(string(R.string.call_incoming_title))
        return id
    }

    @Test fun placesACallWithRingbackAndListsItInTheHistory() {
        // Gives every media source a 3000 ms length and no preparation delay, so Robolectric's
        // player can prepare the ringback.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Granted up front, so placing the call raises no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openChat()
        voicePeer("peer-ringback", "ID3 ringback tone", "PUT")
        openBobThread()
        clickDesc(string(R.string.cd_call_start))
        waitFor { callWith(BOB, true) != null }
        val id = callWith(BOB, true)!!["call_id"]!!.jsonPrimitive.content
        waitShown(string(R.string.call_dialing))
        // The peer reports ringing, which moves the screen from dialing to ringing.
        voicePeer("peer", """{"call_id":"$id","action":"ring"}""")
        waitShown(string(R.string.call_ringing))
        // The callee's own ringback plays while it rings.
        waitFor { File(app.cacheDir, "ringback").let { it.isFile && it.readText() == "ID3 ringback tone" } }
        voicePeer("peer", """{"call_id":"$id","action":"answer"}""")
        clickDesc(string(R.string.call_hang_up))
        waitFor { stateOf(id) == "ended" }

        backToHome()
        click(string(R.string.chat_tab_calls))
        waitNameShown("Bob")
        // The history tab must list the call rather than show its empty text.
        assertTrue(!shown(string(R.string.chat_no_calls)))
    }

    @Test fun answersAndHangsUpAnIncomingCall() {
        openChat()
        val id = bobRings()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        // An incoming call must post a notification with a full-screen intent; each failed poll
        // prints the titles posted so far.
        waitFor { nm.allNotifications.any { it.fullScreenIntent != null }.also { if (!it) println(nm.allNotifications.map { n -> n.extras.getString("android.title") }) } }
        clickDesc(string(R.string.call_answer))
        waitFor { stateOf(id) == "active" }
        // In the call the app asks for the microphone through its launcher.
        allowAsked(Manifest.permission.RECORD_AUDIO)
        val audio = app.getSystemService(AudioManager::class.java)!!
        clickDesc(string(R.string.call_speaker))
        // The speaker button drives AudioManager's speakerphone flag.
        waitFor { audio.isSpeakerphoneOn }
        clickDesc(string(R.string.call_hang_up))
        waitFor { stateOf(id) == "ended" }
        // Waits for the call screen to close before checking that the speaker was reset.
        waitFor { !shown(string(R.string.call_hang_up)) }
        // Hanging up turns the speakerphone off, so the next call starts on the earpiece.
        assertFalse(audio.isSpeakerphoneOn)
    }

    @Test fun declinesAnIncomingCall() {
        openChat()
        val id = bobRings()
        clickDesc(string(R.string.call_decline))
        waitFor { stateOf(id) == "ended" }
        waitFor { !shown(string(R.string.call_incoming_title)) }
    }

    @Test fun mutesTheMicrophoneDuringACall() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openChat()
        val id = bobRings()
        clickDesc(string(R.string.call_answer))
        waitFor { stateOf(id) == "active" }
        // The microphone's audio reaches the visor while the call lasts.
        waitFor { calls().single { it["call_id"]!!.jsonPrimitive.content == id }["mic_bytes"]!!.jsonPrimitive.content.toLong() > 0 }
        clickDesc(string(R.string.call_mute))
        // Muting is reported to the visor, and the button then offers unmute.
        waitFor { calls().single { it["call_id"]!!.jsonPrimitive.content == id }["mic_muted"]!!.jsonPrimitive.content == "true" }
        waitShown(string(R.string.call_unmute))
        clickDesc(string(R.string.call_hang_up))
        waitFor { stateOf(id) == "ended" }
    }

    @Test fun setsAndPreviewsACustomRingback() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openChat()
        clickDesc(string(R.string.chat_actions))
        clickInMenu(string(R.string.chat_settings))
        // A file that can't be opened gives the read-failed notice; a readable one is then set.
        click(string(R.string.chat_ring_pick))
        // A URI to a file that does not exist, which triggers the read-failed notice.
        pick(Uri.fromFile(File(app.cacheDir, "missing.mp3")))
        waitShown(string(R.string.settings_ringback_read_failed))
        click(string(R.string.chat_ring_pick))
        // A readable 2048-byte file, every byte 7.
        pick(file("tone.mp3", ByteArray(2048) { 7 }))
        waitShown("Your ringback:", substring = true)
        click(string(R.string.settings_ringback_preview))
        // Previewing the tone that was just set must not bring back the read-failed notice.
        waitFor { !shown(string(R.string.settings_ringback_read_failed)) }
    }
}

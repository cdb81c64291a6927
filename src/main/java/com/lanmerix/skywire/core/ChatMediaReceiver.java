/*
 * Turns each media broadcast action into one ChatAudioPlayer call. Play resumes, pause pauses,
 * back and forward seek by ten seconds, and stop halts playback and then clears the notification
 * and session.
 */
package com.lanmerix.skywire.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmerix.skywire.chat.ChatAudioPlayer;

// Receives the transport-button intents fired by ChatMedia's notification actions.
public final class ChatMediaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored.
        if (action == null) return;
        // The application context, not the receiver's own context, is what gets passed to
        // ChatMedia.clear.
        Context c = context.getApplicationContext();
        switch (action) {
            case "com.lanmerix.skywire.media.PLAY": ChatAudioPlayer.resume(); break;
            case "com.lanmerix.skywire.media.PAUSE": ChatAudioPlayer.pause(); break;
            case "com.lanmerix.skywire.media.BACK": ChatAudioPlayer.seekBy(-10000L); break;
            case "com.lanmerix.skywire.media.FORWARD": ChatAudioPlayer.seekBy(10000L); break;
            case "com.lanmerix.skywire.media.STOP": ChatAudioPlayer.stop(); ChatMedia.clear(c); break;
            // Unrecognized actions return without any effect.
            default:
                return;
        }
    }
}

/*
 * Records voice notes into a chat-rec folder inside the app cache directory. The start method
 * discards any recording still running, configures a MediaRecorder by API level, and stores the
 * recorder, output file and start time in the instance fields. The stop method reads those fields,
 * clears them, and either returns the finished file or deletes it. Calls are expected to alternate
 * start then stop; a stop with nothing recording returns null.
 */
package com.lanmerix.skywire.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Voice-note recording.
 *
 *  Encodes OGG/Opus at 32 kbit/s on API 29+; older devices fall back to 64 kbit/s AAC in MPEG-4.
 *  Both record mono. */
public final class VoiceRecorder {
    public File file;

    public MediaRecorder recorder;

    public long startedAt;

    public final Context context;

    public final ArrayList<Float> peaks;

    public VoiceRecorder(Context context) {
        this.context = context;
        this.peaks = new ArrayList<>();
    }

    /** Start capturing; returns the file being written. */
    public final File start() throws IOException {
        // Any recording already running is stopped and its file deleted, so only one recorder
        // holds the microphone at a time.
        stop(true);
        File dir = new File(this.context.getCacheDir(), "chat-rec");
        dir.mkdirs();
        // This one API-level check selects both the container and encoder settings and the file
        // extension, so oga files come from the first branch and m4a files from the second.
        boolean ogg = Build.VERSION.SDK_INT >= 29;
        String name = "voice-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + "." + (ogg ? "oga" : "m4a");
        File out = new File(dir, name);
        MediaRecorder mr;
        // On API 31 and above the recorder is built with the context; older levels use the
        // no-argument constructor.
        if (Build.VERSION.SDK_INT >= 31) {
            mr = new MediaRecorder(this.context);
        } else {
            mr = new MediaRecorder();
        }
        mr.setAudioSource(7);
        if (ogg) {
            mr.setOutputFormat(11);
            mr.setAudioEncoder(7);
            mr.setAudioEncodingBitRate(32000);
            mr.setAudioSamplingRate(48000);
        } else {
            mr.setOutputFormat(2);
            mr.setAudioEncoder(3);
            mr.setAudioEncodingBitRate(64000);
            mr.setAudioSamplingRate(44100);
        }
        mr.setAudioChannels(1);
        mr.setOutputFile(out.getAbsolutePath());
        // If prepare or start throws, the recorder is released and the partial file deleted before
        // the exception is rethrown. The recorder, file and start-time fields were never set, so a
        // later stop has nothing to clean up.
        try {
            mr.prepare();
            mr.start();
        } catch (Exception error) {
            mr.release();
            out.delete();
            throw error;
        }
        // State is stored only after recording has started. The start time set here feeds the 500
        // ms minimum-length check in stop.
        this.recorder = mr;
        this.file = out;
        this.peaks.clear();
        this.startedAt = System.currentTimeMillis();
        return out;
    }

    /** Stop capturing; returns the recorded file unless discarded, shorter than 500 ms,
     *  failed to stop cleanly or empty, in which case the file is deleted. */
    public final File stop(boolean discard) {
        final MediaRecorder mr = this.recorder;
        if (mr != null) {
            // The recorder field is cleared before stopping, so a second call to stop finds
            // nothing and returns null.
            this.recorder = null;
            // Duration is measured before calling stop. For example, a stop 300 ms after start
            // counts as too short and its file is deleted even if the recorder stopped cleanly.
            boolean tooShort = System.currentTimeMillis() - this.startedAt < 500L;
            boolean failed;
            try {
                // The recorder's stop can throw; this is caught and only marks the take as failed,
                // so release below still runs.
                mr.stop();
                failed = false;
            } catch (Throwable error) {
                failed = true;
            }
            mr.release();
            File out = this.file;
            this.file = null;
            if (discard || tooShort || failed || out == null || out.length() == 0) {
                if (out != null) {
                    out.delete();
                }
                return null;
            }
            return out;
        }
        return null;
    }
}

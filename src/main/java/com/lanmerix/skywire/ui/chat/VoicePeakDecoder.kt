/*
 * Feeds compressed samples from a MediaExtractor into a MediaCodec decoder and scans each decoded
 * buffer as it arrives. It returns the reduced peaks together with a duration in milliseconds. Any
 * exception, a file with no audio track, or too little audio to fill one window yields null.
 */
package com.lanmerix.skywire.ui.chat

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat

import com.lanmerix.skywire.chat.AudioPeaks

import java.io.File
import java.nio.ByteOrder

import kotlin.math.abs

// Decodes the first audio track and collects the peak amplitude of each window of 16-bit PCM samples.
internal fun decodeVoicePeaks(file: File): Pair<FloatArray, Long>? = runCatching {
    val extractor = MediaExtractor()
    try {
    extractor.setDataSource(file.absolutePath)
    // Picks the first track whose MIME type starts with audio/; without one, the result is null.
    val track = (0 until extractor.trackCount).firstOrNull { index ->
        extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
    } ?: return@runCatching null
    extractor.selectTrack(track)
    val format = extractor.getTrackFormat(track)
    // The duration is in microseconds; 0 means unknown, and the last sample time is used instead.
    val duration = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
    val mime = format.getString(MediaFormat.KEY_MIME) ?: return@runCatching null
    val codec = MediaCodec.createDecoderByType(mime)
    try {
    codec.configure(format, null, null, 0)
    codec.start()
    val info = MediaCodec.BufferInfo()
    val peaks = ArrayList<Float>(16384)
    var inputEnded = false
    var outputEnded = false
    var lastTimeUs = 0L
    var peakInWindow = 0f
    var samplesInWindow = 0
    // 480 values per window; interleaved channels are counted together, not per channel.
    val windowSamples = 24000 / 50
    while (!outputEnded) {
        if (!inputEnded) {
            // Waits up to 10 ms for a free input buffer; on timeout, the loop moves on to drain
            // output.
            val inputIndex = codec.dequeueInputBuffer(10_000)
            if (inputIndex >= 0) {
                val inputBuffer = codec.getInputBuffer(inputIndex)!!
                val size = extractor.readSampleData(inputBuffer, 0)
                // A negative size means the extractor has no more samples, so an empty buffer
                // flagged end-of-stream is queued once.
                if (size < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    inputEnded = true
                } else {
                    // Tracks the latest sample time for the duration fallback.
                    lastTimeUs = extractor.sampleTime
                    codec.queueInputBuffer(inputIndex, 0, size, lastTimeUs, 0)
                    extractor.advance()
                }
            }
        }
        val outputIndex = codec.dequeueOutputBuffer(info, 10_000)
        if (outputIndex >= 0) {
            val outputBuffer = codec.getOutputBuffer(outputIndex)!!
            val shorts = outputBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            while (shorts.hasRemaining()) {
                // Normalises to 0..1: -32768 gives 1.0 and 16384 gives 0.5.
                val value = abs(shorts.get().toInt()) / 32768f
                if (value > peakInWindow) peakInWindow = value
                samplesInWindow++
                if (samplesInWindow >= windowSamples) {
                    // A window is added once it holds 480 values; a trailing partial window is
                    // never added.
                    peaks.add(peakInWindow)
                    peakInWindow = 0f
                    samplesInWindow = 0
                }
            }
            // Returns the buffer to the codec, then stops the loop once the end-of-stream flag
            // reaches the output.
            codec.releaseOutputBuffer(outputIndex, false)
            if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) outputEnded = true
        }
    }
    codec.stop()
    if (peaks.isEmpty()) return@runCatching null
    // A KEY_DURATION of 3_500_000 µs becomes 3500 ms; the raw peaks pass through AudioPeaks.reduce
    // first.
    Pair(AudioPeaks.reduce(peaks), if (duration > 0) duration / 1000 else lastTimeUs / 1000)
    } finally {
        // The codec and extractor are released in finally blocks even when decoding throws, and
        // runCatching then turns the exception into null.
        codec.release()
    }
    } finally {
        extractor.release()
    }
}.getOrNull()

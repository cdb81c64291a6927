package com.lanmerix.skywire.chat;

import java.util.ArrayList;

import kotlin.ranges.RangesKt;

/** Turn amplitude samples into [BARS] bar heights for the waveform.
 *  Each bar is the maximum of its bucket. Heights normalise to the clip's own peak
 *  and floor at [FLOOR_H], so a silent bar is a nub, not a gap in the line. */
public abstract class AudioPeaks {

    private static final int BARS = 48;

    private static final float FLOOR_H = 0.06f;

    public static float[] reduce(ArrayList<? extends Number> samples) {
        float[] bars = new float[BARS];
        if (samples.isEmpty()) return bars;
        for (int b = 0; b < BARS; b++) {
            int from = samples.size() * b / BARS;
            // Each bar covers at least one sample, so a clip shorter than BARS still fills every
            // bar. Example: 10 samples, bar 0 gives from 0, to max(1, 0) = 1.
            int to = Math.min(Math.max(from + 1, samples.size() * (b + 1) / BARS), samples.size());
            float peak = 0f;
            for (int i = from; i < to; i++) {
                if (samples.get(i).floatValue() > peak) peak = samples.get(i).floatValue();
            }
            bars[b] = peak;
        }
        float top = bars[0];
        for (int b = 1; b < BARS; b++) top = Math.max(top, bars[b]);
        // An all-zero clip keeps all-zero bars: no normalising and no FLOOR_H.
        if (top > 0f) {
            float norm = top;
            for (int b = 0; b < BARS; b++) {
                bars[b] = RangesKt.coerceIn(bars[b] / norm, FLOOR_H, 1f);
            }
        }
        return bars;
    }
}

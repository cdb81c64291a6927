/*
 * Appends integers to a byte stream in little-endian order, lowest byte first, as Bitcoin
 * transaction serialization requires.
 */
package com.lanmerix.wallet.btc;

import java.io.ByteArrayOutputStream;

/** Little-endian serialization helpers for Bitcoin transactions. */
public abstract class BtcTxnKt {
    public static final void writeU32(ByteArrayOutputStream b, long v) {
        b.write((int) (v & 0xff));
        b.write((int) ((v >> 8) & 0xff));
        b.write((int) ((v >> 16) & 0xff));
        b.write((int) ((v >> 24) & 0xff));
    }

    public static final void writeU64_2TYgG_w(ByteArrayOutputStream b, long v) {
        for (int i = 0; i < 8; i++) {
            b.write((int) (v & 0xff));
            // The unsigned shift means a negative long is written as its 64-bit two's-complement
            // pattern.
            v >>>= 8;
        }
    }

    public static final void writeVarInt(ByteArrayOutputStream b, long n) {
        // Bitcoin CompactSize format, e.g. 300 falls in the second band and is written as 0xFD,
        // 0x2C, 0x01.
        if (n < 253L) {
            b.write((int) n);
        } else if (n <= 0xFFFFL) {
            b.write(253);
            b.write((int) (n & 0xff));
            b.write((int) ((n >> 8) & 0xff));
        } else if (n <= 0xFFFFFFFFL) {
            b.write(254);
            // Only the low four bytes are written, and the band check guarantees the value fits in
            // them.
            writeU32(b, n);
        } else {
            b.write(255);
            for (int i = 0; i < 8; i++) {
                b.write((int) (n & 0xff));
                n >>= 8;
            }
        }
    }
}

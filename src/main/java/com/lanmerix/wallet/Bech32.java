/*
 * Supplies the parts of Bech32 address handling: regrouping values between bit widths, the
 * checksum polynomial, expansion of the human-readable part, and a value class for decoded SegWit
 * addresses.
 */
package com.lanmerix.wallet;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;

public abstract class Bech32 {

    // regroups values of fromBits bits into values of toBits bits; null on invalid input
    public static int[] convertBits(int[] data, int fromBits, int toBits, boolean pad) {
        ArrayList<Integer> out = new ArrayList<>();
        // maxv masks one output group. acc keeps the pending input in its low bits, and bits
        // counts how many of those are not yet emitted.
        int maxv = (1 << toBits) - 1;
        int bits = 0;
        int acc = 0;
        for (int value : data) {
            // A negative value, or one wider than fromBits, rejects the whole input.
            if (value < 0 || (value >>> fromBits) != 0) return null;
            acc = (acc << fromBits) | value;
            bits += fromBits;
            while (bits >= toBits) {
                bits -= toBits;
                out.add((acc >>> bits) & maxv);
            }
        }
        // With pad set, leftover bits are zero-filled into a last group. Without it, they must be
        // fewer than fromBits and all zero. For the single byte 0xFF going from 8 to 5 bits, 31 is
        // emitted and padding adds 28, while without padding the non-zero leftover returns null.
        if (pad) {
            if (bits > 0) out.add((acc << (toBits - bits)) & maxv);
        } else if (bits >= fromBits || ((acc << (toBits - bits)) & maxv) != 0) {
            return null;
        }
        return CollectionsKt.toIntArray(out);
    }

    public static int polymod(int[] values) {
        int[] gen = {0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3};
        int chk = 1;
        for (int value : values) {
            // top holds the five bits shifted out, and each set bit XORs the matching gen constant
            // into chk.
            int top = chk >>> 25;
            chk = ((chk & 0x1ffffff) << 5) ^ value;
            for (int i = 0; i < 5; i++) if (((top >>> i) & 1) == 1) chk ^= gen[i];
        }
        return chk;
    }

    public static int[] hrpExpand(String hrp) {
        int[] out = new int[hrp.length() * 2 + 1];
        // For "bc" the result is 3, 3, 0, 2, 3: the high bits of each character, a zero, then the
        // low five bits.
        for (int i = 0; i < hrp.length(); i++) out[i] = hrp.charAt(i) >>> 5;
        out[hrp.length()] = 0;
        for (int i = 0; i < hrp.length(); i++) out[hrp.length() + 1 + i] = hrp.charAt(i) & 31;
        return out;
    }

    // a decoded SegWit address; the human-readable part is always "bc"
    public static final class Segwit {
        public final int version;
        public final byte[] program;

        public Segwit(int version, byte[] program) {
            this.version = version;
            this.program = program;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Segwit)) return false;
            Segwit other = (Segwit) o;
            return version == other.version && Arrays.equals(program, other.program);
        }

        @Override
        public int hashCode() {
            return ("bc".hashCode() * 31 + Integer.hashCode(version)) * 31 + Arrays.hashCode(program);
        }

        @Override
        public String toString() {
            return "Segwit(hrp=bc, version=" + version + ", program=" + Arrays.toString(program) + ")";
        }
    }

    public enum Spec { BECH32, BECH32M }

}

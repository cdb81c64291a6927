/*
 * Wraps SHA-256 from the JDK and RIPEMD-160 from Bouncy Castle as one-shot functions on byte
 * arrays. sneakyThrow rethrows the checked algorithm exception without declaring it.
 */
package com.lanmerix.wallet;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.digests.RIPEMD160Digest;

public abstract class Hashes {

    public static byte[] sha256(byte[] data) {
        try {
            // A new MessageDigest on each call means no digest state is shared between calls or
            // threads.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    // SHA-256 of prefix followed by data
    public static byte[] sha256(byte[] prefix, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(prefix);
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    public static byte[] ripemd160(byte[] data) {
        RIPEMD160Digest hash = new RIPEMD160Digest();
        hash.reset();
        hash.update(data, 0, data.length);
        // RIPEMD-160 yields 20 bytes, written from offset 0.
        byte[] out = new byte[20];
        hash.doFinal(out, 0);
        return out;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception propagates unchanged. The RuntimeException
        // return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

}

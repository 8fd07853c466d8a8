/*
 * Produces the bytes of one envelope. The JSON is always deflated first, and codex 0 then encrypts
 * the deflated bytes behind a 16-byte IV. The codex is kept beside the data so the steps taken can
 * be told apart.
 */
package com.telnolor;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The envelope's bytes: codex 0 deflates the JSON and encrypts it with AES/CBC under the MD5 of
 * the channel key (the 16-byte IV first); codex 1 deflates only.
 */
public class PayloadCompressor {
    public final int codex;
    private final byte[] data;

    private PayloadCompressor(int codex, byte[] data) {
        this.codex = codex;
        this.data = data;
    }

    /**
     * null when the encryption fails.
     */
    public static PayloadCompressor forCodex0(Context context, String channelKey, byte[] json) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call makes equal payloads encrypt differently.
            new SecureRandom().nextBytes(iv);
            // MD5 yields 16 bytes, so the key is AES-128.
            byte[] key = MessageDigest.getInstance("MD5").digest(channelKey.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(iv);
            // PKCS5 pads to whole 16-byte blocks: 20 deflated bytes become 32, which gives 48
            // bytes with the IV.
            out.write(cipher.doFinal(deflate(json)));
            return new PayloadCompressor(0, out.toByteArray());
        } catch (Exception e) {
            ErrorReporter.report(context, e);
            // Any failure, including a null channel key, is reported and yields null instead of an
            // exception.
            return null;
        }
    }

    public static PayloadCompressor forCodex1(Context context, String channelKey, byte[] json) {
        return new PayloadCompressor(1, deflate(json));
    }

    static byte[] deflate(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Each pass fills at most 4096 bytes; the loop runs until all input is flushed, and end
        // then frees the deflater's native state.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public byte[] getData() {
        return data;
    }
}

// Stand-in for the host server's framework (not part of this project's code): reversible encryption of
// stored passwords and keys. AES-GCM with a random IV; the stored form is Base64(IV + cipher text).
// The key is derived (SHA-256, first 16 bytes) from the system property host.password.key, or from
// a built-in phrase when it is not set.
package com.syncsort.dp.xsb.commons.security;

import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.XSBException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PasswordUtils {

    public static final String KEY_PROPERTY = "host.password.key";

    private static final String DEFAULT_KEY_PHRASE = "stand-in host password key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordUtils() {
    }

    /** Null stays null. */
    public static String encryptPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length)
                    .put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new XSBException("Password encryption failed", e);
        }
    }

    /**
     * Reverses {@link #encryptPassword(String)}. The record's properties are accepted as the
     * callers pass them; the stored form carries everything decryption needs. Null stays null;
     * text that was not produced by encryptPassword (or another key) throws XSBException.
     */
    public static String decryptPassword(String encrypted, ResourceProperties properties) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(encrypted);
            if (all.length <= IV_LENGTH) {
                throw new XSBException("Password decryption failed: value too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new XSBException("Password decryption failed", e);
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        String phrase = System.getProperty(KEY_PROPERTY, DEFAULT_KEY_PHRASE);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(phrase.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}

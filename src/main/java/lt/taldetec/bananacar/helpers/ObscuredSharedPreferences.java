/*
 * Stores string values in a SharedPreferences file as AES/CBC ciphertext under a key built in the
 * constructor, and reads them back. Editor.putString encrypts each value with a fresh random
 * 16-byte IV, puts the IV before the ciphertext and Base64-encodes the result; getString splits
 * that same layout apart again. The NoCrypt methods read and write the raw file directly, so a key
 * must be read the same way it was written.
 */
package lt.taldetec.bananacar.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps a SharedPreferences file and keeps its string values encrypted (AES, with a key derived
 * from the package name and the device id). The NoCrypt pair reads and writes plain values.
 */
public class ObscuredSharedPreferences {
    private final SharedPreferences delegate;
    private final SecretKeySpec key;

    public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
        this.delegate = delegate;
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + ":" + deviceId).getBytes(StandardCharsets.UTF_8));
            // The 32-byte SHA-256 digest is cut to 16 bytes, giving an AES-128 key; the same
            // package name and device id always give the same key, so values written earlier still
            // decrypt after a restart.
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns defValue when the key is absent or its value does not decrypt.
     */
    public String getString(String key, String defValue) {
        String stored = delegate.getString(key, null);
        if (stored == null) {
            return defValue;
        }
        try {
            // A malformed Base64 text, or data shorter than the 16-byte IV, throws
            // IllegalArgumentException; a wrong key or plain text usually fails padding with a
            // GeneralSecurityException; both end in defValue.
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return defValue;
        }
    }

    /**
     * On a key written through Editor.putString, this returns the Base64 ciphertext rather than
     * the value.
     */
    public String getStringNoCrypt(String key, String defValue) {
        return delegate.getString(key, defValue);
    }

    public void putStringNoCrypt(String key, String value) {
        delegate.edit().putString(key, value).apply();
    }

    public Editor edit() {
        return new Editor(delegate.edit());
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For example, a 5-byte value pads to one 16-byte block, so the IV plus ciphertext is
            // 32 bytes and the Base64 text is 44 characters.
            byte[] data = Arrays.copyOf(iv, 16 + encrypted.length);
            System.arraycopy(encrypted, 0, data, 16, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            // A null value is passed on unencrypted, and SharedPreferences treats putString with
            // null as removing the key.
            editor.putString(key, value == null ? null : encrypt(value));
            return this;
        }

        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * Writes are buffered in the wrapped editor until commit or apply; commit writes
         * synchronously and reports success.
         */
        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}

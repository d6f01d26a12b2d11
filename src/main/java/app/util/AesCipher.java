/*
 * Keeps one AES-256 key per alias in the Android keystore and hands out AES/CBC/PKCS7 ciphers
 * bound to that key. Encryption runs createEncryptCipher and then encryptToBase64, which returns
 * the ciphertext together with the IV the cipher generated. Decryption runs createDecryptCipher
 * with the same alias and the decoded IV, then decryptToString. Both cipher factories go through
 * getOrCreateKey, so the first use of an alias creates its key.
 */
package app.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class AesCipher {

  /**
   * Decodes the plaintext bytes as UTF-8, matching how encryptToBase64 encodes them. The cipher
   * must be in decrypt mode and authorized by the user, or doFinal fails.
   */
  public static String decryptToString(final byte[] encrypted, final Cipher cipher)  throws IllegalBlockSizeException, BadPaddingException {
    return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
  }

  public static Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
    // The mode and padding must match those the key was generated with in getOrCreateKey, or init
    // rejects the key.
    return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
  }

  public static Cipher createEncryptCipher(final String keyName) throws
    InvalidKeyException, NoSuchPaddingException,
    NoSuchAlgorithmException, InvalidAlgorithmParameterException,
    UnrecoverableKeyException, CertificateException,
    KeyStoreException, IOException, NoSuchProviderException {

    final Cipher cipher = getCipher();
    final SecretKey secretKey = getOrCreateKey(keyName);
    // No IV is passed, so the provider picks a fresh random IV for this cipher; encryptToBase64
    // reads it back with getIV.
    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
    return cipher;
  }

  public static Cipher createDecryptCipher(final String keyName, final byte[] iv) throws
    NoSuchPaddingException, NoSuchAlgorithmException,
    InvalidAlgorithmParameterException, UnrecoverableKeyException,
    CertificateException, KeyStoreException, IOException,
    NoSuchProviderException, InvalidKeyException {

    final Cipher cipher = getCipher();
    final SecretKey secretKey = getOrCreateKey(keyName);
    // The IV must be the one stored with this ciphertext, Base64-decoded; a different IV garbles
    // the first plaintext block.
    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
    return cipher;
  }

  public static String[] encryptToBase64(final String plaintext, final Cipher cipher) throws
    IllegalBlockSizeException, BadPaddingException {
    final byte[] encrypted = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
    final byte[] iv = cipher.getIV();
    // Index 0 holds the Base64 ciphertext and index 1 the Base64 IV; both must be kept to decrypt
    // later.
    return new String[]{ Base64.getEncoder().encodeToString(encrypted), Base64.getEncoder().encodeToString(iv) };
  }

  /**
   * Returns the AES key stored in the AndroidKeyStore under the given alias,
   * generating it there when it does not exist yet.
   */
  public static SecretKey getOrCreateKey(final String keyName) throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidAlgorithmParameterException, NoSuchProviderException {
    final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    // The AndroidKeyStore has to be loaded, with a null parameter, before getKey can read from it.
    keyStore.load(null);
    final SecretKey existingKey = (SecretKey) keyStore.getKey(keyName, null);
    if(existingKey != null) {
      return existingKey;
    }
    final KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    keyGenerator.init(
      new KeyGenParameterSpec.Builder(
        keyName,
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
        .setKeySize(256)
        .setUserAuthenticationRequired(true)
        .setUserAuthenticationValidityDurationSeconds(-1)
        .setInvalidatedByBiometricEnrollment(true)
        .build());
    return keyGenerator.generateKey();
  }
}

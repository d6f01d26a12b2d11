/*
 * Hashes a string with MD5 after prepending a fixed prefix and returns 32 lowercase hex
 * characters. Empty input or any failure returns "".
 */
package app.util;

import java.security.MessageDigest;

public class Md5Utils {

  public static String md5Hex(final String string) {
    try {
      if(StringUtils.isEmpty(string)) {
        return "";
      }
      final String saltedInput = "MD5_SALT_PLACEHOLDER" + string;
      final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.reset();
      messageDigest.update(saltedInput.getBytes());
      final byte[] resultByte = messageDigest.digest();
      final StringBuffer result = new StringBuffer();
      for (int i = 0; i < resultByte.length; i++) {
        final String hex = Integer.toHexString(resultByte[i] & 0xFF);
        // One-digit values are zero-padded, e.g. 0x0A becomes "0a", keeping two characters per
        // byte.
        if (hex.length() == 1) {
          result.append('0');
        }
        result.append(hex);
      }
      return result.toString();
    } catch (final Exception e) {
      return "";
    }
  }

}

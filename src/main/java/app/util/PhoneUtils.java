/*
 * Strips a phone number to digits, turning a "+" prefix into "0": "+62 812-34" loses its first
 * three characters and becomes "081234". Inputs of three characters or fewer come back unchanged.
 */
package app.util;

public class PhoneUtils {

  public static String normalizePhoneNumber(final String phoneNumber) {
    if(StringUtils.isEmpty(phoneNumber)) {
      return "";
    }
    if(phoneNumber.length() <= 3) {
      return phoneNumber;
    }
    final String prefixedPhoneNumber = (phoneNumber.startsWith("+") ? "0" + phoneNumber.substring(3) : phoneNumber);
    return prefixedPhoneNumber.replaceAll("\\D+", "");
  }

}

/*
 * Converts a Gson element to a string with a fallback of "0" or "". The fallback applies when the
 * element is null or getAsString throws, as it does for JsonNull, objects and arrays not holding
 * exactly one element.
 */
package app.util;

import com.google.gson.JsonElement;

public class JsonUtils {

  public static String getStringOrZero(final JsonElement jsonElement) {
    String result = "0";
    try {
      if (jsonElement != null) {
        result = jsonElement.getAsString();
      }
    }
    catch (Exception e) {
      System.out.println("[JsonUtil] JsonElementToString, Exception : " + e.getMessage());
    }
    return result;
  }

  public static String getStringOrEmpty(final JsonElement jsonElement) {
    String result = "";
    try {
      if (jsonElement != null) {
        result = jsonElement.getAsString();
      }
    }
    catch (Exception e) {
      System.out.println("[JsonUtil] JsonElementToString, Exception : " + e.getMessage());
    }
    return result;
  }

}

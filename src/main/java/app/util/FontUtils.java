/*
 * Loads a font from the app's assets and writes it by reflection into a static Typeface field such
 * as MONOSPACE, so later reads of that field return it; failures end in a toast.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtils {

  public static void setFontFromAsset(Context context, String replaceFont, String assetFont) {
    try {
      Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), assetFont);
      setStaticTypeface(replaceFont, customFontTypeface);
    } catch (Exception e) {
      UiMessages.showShortToast(context, "Error Font : " + e.getMessage());
    }
  }

  public static void setStaticTypeface(String staticFieldName, Typeface typeface) {
    Field staticField = null;
    try {
      staticField = Typeface.class.getDeclaredField(staticFieldName);
      staticField.setAccessible(true);
      staticField.set(null, typeface);
    } catch (Exception e) {
      // Reflection failures, such as an unknown field name, become unchecked here and are caught
      // by setFontFromAsset.
      throw new RuntimeException(e);
    }
  }
}

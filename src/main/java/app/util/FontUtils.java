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

  public static void setStaticTypeface(String staticField, Typeface typeface) {
    Field staticFieldName = null;
    try {
      staticFieldName = Typeface.class.getDeclaredField(staticField);
      staticFieldName.setAccessible(true);
      staticFieldName.set(null, typeface);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}

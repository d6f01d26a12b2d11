/*
 * Groups view, keyboard, clipboard and messaging-app helpers. The Telegram and WhatsApp methods
 * first check with isAppInstalled whether the target package exists. When it is missing, they show
 * a toast and open its Play Store page instead. Exceptions from building or starting the intent
 * are caught and reported with a toast.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.alvalix.ppob.R;

import java.net.URL;

public class IntentHelper {

  /**
   * Views already at the requested visibility are skipped; a null entry throws
   * NullPointerException.
   */
  public static void setVisibility(final int visibility, final View... views) {
    for(View view : views) {
      if(view.getVisibility() != visibility) {
        view.setVisibility(visibility);
      }
    }
  }

  public static void hideSoftKeyboard(final Activity activity) {
    try {
      final View view = activity.getCurrentFocus();
      // Without a focused view there is no window token to hide the keyboard from, so nothing
      // happens.
      if (view != null) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    } catch (final Exception e) {
      System.out.println("hideSoftKeyboard ... Exception : " + e.getMessage());
    }
  }

  public static void copyToClipboard(final Activity activity, final String title, final String ... texts) {
    try {
      final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
      // The dialog cannot be dismissed by back or outside taps, so the user must answer yes or no.
      dialogBuilder.setCancelable(false);
      dialogBuilder.setMessage(title);
      dialogBuilder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
          // Texts are joined only after the user confirms; "a" and "b" become two lines, "a" then
          // "b".
          final String textCopied = TextUtils.join("\n", texts);
          ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clipData = ClipData.newPlainText("Copied Text", textCopied);
          clipboardManager.setPrimaryClip(clipData);
          UiMessages.showShortToast(activity, "Copy data selesai.\nSilahkan Paste/ Tempel di Text Tujuan!");
        }
      });
      dialogBuilder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
          dialog.cancel();
        }
      });
      dialogBuilder
        .show();
    } catch (final Exception e) {
      System.out.println("copyToClipboard ... Exception : " + e.getMessage());
    }
  }

  public static void shareToTelegram(final Context context, final String package_, final String message) {
    try {
      Intent sendIntent;
      if(isAppInstalled(context, "org.telegram.messenger")){
        sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage("org.telegram.messenger");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser wraps a send intent limited to the Telegram package, so only Telegram's
        // handlers are offered.
        sendIntent = Intent.createChooser(sendIntent, "Share with");
      }
      else{
        UiMessages.showShortToast(context.getApplicationContext(), "Deteksi Telegram gagal, Silahkan di coba pengiriman manual!");
        // Opening the store listing needs an app that handles market: links; without one,
        // startActivity throws and the catch shows the failure toast.
        final Uri uri = Uri.parse("market://details?id=org.telegram.messenger");
        sendIntent = new Intent(Intent.ACTION_VIEW, uri);
      }
      context.startActivity(sendIntent);
    } catch (final Exception e) {
      UiMessages.showShortToast(context.getApplicationContext(), "Maaf Open Telegram Gagal, Silahkan di coba pengiriman manual!");
    }
  }

  public static boolean isAppInstalled(final Context context, final String packageName){
    final PackageManager pm = context.getPackageManager();
    boolean installed;
    try {
      // getPackageInfo throws NameNotFoundException for a missing package, which is the only
      // outcome mapped to false; other exceptions propagate.
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      installed = true;
    } catch (final PackageManager.NameNotFoundException e) {
      installed = false;
    }
    return installed;
  }

  public static void openTelegramChat(final Context context, final String username) {
    try {
      Intent sendIntent;
      if(isAppInstalled(context, "org.telegram.messenger")){
        sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setPackage("org.telegram.messenger");
        // A t.me link limited to the Telegram package opens the chat with that username inside
        // Telegram.
        sendIntent.setData(Uri.parse("https://t.me/" + username));
      }
      else{
        UiMessages.showShortToast(context.getApplicationContext(), "Deteksi Telegram gagal, Silahkan di coba pengiriman manual!");
        final Uri uri = Uri.parse("market://details?id=org.telegram.messenger");
        sendIntent = new Intent(Intent.ACTION_VIEW, uri);
      }
      context.startActivity(sendIntent);
    } catch (final Exception e) {
      UiMessages.showShortToast(context.getApplicationContext(), "Maaf Open Telegram Gagal, Silahkan di coba pengiriman manual!");
    }
  }

  public static void sendWhatsappMessage(final Context context, final String phone, final String message) {
    try {

      String desiredPkg = "com.whatsapp";
      String destinationNumber = phone;
      boolean appExists = true;

      // A leading 0 is replaced by 62, so "08123456" becomes "628123456"; numbers in any other
      // form are used unchanged.
      if(phone.startsWith("0")) {
        destinationNumber = "62" + phone.substring(1);
      }

      // Standard WhatsApp is preferred over the w4b package. When neither is installed, desiredPkg
      // stays com.whatsapp, so the store page for that package opens.
      if(!isAppInstalled(context, "com.whatsapp")) {
        if(isAppInstalled(context, "com.whatsapp.w4b")) {
          desiredPkg = "com.whatsapp.w4b";
        } else {
          appExists = false;
        }
      }

      Intent sendIntent;
      if (appExists) {
        // Uri.Builder percent-encodes the phone and message as query parameters; the java.net.URL
        // step throws MalformedURLException on a malformed URL, and the catch reports it.
        final String uri = Uri.parse("https://api.whatsapp.com/send")
          .buildUpon()
          .appendQueryParameter("phone", destinationNumber)
          .appendQueryParameter("text", message)
          .build()
          .toString();

        // This view intent is not tied to a package, so whichever app handles the link opens it,
        // not necessarily the WhatsApp package found above.
        sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new URL(uri).toString()));
      } else {
        UiMessages.showShortToast(context.getApplicationContext(), "Deteksi WhatsApp gagal, Silahkan Open Manual!");
        final Uri uri = Uri.parse("market://details?id=" + desiredPkg);
        sendIntent = new Intent(Intent.ACTION_VIEW, uri);
      }
      context.startActivity(sendIntent);
    } catch (final Exception e) {
      UiMessages.showShortToast(context.getApplicationContext(), "Maaf Open Whatsapp Gagal, Silahkan di coba pengiriman manual!");
    }
  }

  public static void openWhatsappChat(final Context context, final String phone) {
    try {

      String desiredPkg = "com.whatsapp";
      String destinationNumber = phone;
      boolean appExists = true;

      if(phone.startsWith("0")) {
        destinationNumber = "62" + phone.substring(1);
      }

      if(!isAppInstalled(context, "com.whatsapp")) {
        if(isAppInstalled(context, "com.whatsapp.w4b")) {
          desiredPkg = "com.whatsapp.w4b";
        } else {
          appExists = false;
        }
      }

      Intent sendIntent;
      if (appExists) {
        sendIntent = new Intent(Intent.ACTION_MAIN);
        sendIntent.setComponent(new ComponentName(desiredPkg, "com.whatsapp.Conversation"));
        sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(destinationNumber)+"@s.whatsapp.net");
      } else {
        UiMessages.showShortToast(context.getApplicationContext(), "Deteksi WhatsApp gagal, Silahkan Open Manual!");
        final Uri uri = Uri.parse("market://details?id=" + desiredPkg);
        sendIntent = new Intent(Intent.ACTION_VIEW, uri);
      }
      context.startActivity(sendIntent);
    } catch (final Exception e) {
      UiMessages.showShortToast(context.getApplicationContext(), "Maaf Open Whatsapp Gagal, Silahkan di coba pengiriman manual!");
    }
  }

}

/*
 * Builds the app's styled messages: snackbars with white action text and one yellow ellipsized
 * line, non-cancelable dialogs with a custom message layout, and centered custom-view toasts.
 * Snackbars are returned for the caller to show, while dialogs and toasts appear at once.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alvalix.ppob.R;
import com.google.android.material.snackbar.Snackbar;

public class UiMessages {

  /**
   * Uses the long duration and no listener, so the action button only dismisses the snackbar.
   */
  public static Snackbar makeSnackbar(final View view, final int action, final CharSequence msg) {
    return makeSnackbar(view, action, msg, Snackbar.LENGTH_LONG, null);
  }

  /**
   * action is a string resource id for the button label. The wrapper always passes a listener, so
   * the button shows even when listener is null.
   */
  public static Snackbar makeSnackbar(final View view, final int action, final CharSequence msg, final int length, final View.OnClickListener listener) {
    final  Snackbar snackbar = Snackbar.make(view, msg, length);
    snackbar.setAction(action, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(listener != null) {
          listener.onClick(view);
        }
      }
    });
    snackbar.setActionTextColor(Color.WHITE);
    // The message view is found by the snackbar_text id; single-line mode with an end ellipsis
    // cuts long messages to one line.
    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
    textView.setTextColor(Color.YELLOW);
    textView.setSingleLine(true);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    return snackbar;
  }

  public static void showDialog(final Context context, final CharSequence title, final CharSequence msg, final int icon) {
    showDialog(context, title, msg, icon, null);
  }

  public static void showDialog(final Context context, final CharSequence title, final CharSequence msg, final int icon, final DialogInterface.OnClickListener listener) {
    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_view, null);
    ((TextView) view.findViewById(R.id.message)).setText(msg);

    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setTitle(title);
    // -1 stands for no icon; any other value goes to setIcon as a drawable resource id.
    if (icon != -1) {
      dialogBuilder.setIcon(icon);
    }
    dialogBuilder.setView(view);
    // With cancel disabled, OK is the only way to close the dialog, and the optional listener runs
    // on that click.
    dialogBuilder.setCancelable(false);
    dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        if(listener != null) {
          listener.onClick(dialog, which);
        }
      }
    });
    dialogBuilder
      .show();
  }

  public static void showConfirmDialog(final Context context, final CharSequence title, final CharSequence msg, final int icon, final DialogInterface.OnClickListener listenerOK, final DialogInterface.OnClickListener listenerCancel) {
    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_view, null);
    ((TextView) view.findViewById(R.id.message)).setText(msg);

    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setTitle(title);
    if (icon != -1) {
      dialogBuilder.setIcon(icon);
    }
    dialogBuilder.setView(view);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setPositiveButton(R.string.dialog_yes, listenerOK);
    // Either listener may be null, in which case that button only dismisses the dialog.
    dialogBuilder.setNegativeButton(R.string.dialog_no, listenerCancel);
    dialogBuilder
      .show();
  }

  /**
   * Shows the text in the custom toast layout, centered, for the short duration; showLongToast
   * differs only in using the long duration.
   */
  public static void showShortToast(final Context context, final String text) {
    final Toast toast = new Toast(context);
    final View view = LayoutInflater.from(context).inflate(R.layout.toast_custom_view, null);
    ((TextView) view.findViewById(R.id.message)).setText(text);
    toast.setView(view);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  public static void showLongToast(final Context context, final String text) {
    final Toast toast = new Toast(context);
    final View view = LayoutInflater.from(context).inflate(R.layout.toast_custom_view, null);
    ((TextView) view.findViewById(R.id.message)).setText(text);
    toast.setView(view);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

}

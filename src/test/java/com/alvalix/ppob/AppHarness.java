package com.alvalix.ppob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.login.LoginActivity;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.stub.StubServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/** Starts the stub server for each test and drives the app's own screens against it. */
public abstract class AppHarness {

	/**
	 * Maps each activity opened by startNext to the intent it was started with, so returnResult
	 * can hand that request back; weak keys let finished activities go.
	 */
	private static final Map<Activity, Intent> REQUESTS = new WeakHashMap<>();

	protected StubServer server;
	protected ActivityController<LoginActivity> loginController;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		// Set before any screen is built, so each test's app talks to this test's own server.
		System.setProperty("ppob.server.url", server.start());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive from the io thread). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds, polling about every 10 ms.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling runs the answers posted from the io thread before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Re-checks once, so a condition met at the deadline still passes.
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	public LoginActivity startLogin() {
		loginController = Robolectric.buildActivity(LoginActivity.class).setup();
		return loginController.get();
	}

	/** Types the credentials on the login screen and presses the login button. */
	public void submitLogin(LoginActivity login, String username, String password) {
		((TextView) login.findViewById(R.id.textUsername)).setText(username);
		((TextView) login.findViewById(R.id.textPassword)).setText(password);
		login.findViewById(R.id.buttonLogin).performClick();
	}

	/** Logs in through the login screen and opens the main screen it starts, with its data loaded. */
	public MainActivity loginAs(String username, String password) {
		LoginActivity login = startLogin();
		submitLogin(login, username, password);
		MainActivity main = startNext(login, MainActivity.class);
		// The main screen counts as loaded only when both the saldo and the drawer header's client
		// info show text.
		waitFor(() -> text(main, R.id.saldo).length() > 0 && headerText(main, R.id.labelclientinfo).length() > 0);
		return main;
	}

	/** A label of the drawer's header. */
	public static String headerText(Activity activity, int id) {
		NavigationView nav = activity.findViewById(R.id.nav_view);
		return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
	}

	/** Starts the activity that {@code from} asked for last, with its intent. */
	public static <A extends Activity> A startNext(Activity from, Class<A> cls) {
		// The next screen is asked for only once the login answer arrives, so this waits for it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds from a copy, so the intent stored for returnResult is not the one the new
		// activity holds.
		A next = Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
		REQUESTS.put(next, intent);
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	/** Hands the result that {@code child} set back to {@code parent}, as the system does when it finishes. */
	public static void returnResult(Activity parent, Activity child) {
		// The child must have been opened through startNext; otherwise no request intent is stored
		// for it.
		shadowOf(parent).receiveResult(REQUESTS.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The latest AlertDialog, once shown. */
	public static AlertDialog dialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The message of the latest dialog (UiMessages' custom view, else the plain message). */
	public static String dialogMessage() {
		Dialog d = dialog();
		// The dialogs with UiMessages' custom view have R.id.message; plain AlertDialogs only have
		// the platform one.
		TextView message = d.findViewById(R.id.message);
		if (message == null)
			message = d.findViewById(android.R.id.message);
		return message.getText().toString();
	}

	public static void clickDialog(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void confirmDialog() {
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/** The text of the latest toast (UiMessages' toasts show it in a custom view R.id.message), or null when none was shown. */
	public static String toastText() {
		// Idles first, so toasts posted by pending answers are shown before reading.
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	/** A finger lifted from a view: the screens' labels open their pickers on ACTION_UP. */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Only the lift is sent, at (1, 1) in the view, with no preceding ACTION_DOWN.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a row of the list, or (long) a press held past the long-press timeout: the lists read them through RecyclerItemTouchListener. */
	public static void press(RecyclerView list, View row, boolean longPress) {
		// The row's left and top are in the list's frame: 10 px in from the left edge, at the
		// vertical middle.
		float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// The lift is at least 50 ms after the press; after a long press the advanced clock is
		// later still.
		list.dispatchTouchEvent(MotionEvent.obtain(down, Math.max(down + 50, SystemClock.uptimeMillis()), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

package com.alvalix.ppob.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What a user does on the screens of issue 8's tests: drawer items, taps and long presses on list rows, toasts. */
public final class ScreenActions {

	private ScreenActions() {
	}

	/** Selects a drawer item of the main screen, as the NavigationView reports it. */
	public static void selectDrawerItem(MainActivity main, int itemId) {
		NavigationView nav = main.findViewById(R.id.nav_view);
		main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
	}

	/** Waits until the list shows at least {@code count} rows, laid out. */
	public static void waitForRows(RecyclerView list, int count) {
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= count && list.getChildCount() > 0);
	}

	/** A finger tap on the row at the adapter position (the row must be on screen). */
	public static void tapRow(RecyclerView list, int position) {
		View row = list.getLayoutManager().findViewByPosition(position);
		long down = SystemClock.uptimeMillis();
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger held on the row until the long press fires, then lifted. */
	public static void longPressRow(RecyclerView list, int position) {
		View row = list.getLayoutManager().findViewByPosition(position);
		long down = SystemClock.uptimeMillis();
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast (UiMessages' custom view), or null when none was shown. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}
}

package com.alvalix.ppob.balances;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reads and touches the rows of the balance screens' lists as a user would. */
public abstract class BalanceScreens extends AppHarness {

	/** Lays the list out and answers the row at position (null when the list has fewer rows). */
	public static View row(RecyclerView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2400);
		return list.getLayoutManager().findViewByPosition(position);
	}

	/** The visible texts of a row, in layout order. */
	public static List<String> rowTexts(RecyclerView list, int position) {
		List<String> texts = new ArrayList<>();
		View row = row(list, position);
		if (row != null)
			collectTexts(row, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	public static int rowCount(RecyclerView list) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getAdapter().getItemCount();
	}

	/** Taps the row at position (the lists listen to touches through RecyclerItemTouchListener). */
	public static void tapRow(RecyclerView list, int position) {
		View row = row(list, position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the row at position until the long-press fires. */
	public static void longPressRow(RecyclerView list, int position) {
		View row = row(list, position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches a label that opens its picker on ACTION_UP (the date labels). */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast (UiMessages' toasts show it in a custom view R.id.message), or null. */
	public static String toastText() {
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}
}

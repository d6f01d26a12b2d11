package com.alvalix.ppob.customers.balance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;

import org.robolectric.shadows.ShadowToast;

/** What the customer balance and contacts tests share beyond AppHarness. */
public abstract class CustomerBalanceHarness extends AppHarness {

	/** The list's row at this adapter position, once laid out. */
	static View row(Activity activity, int position) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
			return list.getLayoutManager().findViewByPosition(position) != null;
		});
		return list.getLayoutManager().findViewByPosition(position);
	}

	/** Taps a row of the activity's list as a finger does (the lists read taps through RecyclerItemTouchListener). */
	static void tapRow(Activity activity, int position) {
		View row = row(activity, position);
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger lifted from a view: the screens' labels open their pickers on ACTION_UP. */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toastText() {
		return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	static int rowCount(Activity activity) {
		return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
	}

	/** The text of a view inside a row of the activity's list. */
	static String rowText(Activity activity, int position, int id) {
		return ((android.widget.TextView) row(activity, position).findViewById(id)).getText().toString();
	}
}

package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.bravolio.LookupBravolioActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;
import com.alvalix.ppob.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the kolektif screens: opened from the main screen's label pembayarankolektif, as MainAppActivity does. */
public abstract class KolektifHarness extends AppHarness {

	/** Logs in as agen01 and taps "Pembayaran Kolektif" on the main screen. */
	public TRXPaymentKolektifActivity openKolektif() {
		MainActivity main = loginAs("agen01", "rahasia01");
		main.findViewById(R.id.labelpembayarankolektif).performClick();
		return startNext(main, TRXPaymentKolektifActivity.class);
	}

	/** Per-collector mode, then a touch on the collector label: the collector lookup with its list loaded. */
	public static LookupBravolioActivity openCollectorLookup(TRXPaymentKolektifActivity kolektif, int rows) {
		kolektif.findViewById(R.id.radioPerBravolio).performClick();
		touch(kolektif.findViewById(R.id.labelkolektorCode));
		LookupBravolioActivity lookup = startNext(kolektif, LookupBravolioActivity.class);
		waitFor(() -> rowCount(lookup) == rows);
		return lookup;
	}

	/** A finger lifted on the view (the screens act on ACTION_UP in their touch listeners). */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static RecyclerView list(Activity activity) {
		return activity.findViewById(R.id.recycler_view);
	}

	public static int rowCount(Activity activity) {
		return list(activity).getAdapter().getItemCount();
	}

	/** The laid-out view of a row of the screen's list. */
	public static View row(Activity activity, int position) {
		RecyclerView list = list(activity);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	public static String rowText(Activity activity, int position, int id) {
		return ((TextView) row(activity, position).findViewById(id)).getText().toString();
	}

	/** A tap (or, long, a press held past the long-press timeout) on a row, through the list's touch listener. */
	public static void pressRow(Activity activity, int position, boolean longPress) {
		View row = row(activity, position);
		RecyclerView list = list(activity);
		float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		long up = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast (UiMessages' toasts show it in a custom view), or null when none was shown. */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	/** Like waitFor, but lets the clock run too: the kolektif screen works its rows one every 3 seconds. */
	public static void waitRunning(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			SystemClock.sleep(10);
		}
	}

	/** The message of the UiMessages dialog the screen shows at the end of a run, once it shows. */
	public static String endDialogMessage() {
		waitRunning(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		return dialogMessage();
	}

	/** Per-collector mode with the collector at this row of the lookup picked: its customers' rows loaded. */
	public TRXPaymentKolektifActivity openCollector(int position, int rows) {
		TRXPaymentKolektifActivity kolektif = openKolektif();
		LookupBravolioActivity lookup = openCollectorLookup(kolektif, 2);
		row(lookup, position).findViewById(R.id.label).performClick();
		returnResult(kolektif, lookup);
		waitFor(() -> rowCount(kolektif) == rows);
		return kolektif;
	}
}

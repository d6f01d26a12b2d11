package com.alvalix.ppob.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.core.product.LookupProductTypeActivity;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 3, jobs 1-3: the product type, product and nominal lookups of the main screen, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class ProductLookupTest extends AppHarness {

	/** The main screen's labels open their lookups on a touch released over them. */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at a position of a lookup's list (RecyclerItemTouchListener reads a tap from down + up). */
	static void tapRow(RecyclerView list, int position) {
		waitFor(() -> list.getChildCount() > 0);
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void typeNumber(MainActivity main, String number) {
		((EditText) main.findViewById(R.id.textnomorid)).setText(number);
	}

	@Test
	public void chooseProductTypeAndPhonePrefixPicksOperator() {
		MainActivity main = loginAs("agen01", "rahasia01");
		assertEquals("PULSA", text(main, R.id.labelproducttype));
		typeNumber(main, "081234567890");
		assertEquals("TELKOMSEL", text(main, R.id.labelproductname));

		touch(main.findViewById(R.id.labelproducttype));
		LookupProductTypeActivity lookup = startNext(main, LookupProductTypeActivity.class);
		RecyclerView grid = lookup.findViewById(R.id.recycler_view);
		assertEquals(server.data().productTypes.size(), grid.getAdapter().getItemCount());
		tapRow(grid, 8);
		assertTrue(lookup.isFinishing());
		returnResult(main, lookup);

		assertEquals("PLN", text(main, R.id.labelproducttype));
		EditText number = main.findViewById(R.id.textnomorid);
		assertEquals("Masukkan id pelanggan", number.getHint().toString());
		assertEquals("", number.getText().toString());
		assertEquals("", text(main, R.id.labelproductname));
		ImageView icon = main.findViewById(R.id.iconproducttype);
		assertEquals(R.drawable.ic_producttype_pln, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}

package com.alvalix.ppob.core.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.melsato.product.list.ProductPrice;
import app.melsato.product.list.ProductPriceAdapter;

@RunWith(RobolectricTestRunner.class)
public class ProductPriceListTest extends AppHarness {

	/** A finger lifted on the view (the price list's labels react to ACTION_UP). */
	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows shown, each as "product_info price [status] message". */
	private static String rows(RecyclerView list) {
		StringBuilder all = new StringBuilder();
		ProductPriceAdapter adapter = (ProductPriceAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ProductPrice row = adapter.getItem(i);
			all.append(i == 0 ? "" : ", ").append(row.productInfo).append(' ').append(row.price)
					.append(row.status.isEmpty() ? "" : " " + row.status).append(row.message.isEmpty() ? "" : " " + row.message);
		}
		return all.toString();
	}

	private ProductPriceActivity openPriceList(MainActivity main) {
		main.findViewById(R.id.labeldaftarharga).performClick();
		return startNext(main, ProductPriceActivity.class);
	}

	/** Picks the product at a position of the price-list mode of the product lookup. */
	private static void chooseProduct(ProductPriceActivity prices, int position) {
		touch(prices.findViewById(R.id.labelproductname));
		LookupProductMasterActivity lookup = startNext(prices, LookupProductMasterActivity.class);
		RecyclerView masters = lookup.findViewById(R.id.recycler_view);
		ScreenActions.waitForRows(masters, position + 1);
		ScreenActions.tapRow(masters, position);
		returnResult(prices, lookup);
	}

	@Test
	public void pricesOfChosenProductGroupedBySwitcherAndFiltered() {
		ProductPriceActivity prices = openPriceList(loginAs("agen01", "rahasia01"));
		chooseProduct(prices, 0);
		RecyclerView list = prices.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() > 0);

		assertEquals("TELKOMSEL", text(prices, R.id.labelproductname));
		assertEquals("SEMUA-SERVER", text(prices, R.id.switcherValue));
		assertEquals(8, list.getAdapter().getItemCount());
		assertEquals("TELKOMSEL 10.000 10.850 SERVER-B|Proses 1-5 menit", rows(list).split(", ")[2]);

		touch(prices.findViewById(R.id.switcherValue));
		ListView servers = dialog().findViewById(R.id.list_view);
		assertEquals(3, servers.getAdapter().getCount());
		shadowOf(servers).performItemClick(1);
		assertEquals("SERVER-B", text(prices, R.id.switcherValue));
		assertEquals("TELKOMSEL 10.000 10.850 Proses 1-5 menit, TELKOMSEL 50.000 49.900 CLOSE", rows(list));

		touch(prices.findViewById(R.id.switcherValue));
		shadowOf((ListView) dialog().findViewById(R.id.list_view)).performItemClick(0);
		MenuItem search = prices.mSearchMenuItem;
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("transfer", false);
		assertEquals("TELKOMSEL TRANSFER 25.000 24.500, TELKOMSEL TRANSFER 50.000 48.750", rows(list));
	}

	@Test
	public void noLoadBeforeAProductAndOneServerHasNoSwitcherChoice() {
		ProductPriceActivity prices = openPriceList(loginAs("agen01", "rahasia01"));
		shadowOf(prices).clickMenuItem(R.id.menu_refresh);
		assertEquals("Pilih nama produk!", ScreenActions.toastText());

		chooseProduct(prices, 1);
		RecyclerView list = prices.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		assertEquals("SERVER-A", text(prices, R.id.switcherValue));
		assertEquals(4, list.getAdapter().getItemCount());
		ShadowToast.reset();
		touch(prices.findViewById(R.id.switcherValue));
		assertEquals("PRODUK DI SERVER LAIN BELUM ADA", ScreenActions.toastText());
	}
}

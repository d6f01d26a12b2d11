/*
 * Exercises the main screen's three lookups against the harness's server: product types, the
 * products of the chosen type, and the price list of the chosen product. The main screen picks the
 * product from the number's prefix, and each lookup hands its choice back through returnResult,
 * which fills the labels. The price lookup's nominal chips, server switcher dialog, two radio tabs
 * and search query are checked together, each narrowing the list. rows reads items from the
 * adapter, so rows off screen count too. Other tests cover rows that can't be picked, a product
 * without prices and an ended session inside a lookup.
 */
package com.alvalix.ppob.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.core.product.LookupProductMasterActivity;
import com.alvalix.ppob.core.product.LookupProductPriceActivity;
import com.alvalix.ppob.core.product.LookupProductTypeActivity;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product type, product and nominal lookups of the main screen, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class ProductLookupTest extends AppHarness {

	/** Taps the row at a position of a lookup's list (RecyclerItemTouchListener reads a tap from down + up). */
	static void tapRow(RecyclerView list, int position) {
		// This waits only for some row to be laid out, not for the position itself to exist,
		// unlike the tapRow in PaymentTest.
		waitFor(() -> list.getChildCount() > 0);
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		press(list, list.getLayoutManager().findViewByPosition(position), false);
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
		// The grid lists one cell for each product type the server holds.
		assertEquals(server.data().productTypes.size(), grid.getAdapter().getItemCount());
		tapRow(grid, 8);
		assertTrue(lookup.isFinishing());
		returnResult(main, lookup);

		assertEquals("PLN", text(main, R.id.labelproducttype));
		EditText number = main.findViewById(R.id.textnomorid);
		// Switching to PLN changes the hint, clears the number and empties the product name.
		assertEquals("Masukkan id pelanggan", number.getHint().toString());
		assertEquals("", number.getText().toString());
		assertEquals("", text(main, R.id.labelproductname));
		ImageView icon = main.findViewById(R.id.iconproducttype);
		// The icon is identified by the drawable resource it was created from.
		assertEquals(R.drawable.ic_producttype_pln, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** The rows a lookup list shows, each as "product_info price" or "name". */
	static String rows(RecyclerView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// Each row's text is its item's toString, and the cast needs the adapter to implement
			// ItemSource.
			all.append(i == 0 ? "" : ", ").append(((app.ui.list.ItemSource<?>) list.getAdapter()).getItem(i));
		}
		return all.toString();
	}

	@Test
	public void chooseProductOfTheType() {
		MainActivity main = loginAs("agen01", "rahasia01");
		touch(main.findViewById(R.id.labelproductname));
		LookupProductMasterActivity lookup = startNext(main, LookupProductMasterActivity.class);
		RecyclerView list = lookup.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		assertEquals("TELKOMSEL, XL AXIATA, INDOSAT OOREDOO, AXIS, TRI, SMARTFREN", rows(list));
		assertEquals("Pilih pulsa", lookup.getSupportActionBar().getTitle().toString());

		tapRow(list, 1);
		returnResult(main, lookup);
		assertEquals("XL AXIATA", text(main, R.id.labelproductname));
	}

	/** A Telkomsel number's nominal lookup, its list loaded. */
	static LookupProductPriceActivity openTelkomselNominals(MainActivity main) {
		typeNumber(main, "081234567890");
		touch(main.findViewById(R.id.labelprice));
		LookupProductPriceActivity lookup = startNext(main, LookupProductPriceActivity.class);
		RecyclerView list = lookup.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		return lookup;
	}

	@Test
	public void chooseNominalWithTabsChipsSwitcherAndSearch() {
		MainActivity main = loginAs("agen01", "rahasia01");
		LookupProductPriceActivity lookup = openTelkomselNominals(main);
		RecyclerView list = lookup.findViewById(R.id.recycler_view);
		// Six Telkomsel prices on the ISI ULANG tab, with the SEMUA-SERVER choice.
		assertEquals("6.150, 10.950, 10.850, 25.300, 49.900, 98.500", rows(list));
		assertEquals("SEMUA-SERVER", text(lookup, R.id.switcherValue));
		assertEquals("ISI ULANG", text(lookup, R.id.radioFilter01));

		LinearLayout chips = lookup.findViewById(R.id.layout_labelfilterNominal);
		// There are nine chips. Chip 1 keeps two rows and chip 8 brings back all six, so the last
		// chip lifts the nominal filter.
		assertEquals(9, chips.getChildCount());
		chips.getChildAt(1).performClick();
		assertEquals("10.950, 10.850", rows(list));
		chips.getChildAt(8).performClick();
		assertEquals(6, list.getAdapter().getItemCount());

		lookup.findViewById(R.id.switcherValue).performClick();
		ListView servers = dialog().findViewById(R.id.list_view);
		// The switcher offers three servers, and item 1 picks SERVER-B, which keeps two of the six
		// prices.
		assertEquals(3, servers.getAdapter().getCount());
		shadowOf(servers).performItemClick(1);
		assertEquals("SERVER-B", text(lookup, R.id.switcherValue));
		assertEquals("10.850, 49.900", rows(list));

		lookup.findViewById(R.id.radioFilter02).performClick();
		assertEquals("TRANSFER", text(lookup, R.id.radioFilter02));
		// The TRANSFER tab has its own prices. Clicking ISI ULANG again returns to the first tab
		// before the search.
		assertEquals("24.500, 48.750", rows(list));
		lookup.findViewById(R.id.radioFilter01).performClick();

		shadowOf(Looper.getMainLooper()).idle();
		android.view.MenuItem search = lookup.mSearchMenuItem;
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("25000", false);
		// The query 25000 matches the nominal, leaving the single 25.300 row.
		assertEquals("25.300", rows(list));

		tapRow(list, 0);
		returnResult(main, lookup);
		assertEquals("25.300", text(main, R.id.labelprice));
		assertEquals("TELKOMSEL 25.000", text(main, R.id.labelpriceinfo));
	}

	@Test
	public void refreshOnTheSecondTabListsTheFirstTabOnce() {
		MainActivity main = loginAs("agen01", "rahasia01");
		LookupProductPriceActivity lookup = openTelkomselNominals(main);
		RecyclerView list = lookup.findViewById(R.id.recycler_view);
		lookup.findViewById(R.id.radioFilter02).performClick();
		assertEquals("24.500, 48.750", rows(list));

		shadowOf(lookup).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		// Refresh loads the ISI ULANG prices, each once, even though TRANSFER was showing.
		assertEquals("6.150, 10.950, 10.850, 25.300, 49.900, 98.500", rows(list));
	}

	@Test
	public void prefixRulesPickTheOperatorAndItsPrices() {
		MainActivity main = loginAs("agen01", "rahasia01");
		typeNumber(main, "081234");
		// 081234 picks TELKOMSEL, shortening it to 081 clears the name, and 0899123 matches no
		// rule.
		assertEquals("TELKOMSEL", text(main, R.id.labelproductname));
		typeNumber(main, "081");
		assertEquals("", text(main, R.id.labelproductname));
		typeNumber(main, "081234");
		typeNumber(main, "0899123");
		assertEquals("", text(main, R.id.labelproductname));

		// XL's 0859 numbers starting 08591 are AXIS: the 5-digit prefix names the operator, whose rows alone show
		typeNumber(main, "085912345678");
		assertEquals("XL AXIATA - AXIS", text(main, R.id.labelproductname));
		touch(main.findViewById(R.id.labelprice));
		LookupProductPriceActivity lookup = startNext(main, LookupProductPriceActivity.class);
		RecyclerView list = lookup.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		// Only the two AXIS prices are listed for the operator the prefix named.
		assertEquals("10.700, 24.800", rows(list));

		// a product without a price list
		typeNumber(main, "083812345678");
		touch(main.findViewById(R.id.labelprice));
		LookupProductPriceActivity none = startNext(main, LookupProductPriceActivity.class);
		// The toast follows the empty load, so the test waits for it.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
		assertEquals("Daftar harga master AXIS tidak ditemukan", toast.getText().toString());
		// The lookup stays open with an empty list.
		assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
	}

	@Test
	public void inactiveTypeProductAndClosedPriceCannotBePicked() {
		MainActivity main = loginAs("agen01", "rahasia01");
		touch(main.findViewById(R.id.labelproducttype));
		LookupProductTypeActivity types = startNext(main, LookupProductTypeActivity.class);
		tapRow(types.findViewById(R.id.recycler_view), 13);
		// Type row 13 is inactive, so the tap leaves the lookup open.
		assertFalse(types.isFinishing());

		touch(main.findViewById(R.id.labelproductname));
		LookupProductMasterActivity masters = startNext(main, LookupProductMasterActivity.class);
		RecyclerView list = masters.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		tapRow(list, 5);
		// Product row 5 can't be picked either, and the lookup stays open.
		assertFalse(masters.isFinishing());

		typeNumber(main, "081234567890");
		touch(main.findViewById(R.id.labelprice));
		LookupProductPriceActivity prices = startNext(main, LookupProductPriceActivity.class);
		RecyclerView priceList = prices.findViewById(R.id.recycler_view);
		waitFor(() -> priceList.getAdapter().getItemCount() > 0);
		tapRow(priceList, 4);
		// Price row 4 is marked CLOSE, so its tap is ignored.
		assertEquals("CLOSE", ((TextView) priceList.getLayoutManager().findViewByPosition(4).findViewById(R.id.status)).getText());
		assertFalse(prices.isFinishing());
	}

	@Test
	public void expiredSessionInALookupShowsTheMainScreensDialog() {
		MainActivity main = loginAs("agen01", "rahasia01");
		server.endSessionsOf("agen01");
		touch(main.findViewById(R.id.labelproductname));
		LookupProductMasterActivity lookup = startNext(main, LookupProductMasterActivity.class);
		// The lookup shows the session dialog itself and finishes once it is confirmed. The main
		// screen then shows its own message when it gets the lookup's result.
		assertEquals("Sesi anda telah berakhir, silakan login kembali", dialogMessage());
		confirmDialog();
		assertTrue(lookup.isFinishing());

		returnResult(main, lookup);
		assertEquals("Waktu session habis, Login kembali!", dialogMessage());
	}
}

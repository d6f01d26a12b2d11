/*
 * Tests adding and editing a collector's customers, going from the collector lookup's add icon to
 * the customer list and then the manager screen, all against the stub server. openCustomers and
 * pickProduct are public static, so other tests in the package reuse them. Each step starts the
 * next activity, waits for its list, and hands the finished screen's result back to its caller
 * with returnResult before the caller is read again.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alvalix.ppob.R;
import com.alvalix.ppob.bravolio.BravolioDetailActivity;
import com.alvalix.ppob.bravolio.BravolioDetailManagerActivity;
import com.alvalix.ppob.bravolio.LookupBravolioActivity;
import com.alvalix.ppob.core.product.LookupProductMasterActivity;
import com.alvalix.ppob.stub.CollectorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A collector's customers, from the add icon of the collector lookup. */
@RunWith(RobolectricTestRunner.class)
public class CollectorCustomersTest extends KolektifHarness {

	/** The add icon of the collector's row: its customers, with the product types loaded. */
	public static BravolioDetailActivity openCustomers(LookupBravolioActivity lookup, int position, int rows) {
		row(lookup, position).findViewById(R.id.iconAdd).performClick();
		BravolioDetailActivity detail = startNext(lookup, BravolioDetailActivity.class);
		// Rows alone are not enough: the screen counts as ready only once its latest dialog is
		// also gone, which the javadoc ties to the product types being loaded.
		waitFor(() -> rowCount(detail) == rows && !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	/** Picks the product by its name in the product lookup the manager screen opens. */
	public static void pickProduct(BravolioDetailManagerActivity manager, String name) {
		// The product label is driven with touch, as the collector label is in
		// openCollectorLookup.
		touch(manager.findViewById(R.id.labelproductname));
		LookupProductMasterActivity lookup = startNext(manager, LookupProductMasterActivity.class);
		waitFor(() -> rowCount(lookup) > 0);
		// Linear search by name. If no row has that name, the loop runs past the last row and
		// rowText fails, so the name must be in the product list.
		int position = 0;
		while (!name.equals(rowText(lookup, position, R.id.name)))
			position++;
		// A short press picks the product, and returnResult then fills it in on the manager.
		pressRow(lookup, position, false);
		returnResult(manager, lookup);
	}

	@Test
	public void addAndEditCustomer() {
		LookupBravolioActivity lookup = openCollectorLookup(openKolektif(), 2);
		BravolioDetailActivity detail = openCustomers(lookup, 0, 2);
		assertEquals("K001 - RT 05 CIPAGANTI", text(detail, R.id.labelkolektor));
		assertEquals("Jumlah pelanggan : 2", text(detail, R.id.labelinfo));

		// add: type PLN (the default), product, number, admin
		detail.findViewById(R.id.fab).performClick();
		BravolioDetailManagerActivity manager = startNext(detail, BravolioDetailManagerActivity.class);
		// PLN is preset as the type, so only the product has to be picked.
		assertEquals("PLN", text(manager, R.id.labelproducttype));
		pickProduct(manager, "PLN PASCABAYAR");
		((TextView) manager.findViewById(R.id.textnomorid)).setText("512345678902");
		((TextView) manager.findViewById(R.id.textadmin)).setText("2.500");
		manager.findViewById(R.id.buttonSave).performClick();
		// Before saving, a confirmation dialog names the type and the number.
		assertEquals("PLN : 512345678902", ((TextView) dialog().findViewById(R.id.textContent)).getText().toString());
		confirmDialog();
		assertEquals("Data pelanggan berhasil disimpan", dialogMessage());
		confirmDialog();
		// The manager closes itself after the success message, but its result still has to reach
		// the customer list, which then reloads.
		assertTrue(manager.isFinishing());
		returnResult(detail, manager);
		waitFor(() -> rowCount(detail) == 3);
		// Rows are labelled with a 1-based index, so position 2 reads "3.".
		assertEquals("3. 512345678902", rowText(detail, 2, R.id.label));
		assertEquals("TAGIHAN LISTRIK BULANAN", rowText(detail, 2, R.id.value));
		assertEquals("Jumlah pelanggan : 3", text(detail, R.id.labelinfo));

		// edit the first one's admin
		row(detail, 0).findViewById(R.id.iconEdit).performClick();
		BravolioDetailManagerActivity editor = startNext(detail, BravolioDetailManagerActivity.class);
		assertEquals("512345678901", text(editor, R.id.textnomorid));
		assertEquals("3.000", text(editor, R.id.textadmin));
		((TextView) editor.findViewById(R.id.textadmin)).setText("5000");
		editor.findViewById(R.id.buttonSave).performClick();
		confirmDialog();
		assertEquals("Data pelanggan berhasil disimpan", dialogMessage());
		confirmDialog();
		returnResult(detail, editor);
		waitFor(() -> rowCount(detail) == 3);
		// Checked on the stub server's record rather than on screen.
		CollectorInfo.Member first = server.agent("agen01").collectors.get(0).customers.get(0);
		assertEquals(5000, first.rpAdminClient);
		assertEquals("99501", first.productCode);

		// back on the lookup, the collector counts its new customer
		shadowOf(detail).clickMenuItem(android.R.id.home);
		returnResult(lookup, detail);
		// The row count is already 2 before the reload, so the test also waits for the new
		// customer count in the label.
		waitFor(() -> rowCount(lookup) == 2 && rowText(lookup, 0, R.id.label).endsWith("Pelanggan : 3"));
	}
}

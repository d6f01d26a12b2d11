/*
 * Tests creating, renaming and picking a collector group in the collector lookup opened from the
 * kolektif screen. It also checks that a tap on a row icon does nothing while the list's adapter
 * is being refreshed. The stub server's agent record is read directly to show what was or was not
 * saved.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alvalix.ppob.R;
import com.alvalix.ppob.bravolio.LookupBravolioActivity;
import com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Collector groups, from the kolektif screen's collector label. */
@RunWith(RobolectricTestRunner.class)
public class CollectorGroupsTest extends KolektifHarness {

	@Test
	public void makeRenameAndPickCollector() {
		TRXPaymentKolektifActivity kolektif = openKolektif();
		LookupBravolioActivity lookup = openCollectorLookup(kolektif, 2);
		// The label joins the collector's code and its customer count, and the name sits in value.
		assertEquals("Kode : K001 | Pelanggan : 2", rowText(lookup, 0, R.id.label));
		assertEquals("RT 05 CIPAGANTI", rowText(lookup, 0, R.id.value));

		// new: an empty name is refused on the dialog, nothing is sent
		lookup.findViewById(R.id.fab).performClick();
		AlertDialog nameDialog = dialog();
		EditText name = nameDialog.findViewById(R.id.textName);
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Invalid Nama", name.getError().toString());
		// The dialog stays open and the server still holds two collectors, so the empty name is
		// refused before any call.
		assertTrue(nameDialog.isShowing());
		assertEquals(2, server.agent("agen01").collectors.size());

		name.setText("PASAR BARU");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Data kolektor berhasil disimpan", dialogMessage());
		confirmDialog();
		waitFor(() -> rowCount(lookup) == 3);
		// The new collector takes the code after K001 and K002 and starts with no customers.
		assertEquals("Kode : K003 | Pelanggan : 0", rowText(lookup, 2, R.id.label));
		assertEquals("PASAR BARU", rowText(lookup, 2, R.id.value));

		// rename the first
		row(lookup, 0).findViewById(R.id.iconEdit).performClick();
		nameDialog = dialog();
		name = nameDialog.findViewById(R.id.textName);
		assertEquals("RT 05 CIPAGANTI", name.getText().toString());
		name.setText("RT 05 CIPAGANTI INDAH");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Data kolektor berhasil disimpan", dialogMessage());
		confirmDialog();
		// The count is 3 both before and after the reload, so the test waits on the new name as
		// well.
		waitFor(() -> rowCount(lookup) == 3 && "RT 05 CIPAGANTI INDAH".equals(rowText(lookup, 0, R.id.value)));

		// pick it: the kolektif screen shows the collector
		row(lookup, 0).findViewById(R.id.label).performClick();
		assertTrue(lookup.isFinishing());
		returnResult(kolektif, lookup);
		// The rename leaves the code as it was; only the name changes.
		assertEquals("K001", text(kolektif, R.id.labelkolektorCode));
		assertEquals("RT 05 CIPAGANTI INDAH", text(kolektif, R.id.labelBravolioName));
	}

	@Test
	public void iconTappedWhileTheListIsReplacedDoesNothing() {
		LookupBravolioActivity lookup = openCollectorLookup(openKolektif(), 2);
		// The icon is taken before the refresh, so the click lands on a holder from the list as it
		// was.
		View edit = row(lookup, 0).findViewById(R.id.iconEdit);
		// After notifyDataSetChanged, RecyclerView reports no valid adapter position for its
		// holders until the next layout, which is the state the click meets.
		list(lookup).getAdapter().notifyDataSetChanged();
		edit.performClick();
		// Passes when no AlertDialog is showing, the rename dialog included.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}

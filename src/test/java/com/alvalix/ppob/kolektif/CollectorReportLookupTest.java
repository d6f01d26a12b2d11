/*
 * Tests LookupBravolioReportActivity, which is reached only through its intent action. The test
 * first resolves that action through the package manager, then builds the activity directly with
 * the login session's dataauth extra. It checks that a collector without customers is refused with
 * a toast, while one with customers is returned as the result.
 */
package com.alvalix.ppob.kolektif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alvalix.ppob.R;
import com.alvalix.ppob.bravolio.LookupBravolioReportActivity;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The collector picker for reports, which nothing in the app starts: registered under its action. */
@RunWith(RobolectricTestRunner.class)
public class CollectorReportLookupTest extends KolektifHarness {

	@Test
	public void listsCollectorsAndReturnsTheTappedOne() {
		MainActivity main = loginAs("agen01", "rahasia01");
		Intent intent = new Intent("com.alvalix.ppob.bravolio.LookupBravolioReportActivity").setPackage("com.alvalix.ppob");
		// setPackage limits resolution to this app, so the match shows the manifest registers the
		// activity under that action.
		ResolveInfo registered = main.getPackageManager().resolveActivity(intent, 0);
		assertEquals(LookupBravolioReportActivity.class.getName(), registered.activityInfo.name);

		// Carries over the session extra the main screen received from login.
		intent.putExtra("dataauth", main.getIntent().getSerializableExtra("dataauth"));
		LookupBravolioReportActivity report = Robolectric.buildActivity(LookupBravolioReportActivity.class, intent).setup().get();
		waitFor(() -> rowCount(report) == 2);
		assertEquals("K002", rowText(report, 1, R.id.label));
		assertEquals("ARISAN IBU", rowText(report, 1, R.id.value));

		// a collector without customers is not returned
		pressRow(report, 1, false);
		assertEquals("Data pelanggan belum ada, Silahkan [Click] tahan untuk tambah pelanggan!", toastText());
		assertFalse(report.isFinishing());

		pressRow(report, 0, false);
		assertTrue(report.isFinishing());
		// The pick comes back as RESULT_OK, with the whole DataBravolio under datakolektor.
		assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
		DataBravolio picked = (DataBravolio) shadowOf(report).getResultIntent().getSerializableExtra("datakolektor");
		assertEquals("K001", picked.getBravolio_code());
		assertEquals("RT 05 CIPAGANTI", picked.getBravolio_name());
	}
}

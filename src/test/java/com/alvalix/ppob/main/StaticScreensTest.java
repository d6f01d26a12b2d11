/*
 * Opens the about screen from the main screen's drawer and checks that it shows the app name and
 * the installed version name. It then builds the complaint and advertise screens directly with
 * Robolectric. For all three screens, assertToolbarCloses checks that the toolbar serves as the
 * action bar, that it has a navigation icon, and that choosing home finishes the activity.
 */
package com.alvalix.ppob.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.advertise.AdvertiseActivity;
import com.alvalix.ppob.complaint.ComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest extends AppHarness {

	/**
	 * A depth-first walk that appends the text of every TextView under the view. A ViewGroup's
	 * children are taken in child order, and other views add nothing. The same list is passed down
	 * and returned, so one call collects the whole tree.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView)
			into.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), into);
		return into;
	}

	/** The screen's toolbar is its action bar, and its up arrow closes it. */
	private static void assertToolbarCloses(AppCompatActivity screen) {
		Toolbar toolbar = screen.findViewById(R.id.toolbar);
		assertNotNull(screen.getSupportActionBar());
		assertNotNull(toolbar.getNavigationIcon());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutFromDrawerComplaintAndAdvertiseOpenWithTheirToolbar() throws Exception {
		MainActivity main = loginAs("agen01", "rahasia01");
		ScreenActions.selectDrawerItem(main, R.id.nav_app_info);
		AboutActivity about = startNext(main, AboutActivity.class);
		List<String> shown = texts(about.findViewById(android.R.id.content), new ArrayList<>());
		// The expected line is built from the package's own versionName, so the test does not fix
		// a version.
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		// The shown list is the failure message, so a mismatch prints every text on the screen.
		assertTrue(shown.toString(), shown.contains(main.getString(R.string.app_name)) && shown.contains("Versi " + version));
		assertToolbarCloses(about);

		assertToolbarCloses(Robolectric.buildActivity(ComplaintActivity.class).setup().get());
		assertToolbarCloses(Robolectric.buildActivity(AdvertiseActivity.class).setup().get());
	}
}

package com.alvalix.ppob.main;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.google.android.material.navigation.NavigationView;

/** What a user does on the screens under test: drawer items, taps and long presses on list rows, toasts. */
public final class ScreenActions {

	/**
	 * Only static helpers; never instantiated.
	 */
	private ScreenActions() {
	}

	/** Selects a drawer item of the main screen, as the NavigationView reports it. */
	public static void selectDrawerItem(MainActivity main, int itemId) {
		NavigationView nav = main.findViewById(R.id.nav_view);
		main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
	}

	/** Waits until the list shows at least {@code count} rows, laid out. */
	public static void waitForRows(RecyclerView list, int count) {
		// The row count alone is not enough; press needs a laid-out child view, and
		// findViewByPosition gives null for rows not laid out.
		AppHarness.waitFor(() -> list.getAdapter().getItemCount() >= count && list.getChildCount() > 0);
	}

	public static void tapRow(RecyclerView list, int position) {
		// The row must already be laid out (see waitForRows), or the view passed is null.
		AppHarness.press(list, list.getLayoutManager().findViewByPosition(position), false);
	}

	public static void longPressRow(RecyclerView list, int position) {
		AppHarness.press(list, list.getLayoutManager().findViewByPosition(position), true);
	}

}

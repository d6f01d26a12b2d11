package com.alvalix.ppob.customers.balance;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;

/** What the customer balance and contacts tests share beyond AppHarness. */
public abstract class CustomerBalanceHarness extends AppHarness {

	/** The list's row at this adapter position, once laid out. */
	static View row(Activity activity, int position) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Measuring and laying out inside the poll re-lays the list on each try, so rows bound
		// after the data arrives are found. The 1600 height fits more rows than the lookup's 800.
		waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
			return list.getLayoutManager().findViewByPosition(position) != null;
		});
		return list.getLayoutManager().findViewByPosition(position);
	}

	static void tapRow(Activity activity, int position) {
		press(activity.findViewById(R.id.recycler_view), row(activity, position), false);
	}

	static int rowCount(Activity activity) {
		return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
	}

	/** The text of a view inside a row of the activity's list. */
	static String rowText(Activity activity, int position, int id) {
		// Throws if the row lacks the view or it is not a TextView.
		return ((android.widget.TextView) row(activity, position).findViewById(id)).getText().toString();
	}
}

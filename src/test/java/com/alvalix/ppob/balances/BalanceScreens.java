package com.alvalix.ppob.balances;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;

import java.util.ArrayList;
import java.util.List;

/** Reads and touches the rows of the balance screens' lists as a user would. */
public abstract class BalanceScreens extends AppHarness {

	/** Lays the list out and answers the row at position (null when the list has fewer rows). */
	public static View row(RecyclerView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// Without a measure and layout pass the list has no row views. At 720x2400 exactly, rows
		// below 2400 px still answer null.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2400);
		return list.getLayoutManager().findViewByPosition(position);
	}

	/** The visible texts of a row, in layout order. */
	public static List<String> rowTexts(RecyclerView list, int position) {
		List<String> texts = new ArrayList<>();
		View row = row(list, position);
		if (row != null)
			collectTexts(row, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// Hidden or gone views and everything under them are skipped, so only what a user sees is
		// listed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	public static int rowCount(RecyclerView list) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getAdapter().getItemCount();
	}

	public static void tapRow(RecyclerView list, int position) {
		// The row must be laid out; a null row from row() fails inside press.
		press(list, row(list, position), false);
	}

	public static void longPressRow(RecyclerView list, int position) {
		press(list, row(list, position), true);
	}

}

/*
 * Opens the information menu from the main screen and checks the news list against the server's
 * two notices. It checks the first row's title and its date. It also checks the marquee text on
 * the news screen.
 */
package com.alvalix.ppob.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppHarness {

	@Test
	public void noticesAreListedAndHashTitleFeedsTheMarquee() {
		MainActivity main = loginAs("agen01", "rahasia01");

		shadowOf(main).clickMenuItem(R.id.main_menu_informasi);
		NewsActivity news = startNext(main, NewsActivity.class);
		RecyclerView list = news.findViewById(R.id.recycler_view);
		ScreenActions.waitForRows(list, 2);

		assertEquals(2, list.getAdapter().getItemCount());
		TextView title = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.title);
		TextView date = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.datetime);
		assertEquals("Harga Pulsa Baru", title.getText().toString());
		// Built from LocalDate.now() in dd-MM-yyyy, so the expected date moves with the day the
		// test runs and only the time 08:30 is fixed.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 08:30", date.getText().toString());
		assertEquals("Selamat datang di PPOB", text(news, R.id.labelMarqueeNotification));
	}
}

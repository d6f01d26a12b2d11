package com.alvalix.ppob;

import com.alvalix.ppob.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: logs in as the stub's first agent and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

	@Test
	public void start() {
		// The stub's first agent; the printed line joins the header name and info, the saldo and
		// the product type.
		MainActivity main = loginAs("agen01", "rahasia01");
		System.out.println("==== " + headerText(main, R.id.labelclientname) + " | " + headerText(main, R.id.labelclientinfo)
				+ " | saldo " + text(main, R.id.saldo) + " | " + text(main, R.id.labelproducttype));
	}
}

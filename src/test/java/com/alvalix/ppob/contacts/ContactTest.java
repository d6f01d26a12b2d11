package com.alvalix.ppob.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppHarness {

	private static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void contactsFromServerOpenChatOnTapAndCopyOnLongPress() {
		installApp("com.whatsapp");
		installApp("org.telegram.messenger");
		MainActivity main = loginAs("agen01", "rahasia01");

		main.findViewById(R.id.labelcustomerservice).performClick();
		ContactActivity contacts = startNext(main, ContactActivity.class);
		RecyclerView list = contacts.findViewById(R.id.recycler_view);
		ScreenActions.waitForRows(list, 4);
		assertEquals(4, list.getAdapter().getItemCount());

		ScreenActions.tapRow(list, 0);
		Intent whatsapp = shadowOf(contacts).getNextStartedActivity();
		assertEquals("com.whatsapp.Conversation", whatsapp.getComponent().getClassName());
		assertEquals("6281200001111@s.whatsapp.net", whatsapp.getStringExtra("jid"));

		ScreenActions.tapRow(list, 2);
		Intent telegram = shadowOf(contacts).getNextStartedActivity();
		assertEquals("org.telegram.messenger", telegram.getPackage());
		assertEquals(Uri.parse("https://t.me/ppob_cs_deposit"), telegram.getData());

		ScreenActions.longPressRow(list, 1);
		assertEquals("Copy [081200002222] to clipboard?", dialogMessage());
		confirmDialog();
		ClipboardManager clipboard = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("081200002222\nWhatsApp(WA) - CS Deposit", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		shadowOf(main).clickMenuItem(R.id.main_menu_customer_service);
		assertEquals("com.alvalix.ppob.contacts.ContactActivity", shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutServerTheDefaultContactsAreShownAndTapOpensTheOneShown() {
		installApp("com.whatsapp");
		server.data().csContacts.clear();
		MainActivity main = loginAs("agen01", "rahasia01");

		main.findViewById(R.id.labelcustomerservice).performClick();
		ContactActivity failed = startNext(main, ContactActivity.class);
		RecyclerView failedList = failed.findViewById(R.id.recycler_view);
		ScreenActions.waitForRows(failedList, 6);
		assertEquals("Respon data Server sedang Gangguan. Hubungi CS jika butuh bantuan!", ScreenActions.toastText());

		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
		main.findViewById(R.id.labelcustomerservice).performClick();
		ContactActivity offline = startNext(main, ContactActivity.class);
		RecyclerView list = offline.findViewById(R.id.recycler_view);
		ScreenActions.waitForRows(list, 6);
		assertEquals(6, list.getAdapter().getItemCount());

		ScreenActions.tapRow(list, 1);
		Intent whatsapp = shadowOf(offline).getNextStartedActivity();
		assertEquals("6280000000002@s.whatsapp.net", whatsapp.getStringExtra("jid"));
		assertNull(shadowOf(offline).getNextStartedActivity());
	}
}

/*
 * Tests the two phone-book contact lists against a fake contacts provider. PhoneBook answers the
 * contacts and phones queries from a sorted map of names to numbers. Each test fills that map in
 * @Before and may change it between screen openings. Tests grant or deny READ_CONTACTS, open a
 * screen by its action, wait for rows, tap one and read the DataCustomer it returns. One test
 * checks that ContactsListActivity keeps a stored list until the phone book's contact count
 * changes or refresh is pressed.
 */
package com.alvalix.ppob.customers.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.alvalix.ppob.R;
import com.alvalix.ppob.customers.ContactsListActivity;
import com.alvalix.ppob.customers.ContactsListTempActivity;
import com.alvalix.ppob.customers.model.DataCustomer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ContactsListTest extends CustomerBalanceHarness {

	/** Stands in for the phone book: the contacts and phones tables the contact lists query. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Maps contact names to their phone numbers. The TreeMap keeps names sorted, and each
		 * contact's id is its index in that order, so ids shift when a name is added before
		 * others.
		 */
		final TreeMap<String, List<String>> contacts = new TreeMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Ids come from this sorted snapshot: with Ani, Budi and Citra they are 0, 1 and 2.
			List<String> names = new ArrayList<>(contacts.keySet());
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				for (String name : names)
					cursor.addRow(new Object[] {names.indexOf(name), name, contacts.get(name).isEmpty() ? "0" : "1"});
				return cursor;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
			// Every other Uri is treated as a phone query for the contact whose id is the first
			// selection argument. That id is parsed back into an index into the sorted names, so
			// args[0] must hold a valid id.
			for (String number : contacts.get(names.get(Integer.parseInt(args[0]))))
				cursor.addRow(new Object[] {number, args[0]});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * One provider per test, filled before each test and registered directly with the shadow
	 * resolver, so a test can change contacts between openings.
	 */
	PhoneBook phoneBook = new PhoneBook();

	@Before
	public void fillPhoneBook() {
		phoneBook.contacts.put("Budi", List.of("+62812-1111-2222", "0813 3333 4444"));
		phoneBook.contacts.put("Ani", List.of("0857-5555-6666"));
		phoneBook.contacts.put("Citra", List.of());
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, phoneBook);
	}

	static void grantContacts() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	static <A extends Activity> A open(Class<A> cls) {
		// Starts the screen through an implicit intent whose action is the class name, limited to
		// the app's package.
		Intent intent = new Intent(cls.getName()).setPackage("com.alvalix.ppob");
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static DataCustomer returned(Activity activity, String extra) {
		// Requires the activity to have finished with RESULT_OK, then reads the picked contact
		// from the named extra.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		return (DataCustomer) shadowOf(activity).getResultIntent().getSerializableExtra(extra);
	}

	@Test
	public void contactsListListsPhoneBookAndReturnsTappedContact() {
		grantContacts();
		ContactsListActivity list = open(ContactsListActivity.class);
		// Three rows: Ani's one number and Budi's two. Citra has no number and is left out.
		waitFor(() -> rowCount(list) == 3);

		// Row 0 is Ani, with "0857-5555-6666" shown as "085755556666". Budi's second number is
		// listed as "Budi 2" at row 2.
		assertEquals("085755556666", rowText(list, 0, R.id.label));
		assertEquals("Budi 2", rowText(list, 2, R.id.value));
		tapRow(list, 2);
		DataCustomer contact = returned(list, "datacontactlist");
		assertEquals("Budi 2", contact.getCustomer_name());
		assertEquals("081333334444", contact.getNomor_info());
		assertEquals(Integer.valueOf(0), contact.getCustomer_id());
	}

	@Test
	public void tempListListsPhoneBookAndReturnsTappedContact() {
		grantContacts();
		ContactsListTempActivity list = open(ContactsListTempActivity.class);
		waitFor(() -> rowCount(list) == 3);

		waitFor(() -> list.findViewById(R.id.layout_footer).getVisibility() == View.VISIBLE);
		tapRow(list, 2);
		DataCustomer contact = returned(list, "datacustomer");
		assertEquals("Budi 2", contact.getCustomer_name());
		assertEquals("081333334444", contact.getNomor_info());
	}

	@Test
	public void contactsListReadsStoreUntilPhoneBookSizeChangesOrRefresh() {
		grantContacts();
		ContactsListActivity first = open(ContactsListActivity.class);
		waitFor(() -> rowCount(first) == 3);

		// Budi now has one number but the phone book still has three contacts. The next screen
		// shows the stored list, with Budi's old second number still at row 2.
		phoneBook.contacts.put("Budi", List.of("0812-9999-0000"));
		ContactsListActivity cached = open(ContactsListActivity.class);
		waitFor(() -> rowCount(cached) == 3);
		assertEquals("081333334444", rowText(cached, 2, R.id.label));

		// Refresh rereads the phone book, giving two rows: Ani and Budi's single number.
		shadowOf(cached).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> rowCount(cached) == 2);
		assertEquals("081299990000", rowText(cached, 1, R.id.label));

		// A fourth contact changes the count, so the list is reread without refresh: Ani, Budi,
		// Dewi.
		phoneBook.contacts.put("Dewi", List.of("0821-7777-8888"));
		ContactsListActivity grown = open(ContactsListActivity.class);
		waitFor(() -> rowCount(grown) == 3);
		assertEquals("Dewi", rowText(grown, 2, R.id.value));
	}

	@Test
	public void deniedPermissionShowsNoticeAndListsNothing() {
		ContactsListActivity list = open(ContactsListActivity.class);
		// No permission was granted, so the screen asked for one. Answering that request with a
		// denial must show the notice and leave the list empty.
		ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
		list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(list.getString(R.string.contact_list_message_permission_contact_denied), dialogMessage());
		assertEquals(0, rowCount(list));

		ContactsListTempActivity temp = open(ContactsListTempActivity.class);
		// The temp list is answered with request code 0 and the permission named directly.
		temp.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_CONTACTS},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(list.getString(R.string.contact_list_message_permission_contact_denied), dialogMessage());
		assertEquals(0, rowCount(temp));
	}
}

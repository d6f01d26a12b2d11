/*
 * Tests the customer lookup opened from the main screen's number field. A chosen saved customer,
 * or a contact picked from the phone book, fills that number and closes the lookup. The lookup's
 * add, edit and delete forms are checked against agen01's customer list on the server. openLookup
 * logs in, opens the lookup and waits for its rows, and keeps the main screen so results can be
 * returned to it. row() forces a layout so bound rows can be read and clicked without a window.
 * PhoneBook answers the contact picker's queries for one contact.
 */
package com.alvalix.ppob.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.stub.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LookupCustomerPaymentTest extends AppHarness {

	/** The phone book: one contact (id 7) with one number, as the contacts provider answers the picker's Uri. */
	public static class PhoneBook extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Any Uri whose path starts with /contacts gets contact 7. Every other Uri, such as
			// the phones table, is answered as a number lookup.
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				c.addRow(new Object[] {"7", "Rina", "1"});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			// Only a first selection argument of "7" yields a number; any other id gets an empty
			// cursor.
			if ("7".equals(a[0]))
				c.addRow(new Object[] {"+62 812-1111-2222"});
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Set by openLookup so tests can hand the lookup's result back to the main screen.
	 */
	MainActivity main;

	/** From the main screen's number field: the fab opens the lookup, its list loaded. */
	LookupCustomerPaymentActivity openLookup(int rows) {
		main = loginAs("agen01", "rahasia01");
		// The number field is focused before the fab is checked, and the fab is expected to be
		// visible in that state.
		main.findViewById(R.id.textnomorid).requestFocus();
		View fab = main.findViewById(R.id.fabcustomer);
		assertEquals(View.VISIBLE, fab.getVisibility());
		fab.performClick();
		LookupCustomerPaymentActivity lookup = startNext(main, LookupCustomerPaymentActivity.class);
		// Polls until the adapter holds the expected count, since the list fills after the screen
		// starts.
		waitFor(() -> lookup.mAdapter.getItemCount() == rows);
		return lookup;
	}

	/**
	 * Measures and lays out the list at 480 by 800 so its rows are bound without a window. It
	 * returns null when no holder is bound at that position, for example one beyond the 800-pixel
	 * height.
	 */
	static View row(Activity activity, int position, int id) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		return holder == null ? null : holder.itemView.findViewById(id);
	}

	/**
	 * Returns "" instead of failing when the row is not bound, so it can sit inside a waitFor
	 * poll, as at the edit step.
	 */
	static String rowText(Activity activity, int position, int id) {
		View view = row(activity, position, id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	/**
	 * agen01's customer list on the server, read to check what was stored.
	 */
	List<Customer> customers() {
		return server.agent("agen01").customers;
	}

	@Test
	public void chosenCustomerFillsTheNumber() {
		LookupCustomerPaymentActivity lookup = openLookup(2);
		// Row 0 shows the number as label and the name as value. Tapping the value chooses that
		// customer and finishes the lookup.
		assertEquals("081298765432", rowText(lookup, 0, R.id.label));
		assertEquals("IBU SITI", rowText(lookup, 0, R.id.value));

		row(lookup, 0, R.id.value).performClick();
		assertTrue(lookup.isFinishing());
		returnResult(main, lookup);
		assertEquals("081298765432", text(main, R.id.textnomorid));
	}

	@Test
	public void customerChosenBeforeAnyProductTypeFillsTheNumber() {
		// With no product types on the server, choosing a customer must still fill the number.
		server.data().productTypes.clear();
		LookupCustomerPaymentActivity lookup = openLookup(2);
		row(lookup, 0, R.id.value).performClick();
		returnResult(main, lookup);
		assertEquals("081298765432", text(main, R.id.textnomorid));
	}

	@Test
	public void deleteTappedWhileTheListChangesDoesNothing() {
		LookupCustomerPaymentActivity lookup = openLookup(2);
		// The icon comes from a bound row. notifyDataSetChanged then leaves that holder with no
		// adapter position until the next layout, and the click must open no alert.
		View delete = row(lookup, 1, R.id.iconDelete);
		lookup.mAdapter.notifyDataSetChanged();
		delete.performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addEditAndDeleteACustomer() {
		LookupCustomerPaymentActivity lookup = openLookup(2);

		// new: an empty name, then a number under 4 digits, are refused without a call
		lookup.findViewById(R.id.fab_menu_customer).performClick();
		AlertDialog form = dialog();
		EditText name = form.findViewById(R.id.textName);
		EditText nomor = form.findViewById(R.id.textNomor);
		// Confirming with an empty name sets a field error on the name.
		confirmDialog();
		assertEquals("Invalid Nama", name.getError().toString());
		name.setText("TOKO ANI");
		nomor.setText("085");
		confirmDialog();
		assertEquals("Invalid Nomor, Minimal 4", nomor.getError().toString());
		// The form is still open and the server still holds two customers, so both refusals
		// happened before any request.
		assertTrue(form.isShowing());
		assertEquals(2, customers().size());
		nomor.setText("085611112222");
		confirmDialog();
		assertEquals(lookup.getString(R.string.customer_execute_success), dialogMessage());
		confirmDialog();
		// The new customer comes third, at index 2 of the server list.
		waitFor(() -> lookup.mAdapter.getItemCount() == 3);
		assertEquals("TOKO ANI", customers().get(2).customerName);

		// edit: unchanged data sends nothing; a new name is saved
		row(lookup, 0, R.id.iconEdit).performClick();
		// Confirming the edit form without changes gives the no-change toast and sends no request.
		confirmDialog();
		assertEquals("Tidak ada perubahan data", toastText());
		row(lookup, 0, R.id.iconEdit).performClick();
		((EditText) dialog().findViewById(R.id.textName)).setText("IBU SITI AMINAH");
		confirmDialog();
		assertEquals(lookup.getString(R.string.customer_execute_success), dialogMessage());
		confirmDialog();
		// The list reloads after the save, so the row text is polled; rowText gives "" until the
		// row is bound.
		waitFor(() -> "IBU SITI AMINAH".equals(rowText(lookup, 0, R.id.value)));

		// delete, after the confirmation
		row(lookup, 1, R.id.iconDelete).performClick();
		// The delete confirmation shows the name and number joined by " : ".
		assertEquals("PAK BUDI : 512345678901", ((TextView) dialog().findViewById(R.id.textContent)).getText().toString());
		confirmDialog();
		assertEquals(lookup.getString(R.string.customer_delete_success), dialogMessage());
		confirmDialog();
		waitFor(() -> lookup.mAdapter.getItemCount() == 2);
		assertEquals(null, server.agent("agen01").customer(2));
	}

	@Test
	public void contactPickerAnswerFillsTheNumber() {
		// Registers PhoneBook under the contacts authority and grants READ_CONTACTS, so the
		// picker's answer can be read without a permission prompt.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		LookupCustomerPaymentActivity lookup = openLookup(2);

		lookup.findViewById(R.id.fab_menu_contact).performClick();
		Intent pick = shadowOf(lookup).getNextStartedActivity();
		assertNotNull(pick);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back contact 7 as the picker's result. Its number "+62 812-1111-2222" must come
		// back as "081211112222": the +62 becomes 0 and spaces and dashes are removed.
		shadowOf(lookup).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

		// Picking a contact finishes the lookup at once, just as choosing a saved customer does.
		assertTrue(lookup.isFinishing());
		returnResult(main, lookup);
		assertEquals("081211112222", text(main, R.id.textnomorid));
	}
}

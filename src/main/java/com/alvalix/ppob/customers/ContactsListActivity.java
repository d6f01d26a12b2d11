/*
 * Shows the device's contacts that have phone numbers as a searchable list and returns the tapped
 * one as a DataCustomer in the result intent under "datacontactlist". A reload first checks
 * READ_CONTACTS, then either restores the list cached in ContactStore or, when forced or when the
 * device's contact count differs from the cached count, calls the superclass's loadListData;
 * requestService does the actual reread. That reread runs on a computation thread and emits one
 * small list per contact, which the main thread appends to customers and to the list view; on
 * completion the cache is replaced. The fields cursor, localCount and handledCount are written by
 * the background reader and read on the main thread for progress and saving.
 */
package com.alvalix.ppob.customers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.list.LabelAdapter;
import app.ui.list.LabelItem;
import app.contact.store.ContactStore;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.customers.model.DataCustomer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Silences the lint range warning raised because getColumnIndex can return -1 and its result is
 * passed straight to Cursor.getString throughout this class.
 */
@SuppressLint("Range")
public class ContactsListActivity extends RecyclerViewAppSearchActivity<LabelItem> {

    /**
     * Kept index-aligned with the list items: each LabelItem's id is its position here, which
     * itemListClick relies on, so both must be cleared and appended together.
     */
    public List<DataCustomer> customers = new ArrayList<DataCustomer>();

    public ActivityResultLauncher<String[]> permissionLauncher;
    public ContactStore customerStorage;
    public ContentResolver contentResolver;
    /**
     * Holds the contacts query currently being read; readContacts takes the contact id and name
     * from its current row, so it is only valid while createContactsObservable is positioned on
     * that row.
     */
    public Cursor cursor;
    public ProgressDialog progressDialog;

    /**
     * localCount is the total number of contact rows, including those without phone numbers;
     * handledCount counts rows processed so far; together they drive the "handled/total" progress
     * text.
     */
    public int localCount = 0;
    public int handledCount = 0;
    /**
     * Normalized numbers already taken during the current load, shared across all contacts, so a
     * number that appears on two contacts is listed only once, under the first contact read.
     */
    public List<String> addedPhoneNumbers = new ArrayList<String>();

    /**
     * Set by the refresh menu so the next reload rereads the device even when the counts match;
     * cleared in onResponseComplete.
     */
    public boolean forceReload = false;

    /**
     * Three outcomes: already granted loads at once, a denied-before case shows the rationale
     * dialog first, and otherwise the system prompt is launched and the callback registered in
     * onCreate continues the load.
     */
    public final void checkContactsPermission() {
        String mPermission = Manifest.permission.READ_CONTACTS;
        if (ContextCompat.checkSelfPermission(this, mPermission) == PackageManager.PERMISSION_GRANTED) {
            reloadContacts();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission)) {
            showPermissionRationale();
        } else {
            permissionLauncher.launch(new String[]{mPermission});
        }
    }

    public final void setupView(int layoutId) {
        // set listener, layout view, title
        super.initView(layoutId, new ArrayList<LabelItem>(), new LabelAdapter(new ArrayList<LabelItem>()));

        // The store is created here, so setupView must run before any reload reads or writes
        // cached contacts.
        customerStorage = new ContactStore(this);
    }

    /**
     * Appends each customer and a matching list item, then refreshes the view once after the whole
     * batch; an empty list changes nothing, and an exception only prints a message and leaves
     * whatever was already appended.
     */
    public final void addCustomers(final List<DataCustomer> lists) {
        try {
            if (!lists.isEmpty()) {
                int totalCustomer = customers.size();
                int size = lists.size();
                int index;
                for (index = 0; index < size; ++index) {
                    DataCustomer customer = lists.get(index);

                    // STEP 1 : add customer
                    customers.add(customer);
                    // The id is the customer's position in customers, for example with 5 customers
                    // already present a batch of 2 gets ids 5 and 6.
                    super.addItemListData(new LabelItem(totalCustomer + index, -1, customer.getNomor_info(), customer.getCustomer_name(), false));
                }

                // notify list data changes
                super.updateChangeListData();
            }
        } catch (Exception e) {
            System.out.println("Prepare data error : " + e.getMessage());
        }
    }

    /**
     * Also stores the resolver in contentResolver, which readContacts uses for its phone query; a
     * null projection returns every column, and rows come sorted by display name.
     */
    public final Cursor queryContacts() {
        /*
         * Queries the user contacts.
         */
        contentResolver = this.getContentResolver();
        return contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,   // The content URI of the phone contacts
                null,                    // The columns to return for each row
                null,                    // Selection criteria
                null,                    // Selection arguments
                ContactsContract.Contacts.DISPLAY_NAME + " ASC"); // The sort order
    }

    public final void dismissLoadingDialog() {
        // Nulling the field makes a second call a no-op, which matters because both onError and
        // the unsubscribe hook call this.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Case-insensitive substring match on either the label or the value, using the default locale;
     * an empty query matches every item.
     */
    @Override
    public List<LabelItem> doFilterList(List<LabelItem> listData, String query) {
        String filter = query.toLowerCase();
        List<LabelItem> newData = new ArrayList<>();
        for (LabelItem item : listData) {
            String label = item.getLabel().toLowerCase();
            String number = item.getValue().toLowerCase();
            if (label.contains(filter) || number.contains(filter)) {
                newData.add(item);
            }
        }
        return newData;
    }

    /**
     * Collects the phone numbers of the contact at the cursor's current row as separate
     * DataCustomer entries with id 0; any exception is swallowed, so a failure returns only the
     * numbers gathered so far.
     */
    public final List<DataCustomer> readContacts() {
        List<DataCustomer> processed = new ArrayList<>();
        // Query and loop for every phone number of the contact
        Cursor phoneCursor = null;
        try {
            // Get the contact's id and display name
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String whereName = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
            String[] whereNameParams = new String[] { contactId };
            phoneCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                    whereName, whereNameParams,
                    null);

            // A contact whose phone query returns null or no rows yields an empty list.
            if (null != phoneCursor && phoneCursor.getCount() > 0) {
                int numberIndex = 1;
                while (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumber = PhoneUtils.normalizePhoneNumber(phoneNumber);

                    /** Note : before add, check the added phone number */
                    if (!StringUtils.isEmpty(phoneNumber) && !addedPhoneNumbers.contains(phoneNumber)) {
                        // Recorded before the model is built, so any later row with the same
                        // normalized number, on this contact or another, is skipped.
                        addedPhoneNumbers.add(phoneNumber);

                        // further numbers of the same contact get their index appended to the name
                        String customerName = (numberIndex > 1) ? name + " " + numberIndex : name;

                        DataCustomer model = new DataCustomer();
                        model.setCustomer_id(0);
                        model.setCustomer_name(customerName);
                        model.setNomor_info(phoneNumber);
                        processed.add(model);
                    }
                    // Counts every phone row, including skipped ones, so the name suffix follows
                    // row position: rows two and three of "Ann", with row two a duplicate, give
                    // "Ann" and "Ann 3".
                    numberIndex++;
                } // while
            } // if

        } catch (Exception e) {  } finally {
            // Closed even after an exception, so each contact's phone query is released before the
            // next one.
            if (null != phoneCursor)
                phoneCursor.close();
        }
        return processed;
    }

    /**
     * Returns true when the device's contact row count differs from the count saved with the
     * cache, for example 120 on the device against 118 saved; on any exception it returns false,
     * so the cached list is used. Also sets localCount as a side effect.
     */
    public final boolean isStoreOutdated() {
        boolean updated = false;
        try {
            cursor = queryContacts();
            localCount = (null != cursor) ? cursor.getCount() : 0;
            if (null != cursor) cursor.close();
            Log.i("local size ", "" + localCount);

            int storageCount = customerStorage.getOriginalSize();
            Log.i("storage size ", "" + storageCount);

            // Only the totals are compared, so an edit that keeps the contact count unchanged is
            // not detected without a forced refresh.
            if (localCount != storageCount) {
                updated = true;
            }
        } catch (Exception e) {
            System.out.println("isStoreExist error : " + e.getMessage());
        }
        return updated;
    }

    /**
     * Must be called from onCreate, because AndroidX requires result launchers to be registered
     * before the activity is started; a failure leaves permissionLauncher null.
     */
    public final void registerPermissionLauncher() {
        try {
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    boolean granted = true;
                    for (Boolean b : result.values()) {
                        // Granted only if every requested permission is true; an empty result map
                        // leaves granted true.
                        granted = granted && b;
                    }

                    if (granted) {
                        System.out.println("onRequestPermissionsResult ... permission has been granted");
                        reloadContacts();
                    } else {
                        // Permission request was denied.
                        UiMessages.showDialog(ContactsListActivity.this,
                                getText(R.string.contact_list_title_permission_contact),
                                getText(R.string.contact_list_message_permission_contact_denied),
                                R.drawable.ic_info);
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * When results exist, the cache is cleared before saving, so no entries from an earlier load
     * remain; the count saved is localCount, the same all-rows total that isStoreOutdated compares
     * against. An empty result shows a toast and leaves the existing cache untouched.
     */
    public final void onResponseComplete() {
        forceReload = false;
        System.out.println("responseComplete, Total list Data view : " + customers.size());
        if (customers.isEmpty()) {
            UiMessages.showLongToast(getApplicationContext(), "Data contact tidak ditemukan");
        } else {
            System.out.println("responseComplete, save new storate ...");

            // STEP 1 : clear existing data storage
            customerStorage.clear();

            // STEP 2 : then save the new data
            customerStorage.saveOriginalSize(localCount);
            customerStorage.saveList(customers);
        }
    }

    /**
     * Resets the list, the duplicate set and both counters first, so neither path appends onto
     * data from an earlier load.
     */
    public final void reloadContacts() {
        customers.clear();
        addedPhoneNumbers.clear();
        localCount = 0;
        handledCount = 0;

        super.clearListData();

        // forceReload short-circuits the count check, so a refresh skips the extra contacts query.
        if (forceReload || isStoreOutdated()) {
            super.loadListData();
        } else {
            List<DataCustomer> models = customerStorage.getList();
            System.out.println("Total list Storage to prepare : " + models.size());
            addCustomers(models);
        }
    }

    /**
     * The item's id is used as an index into customers, which holds because ids are assigned from
     * list positions in addCustomers.
     */
    @Override
    public void itemListClick(final LabelItem selectedObject) {
        if (selectedObject != null) {
            DataCustomer customer = customers.get(selectedObject.getId());
            if (null == customer) {
                return;
            }
            // Reuses the launching intent as the result, so any extras it already carried are
            // returned along with the chosen customer.
            Intent resultIntent = getIntent();
            resultIntent.putExtra("datacontactlist", customer);
            setResult(RESULT_OK, resultIntent);
            onExit(false);
        }
    }

    @Override
    public void itemListLongClick(LabelItem selectedObject) {}

    /**
     * Walks every contact row on the subscribing thread and emits, for each row whose
     * HAS_PHONE_NUMBER is above zero, the possibly empty list from readContacts; handledCount
     * counts every row. With no rows it emits one empty list, so onResponseComplete still runs and
     * shows the not-found toast.
     */
    public final Observable<List<DataCustomer>> createContactsObservable() {
        return Observable.create(new Observable.OnSubscribe<List<DataCustomer>>() {
            @Override
            public void call(Subscriber<? super List<DataCustomer>> subscriber) {
                System.out.println("Observable.create do load contact...(2)");
                cursor = queryContacts();
                localCount = (null != cursor) ? cursor.getCount() : 0;

                if (localCount > 0) {
                    try {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // The column is read as a String and parsed, so a non-numeric value
                            // throws and ends the walk through onError.
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                subscriber.onNext(readContacts());
                            }
                            handledCount = handledCount + 1;
                            cursor.moveToNext();
                        }
                    } catch (Throwable e) {
                        subscriber.onError(e);
                    } finally {
                        cursor.close();
                    }
                } else {
                    if (null != cursor) cursor.close();
                    subscriber.onNext(new ArrayList<DataCustomer>());
                }
                // Also reached after onError; the subscriber chain ignores completion once an
                // error has been delivered.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Loads contacts off the main thread: the reading work runs on a computation thread, and
     * results are delivered on the main thread, where list and dialog changes are allowed. The
     * loading dialog is shown when subscribing and dismissed when the subscription ends; the
     * subscription is kept in mSubscription so the superclass can cancel it.
     */
    @Override
    public void requestService() {
        try {
            mSubscription = createContactsObservable()
                    .delay(10, TimeUnit.MILLISECONDS, Schedulers.trampoline())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoadingDialog();
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            dismissLoadingDialog();
                        }
                    })
                    .subscribe(new Subscriber<List<DataCustomer>>() {

                        @Override
                        public void onNext(List<DataCustomer> newItems) {
                            if (!newItems.isEmpty()) {
                                addCustomers(newItems);
                            }
                            // Relies on showLoadingDialog having run at subscribe time, so the
                            // dialog exists when the first batch arrives.
                            progressDialog.setMessage("Loading contacts..." + handledCount + "/" + localCount);
                        }

                        @Override
                        public void onCompleted() {
                            onResponseComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure only closes the dialog; items already appended stay on
                            // screen and the cache is not rewritten.
                            dismissLoadingDialog();
                        }
                    });
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Retrieving Contact Failed");
            super.doUnsubscribe();
        }
    }

    public final void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the background read is still
        // updating its message.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading contacts...");
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // required declare
        super.onCreate(savedInstanceState);

        // required set view
        setupView(R.layout.activity_contacts_list);

        // Registered here, in onCreate, so the launcher exists before checkContactsPermission can
        // use it.
        registerPermissionLauncher();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_refresh) {
            // Forces the next reload to reread the device even if the contact count still matches
            // the cache.
            forceReload = true;
            reloadListData();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void reloadListData() {
        // Every reload, including one from the refresh menu, passes through the permission check
        // before any contacts are read.
        checkContactsPermission();
    }

    public final void showPermissionRationale() {
        UiMessages.showDialog(this,
                getText(R.string.contact_list_title_permission_contact),
                getText(R.string.contact_list_alert_message_permission_contact),
                R.drawable.ic_warning,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Requests the permission again after the rationale is acknowledged; the
                        // result goes to the callback set up in registerPermissionLauncher.
                        permissionLauncher.launch(new String[]{Manifest.permission.READ_CONTACTS});
                    }
                });
    }
}

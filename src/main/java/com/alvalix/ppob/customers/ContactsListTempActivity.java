/*
 * Lets the user pick a customer from the device's phone contacts and returns it as the activity
 * result. reloadListData asks for READ_CONTACTS when it is missing; otherwise it clears the shared
 * state and calls loadData. loadData runs an observable that walks the contacts cursor on a
 * computation thread and emits one list of DataCustomer per contact that has phone numbers, one
 * entry per normalized number not seen before. Each list is handled on the main thread, appended
 * to customers and to the adapter, so that a list item's id is its index in customers. A tap looks
 * up that index and sends the customer back under the extra key "datacustomer".
 */
package com.alvalix.ppob.customers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.alvalix.ppob.R;
import app.ui.list.LabelItem;
import app.ui.list.LabelAdapter;
import app.util.UiMessages;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.IntentHelper;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.customers.model.DataCustomer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ContactsListTempActivity extends RecyclerViewAppSearchActivity {

    private ProgressDialog progressDialog;
    /**
     * Opened by the observable and read by loadContactPhones, which uses the row the cursor is on
     * at that moment.
     */
    private Cursor contactsCursor;
    /**
     * Kept in step with the adapter: the item with id n shows customers.get(n), which
     * returnSelectedCustomer depends on.
     */
    private List<DataCustomer> customers = new ArrayList<DataCustomer>();
    /**
     * Normalized numbers already added during the current load, shared by all contacts, so a
     * number that appears under two contacts is listed only for the first.
     */
    private List<String> phoneNumbers = new ArrayList<String>();
    private LinearLayout footerLayout;
    private ContentResolver contentResolver;
    /**
     * Written on the background thread and read in onNext to show progress as processed/total.
     */
    private int contactCount = 0;
    private int processedCount = 0;

    /**
     * Starts the list empty; the footer stays hidden until a load finishes with at least one
     * customer.
     */
    private void initLayout(int resId) {
        super.initView(resId, new ArrayList<>(),
                new LabelAdapter(new ArrayList()));

        // FOOTER LAYOUT
        footerLayout = (LinearLayout) findViewById(R.id.layout_footer);
        IntentHelper.setVisibility(View.GONE, footerLayout);
    }

    /**
     * Must be called after the same entries were added to customers, so the first new id is the
     * old size of customers. For example, 5 customers plus 2 new ones gives size 7, so i starts at
     * 5 and the new items get ids 5 and 6.
     */
    private void addCustomersToList(List<DataCustomer> dataCustomers) {
        try {
            if (!dataCustomers.isEmpty()) {
                int i = customers.size() - dataCustomers.size();
                for (DataCustomer dataCustomer : dataCustomers) {
                    super.addItemListData(new LabelItem(i, -1,
                            dataCustomer.getNomor_info(), dataCustomer.getCustomer_name(),
                            false));
                    i++;
                }

                super.updateChangeListData();
            }

        } catch (Exception e) {
            System.out.println("Prepare data error : " + e.getMessage());
        }
    }

    /**
     * Returns false if the check throws, so a failed check leads to a permission request rather
     * than a load.
     */
    private boolean hasContactsPermission() {
        boolean granted = false;
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }

        } catch (Exception e) {
        }

        return granted;
    }

    /**
     * Request code 0 is the only code onRequestPermissionsResult handles.
     */
    private void requestContactsPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

            showPermissionRationale();

        } else {

            // Contact permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.READ_CONTACTS}, 0);
        }
    }

    /**
     * The dialog's button sends the same request with code 0.
     */
    private void showPermissionRationale() {

        // Explain why the permission is needed, then request it again.
        UiMessages.showDialog(ContactsListTempActivity.this, getText(R.string.contact_list_title_permission_contact),
                getText(R.string.contact_list_alert_message_permission_contact), R.drawable.ic_warning,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request the permission
                        ActivityCompat.requestPermissions(ContactsListTempActivity.this,
                                new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    }
                });
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        String progress = "Loading contacts...";
        progressDialog.setMessage(progress);
        progressDialog.show();
    }

    /**
     * The field is cleared only when the dialog was showing, so a dialog that is no longer showing
     * is not dismissed again.
     */
    private void hideProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Also stores the resolver that loadContactPhones uses, so this must run before any phone
     * lookup. The null projection returns all columns, which includes the _ID, DISPLAY_NAME and
     * HAS_PHONE_NUMBER values read later, and contacts come back sorted by name.
     */
    private Cursor queryContacts() {
        String ORDER_BY = ContactsContract.Contacts.DISPLAY_NAME + " ASC";

        contentResolver = getContentResolver();

        return contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, ORDER_BY);
    }

    /**
     * Precondition: contactsCursor is on a valid row. Any exception stops the loop, and the
     * entries built so far are still returned.
     */
    private List<DataCustomer> loadContactPhones() {

        String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

        Cursor phoneCursor = null;
        List<DataCustomer> contactDetails = new ArrayList<DataCustomer>();

        try {
            String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
            String contactName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            System.out.println("NAMA : " + contactName);

            phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{PHONE_NUMBER, CONTACT_ID}, CONTACT_ID + " = ?", new String[]{contactId}, null);

            if (phoneCursor != null) {
                if (phoneCursor.getCount() > 0) {

                    DataCustomer customerData;
                    int phoneNumberIdx = phoneCursor.getColumnIndex(PHONE_NUMBER);
                    // Counts every phone row, skipped ones included, so suffixes follow row
                    // position. For contact X with rows A, A again, B, the result is "X" for A and
                    // "X 3" for B.
                    int numberIndex = 1;

                    while (phoneCursor.moveToNext()) {

                        String phoneNo = phoneCursor.getString(phoneNumberIdx);
                        System.out.println("---- PHONE : " + phoneNo);

                        phoneNo = PhoneUtils.normalizePhoneNumber(phoneNo);
                        // Blank results of normalization and numbers already taken by this or an
                        // earlier contact are dropped.
                        if (!StringUtils.isEmpty(phoneNo)
                                && !phoneNumbers.contains(phoneNo)) {

                            phoneNumbers.add(phoneNo);

                            // EXAMPLE CONTACT NAME <nomor ke-n>
                            String customerName = contactName;
                            if (numberIndex > 1) {
                                customerName = contactName + " " + numberIndex;
                            }

                            customerData = new DataCustomer();
                            // Id 0 marks a customer built from a contact rather than one already
                            // stored.
                            customerData.setCustomer_id(0);
                            customerData.setCustomer_name(customerName);
                            customerData.setNomor_info(phoneNo);

                            contactDetails.add(customerData);
                        }
                        numberIndex++;
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("getContactPhoneName error : " + e.getMessage());

        } finally {
            System.out.println("getContactPhoneName phoneCursor.close... ");
            if (phoneCursor != null) {
                // Closed on every path, including after an exception, so one cursor per contact
                // does not stay open.
                phoneCursor.close();
            }
        }

        return contactDetails;
    }

    /**
     * Runs when subscribed, on the thread chosen by subscribeOn in loadData. It emits one list per
     * contact whose HAS_PHONE_NUMBER is above 0. Contacts without numbers emit nothing but still
     * count toward processedCount.
     */
    private Observable<List<DataCustomer>> createContactsObservable() {

        return Observable.create(new Observable.OnSubscribe<List<DataCustomer>>() {

            @Override
            public void call(Subscriber<? super List<DataCustomer>> subscriber) {

                System.out.println("Observable.create do load contact...(2)");

                contactsCursor = queryContacts();
                contactCount = contactsCursor != null ? contactsCursor.getCount() : 0;
                // A null or empty cursor still emits one empty list, so onNext logs the empty case
                // and onCompleted then shows the not-found message.
                if (contactCount > 0) {

                    try {
                        String HAS_PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;

                        contactsCursor.moveToFirst();

                        // Walking the rows by position lets loadContactPhones read the current
                        // contact directly from the shared cursor.
                        while (!contactsCursor.isAfterLast()) {

                            // Find all phone numbers for this contact
                            int hasPhoneNumber = Integer.parseInt(
                                    contactsCursor.getString(contactsCursor.getColumnIndex(HAS_PHONE_NUMBER)));

                            if (hasPhoneNumber > 0) {
                                System.out.println("Observable  subscriber.onNext... ");
                                subscriber.onNext(loadContactPhones());
                            }

                            processedCount++;

                            contactsCursor.moveToNext();
                        }

                    } catch (Throwable e) {
                        System.out.println("Observable error : " + e.getMessage());

                        subscriber.onError(e);

                    } finally {
                        System.out.println("Observable cursor.close... ");
                        // Closed here because only this block reads the cursor. loadContactPhones
                        // has already finished with each row before the move.
                        contactsCursor.close();
                    }

                } else {
                    if (contactsCursor != null) contactsCursor.close();
                    subscriber.onNext(new ArrayList<>());
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * The stored subscription lets the base class unsubscribe. That triggers doOnUnsubscribe,
     * which hides the progress dialog.
     */
    private void loadData() {

        try {
            // subscribeOn moves the cursor work off the main thread, and observeOn brings each
            // emitted list back to the main thread before the UI and customers are touched.
            mSubscription = createContactsObservable()
                    .delay(10, TimeUnit.MILLISECONDS, Schedulers.trampoline())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            System.out.println("ContactListActivity execute doOnSubscribe...(1) ");
                            showProgressDialog();
                        }
                    }).doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            System.out.println("ContactListActivity execute doOnUnsubscribe...(5) ");
                            hideProgressDialog();
                        }
                    })
                    .subscribe(new Subscriber<List<DataCustomer>>() {

                        @Override
                        public void onNext(List<DataCustomer> result) {
                            System.out.println("ContactListActivity execute onNext... Result (3)");
                            if (!result.isEmpty()) {
                                // customers must grow before addCustomersToList, which derives the
                                // new ids from the new size.
                                customers.addAll(result);

                                addCustomersToList(result);
                            } else {
                                System.out.println("ContactListActivity execute onNext... Result (3) ----------------------- EMPTY");
                            }

                            // With 12 of 40 contacts walked, the message reads "Loading
                            // contacts...12/40".
                            progressDialog.setMessage("Loading contacts..." + processedCount + "/" + contactCount); // Setting Message
                        }

                        @Override
                        public void onCompleted() {
                            System.out.println("ContactListActivity execute onCompleted...(4)");

                            // Shows the footer if any customer was found, otherwise a long toast.
                            showResultState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println("ContactListActivity execute onError..." + e.getMessage());
                            e.printStackTrace();

                            // The dialog is hidden here directly so that it also closes when the
                            // load fails.
                            hideProgressDialog();

                        }
                    });

        } catch (Exception e) {
            System.out.println("doLoadData Exception : " + e.getMessage());

            UiMessages.showShortToast(getApplicationContext(),
                    "Retrieving Contact Failed");

            // If the chain throws while being set up, any partial subscription is released.
            super.doUnsubscribe();
        }
    }


    private void showResultState() {

        System.out.println("Total Data : " + customers.size());

        if (!customers.isEmpty()) {
            IntentHelper.setVisibility(View.VISIBLE, footerLayout);

        } else {
            UiMessages.showLongToast(getApplicationContext(), "Data contact tidak ditemukan");
        }
    }

    protected void returnSelectedCustomer(LabelItem item) {

        if (item != null) {

            // The item id is an index into customers, as set by addCustomersToList.
            DataCustomer customer = customers.get(item.getId());

            if (customer != null) {

                Intent returnIntent = getIntent();
                // Puts the customer on the intent that started this activity and returns that
                // intent, so the caller's extras come back as well.
                returnIntent.putExtra("datacustomer", customer);
                setResult(RESULT_OK, returnIntent);

                onExit(false);
            }
        }
    }

    /**
     * Keeps the items whose label or value contains the query, ignoring case; an empty query keeps
     * every item.
     */
    @Override
    public List doFilterList(List listData, String query) {
        String query_text = query.toLowerCase();

        final List<LabelItem> filteredList = new ArrayList<>();
        for (Iterator iterator = listData.iterator(); iterator.hasNext();) {
            Object object = iterator.next();

            final String customerName = ((LabelItem) object).getLabel().toLowerCase();
            final String customerPhone = ((LabelItem) object).getValue().toLowerCase();

            if (customerName.contains(query_text) || customerPhone.contains(query_text)) {
                filteredList.add((LabelItem) object);
            }
        }
        return filteredList;
    }

    @Override
    public void itemListClick(Object object) {
        returnSelectedCustomer((LabelItem) object);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initLayout(R.layout.activity_contacts_list);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }

        // Reloads only when exactly one result came back and it was granted; a denial or an empty
        // result array, as when the request is interrupted, shows the denied dialog.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("onRequestPermissionsResult ... permission has been granted");

            reloadListData();

        } else {
            System.out.println("onRequestPermissionsResult ... permission not granted");

            UiMessages.showDialog(this, getText(R.string.contact_list_title_permission_contact),
                    getText(R.string.contact_list_message_permission_contact_denied), R.drawable.ic_info);
        }
    }

    /**
     * When permission is missing, this only sends the request, and a grant then calls this method
     * again through onRequestPermissionsResult.
     */
    @Override
    public void reloadListData() {
        if (!this.hasContactsPermission()) {
            this.requestContactsPermission();

        } else {
            IntentHelper.setVisibility(View.GONE, footerLayout);

            // Clear data
            customers.clear();
            // Clearing the set of numbers lets the new load list every number again, and clearing
            // customers keeps new ids starting at 0.
            phoneNumbers.clear();
            contactCount = 0;
            processedCount = 0;
            super.clearListData();

            // Reload new data
            this.loadData();
        }
    }

}

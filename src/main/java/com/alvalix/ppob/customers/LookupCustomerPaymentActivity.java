/*
 * Shows a searchable list of saved customers and lets the user pick one, add, edit or delete one,
 * or take a phone number from the device contacts; a picked entry goes back to the caller as the
 * "datacustomer" extra with RESULT_OK. Customer rows arrive through CustomerListRequest into
 * onListLoaded, which keeps them in customerList and builds one DeletableItem per row whose id is
 * that row's index, so the item action listener can map a tapped item back to its DataCustomer.
 * Save and delete send their own requests, and each success dialog calls reloadListData to fetch
 * the list again. Picking a contact goes through the READ_CONTACTS permission launcher, then the
 * picker launcher, then loadPhoneFromContact; both launchers are registered in onCreate, before
 * any menu button can use them.
 */
package com.alvalix.ppob.customers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.customer.request.CustomerDeleteRequest;
import app.customer.request.CustomerListRequest;
import app.customer.request.CustomerSaveRequest;
import app.ui.list.DeletableItem;
import app.ui.list.LabelDeleteAdapter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.customers.model.DataCustomer;
import com.github.clans.fab.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint Range check that flags passing Cursor.getColumnIndex results, which can be
 * -1, straight into getString in loadPhoneFromContact.
 */
@SuppressLint("Range")
public class LookupCustomerPaymentActivity extends RecyclerViewAppSearchActivity<DeletableItem> {
    /**
     * Starts the system contact picker; its callback hands the picked contact Uri to
     * loadPhoneFromContact.
     */
    public ActivityResultLauncher<Intent> contactPickerLauncher;
    /**
     * Asks for READ_CONTACTS; its callback opens the picker only when every requested permission
     * was granted.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Rows from the last successful list response, indexed by position; each list item's id is its
     * index here, so this list and the adapter's items must come from the same fillListItems call.
     */
    public List<DataCustomer> customerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupLayout passes itemActionListener and the two menu click listeners, which are
        // instance field initializers and are therefore already assigned when onCreate runs.
        setupLayout(R.layout.activity_lookup_customer_payment);
        // AndroidX requires registerForActivityResult before the activity is started, so the
        // launchers are registered here rather than when a button is pressed.
        registerActivityResultLaunchers();
    }

    @Override
    public void onExit(boolean session) {
        // Ends the activity after the base class handles the exit, so a result set just before
        // onExit reaches the caller.
        super.onExit(session);
        finish();
    }

    /**
     * Does nothing when the connection check fails, leaving the current rows and customerList
     * untouched.
     */
    @Override
    public void reloadListData() {
        //check connection
        if (!isConnectionOK()) return;

        //clear data
        customerList.clear();
        // customerList is cleared together with the adapter items so no stale index can map to a
        // removed row while the new request is pending.
        clearListData();

        //load data
        loadListData();
    }

    /**
     * Sends the customer list request; the response comes back through the listener to
     * onListLoaded.
     */
    @Override
    public void requestService() {
        try {
            CustomerListRequest customerRequest = new CustomerListRequest(mDataAuth);
            customerRequest.withContext(this);
            customerRequest.withListener(new IResponseMessageDataListener<List<DataCustomer>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataCustomer>> result) {
                    onListLoaded(result);
                }
            });

            // The subscription is kept so doUnsubscribe can release it, as the catch below does
            // when building or starting the request throws.
            mSubscription = customerRequest.execute();
        } catch (Exception e) {
            System.out.println("requestService Exception : " + e.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            doUnsubscribe();
        }
    }

    /**
     * Response code "00" means success; "401" (HTTP_UNAUTHORIZED as text) logs the session out
     * with the server message, and any other code only shows that message in a snackbar.
     */
    public final void onListLoaded(ResponseMessageData<List<DataCustomer>> response) {
        if (response == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        // "00".equals(...) is written this way so a null response code counts as a failure instead
        // of throwing.
        if (!"00".equals(response.getResponse_code())) {
            String respMessage = response.getResponse_message();
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code())) {
                super.doLogoutInvalidSession(this, respMessage);
            } else {
                super.showSnackbarInfo(respMessage);
            }
            return;
        }

        //clear list data
        super.clearListData();

        //add list
        customerList = response.getResponse_data();

        //setup list data
        fillListItems(customerList);
    }

    /**
     * Case-insensitive substring match on either the label or the value, for example text "08"
     * keeps an item whose value is "0812"; matched items keep their original ids, so index lookups
     * into customerList still work on a filtered list.
     */
    @Override
    public List<DeletableItem> doFilterList(List<DeletableItem> itemList, String text) {
        text = text.toLowerCase();
        List<DeletableItem> resultList = new ArrayList<>();
        for(DeletableItem item: itemList) {
            // An item is kept when either field contains the text; an empty search text matches
            // every item.
            boolean isReturn = item.getLabel().toLowerCase().contains(text) || item.getValue().toLowerCase().contains(text);
            if (isReturn) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    @Override
    public void itemListClick(DeletableItem item) {
        // do nothing
    }

    @Override
    public void itemListLongClick(DeletableItem item) {
        // do nothing
    }

    /**
     * The add button collapses an open search view first, then opens the customer form empty,
     * which makes saveCustomer send customer id 0.
     */
    public View.OnClickListener customerMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isSearchShow = isSearchViewShow();
            if (isSearchShow) {
                doSearchViewCollapse();
            }

            showCustomerDialog(null);
        }
    };

    /**
     * Handles the three per-item actions: "ITEM" returns the customer to the caller, "EDIT" opens
     * the form filled in, "DELETE" asks for confirmation.
     */
    public LabelDeleteAdapter.LabelDeleteListener itemActionListener = new LabelDeleteAdapter.LabelDeleteListener() {
        @Override
        public void onAction(String menuId, DeletableItem item) {
            if (item == null) return;

            // The item id is the row's position from fillListItems, so it must be within
            // customerList's size here.
            DataCustomer customer = customerList.get(item.getId());
            if (customer == null) return;

            if (menuId.equals("ITEM")) {
                // The launching intent is reused as the result intent, so any extras it came with
                // are returned alongside "datacustomer".
                Intent returnIntent = getIntent();
                returnIntent.putExtra("datacustomer", customer);
                setResult(RESULT_OK, returnIntent);
                onExit(false);
            } else if (menuId.equals("EDIT")) {
                showCustomerDialog(customer);
            } else if (menuId.equals("DELETE")) {
                showDeleteConfirmDialog(customer);
            }
        }
    };

    /**
     * Gives the base list view an empty item list and a LabelDeleteAdapter wired to
     * itemActionListener, then attaches the two floating menu buttons when the layout has them.
     */
    public final void setupLayout(int layoutResID) {
        super.initView(layoutResID, new ArrayList<>(), new LabelDeleteAdapter(new ArrayList<>(), itemActionListener));

        // Any failure while wiring the buttons is swallowed, so a missing or differently typed
        // view leaves that button without a listener instead of stopping onCreate.
        try {
            //menu
            FloatingActionButton customerMenu = (FloatingActionButton) findViewById(R.id.fab_menu_customer);
            if (customerMenu != null) {
                customerMenu.setOnClickListener(customerMenuClickListener);
            }

            FloatingActionButton contactMenu = (FloatingActionButton) findViewById(R.id.fab_menu_contact);
            if (contactMenu != null) {
                contactMenu.setOnClickListener(contactMenuClickListener);
            }
        } catch (Exception e) {
            // ignore;
        }
    }

    /**
     * The contact button collapses an open search view, then starts the permission check that
     * leads to the contact picker.
     */
    public View.OnClickListener contactMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isSearchShow = isSearchViewShow();
            if (isSearchShow) {
                doSearchViewCollapse();
            }

            checkContactPermission();
        }
    };

    /**
     * Three paths: already granted opens the picker at once; if Android says to show a rationale,
     * the explanation dialog comes first; otherwise permission is requested directly.
     */
    public final void checkContactPermission() {
        // Check if permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            openContactPicker();
        } else {
            // Explain to user why permission is needed?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                showContactPermissionRationale();
            } else {
                // Request permission
                permissionLauncher.launch(new String[]{Manifest.permission.READ_CONTACTS});
            }
        }
    }

    /**
     * The dialog's button launches the same permission request, so the user only reaches the
     * system prompt after reading the explanation.
     */
    public final void showContactPermissionRationale() {
        UiMessages.showDialog(this, getText(R.string.contact_list_title_permission_contact),
                getText(R.string.contact_list_alert_message_permission_contact), R.drawable.ic_warning,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        permissionLauncher.launch(new String[]{Manifest.permission.READ_CONTACTS});
                    }
                });
    }

    //region Toolsbar Action
    public final void openContactPicker() {
        // ACTION_PICK on ContactsContract.Contacts.CONTENT_URI asks a contacts app to return one
        // contact's Uri, which arrives in the contactPickerLauncher callback; a launch failure is
        // shown as a toast.
        try {
            //Kita akan meminta ke app contact untuk menyediakan kontak langsung.
            Intent contactPickerIntent = new Intent();
            contactPickerIntent.setAction(Intent.ACTION_PICK);
            contactPickerIntent.setData(ContactsContract.Contacts.CONTENT_URI);

            //Panggil activity Pencari kontak
            contactPickerLauncher.launch(contactPickerIntent);
        } catch (Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "Open Contact Failed : " + e.getMessage());
        }
    }
    //endregion

    //region Get Phone from Contact
    public final void loadPhoneFromContact(Uri contactUri) {
        // phoneNumber stays "" unless every step succeeds, so a null Uri, an empty cursor or a
        // contact with no phone all end in the "Phone Number is Empty" toast with the activity
        // still open.
        Cursor contactCursor = null, phoneCursor = null;
        String phoneNumber = "";
        try {
            if (contactUri != null) {
                // querying contact data store
                contactCursor = getContentResolver().query(contactUri, null, null, null, null);
                if (contactCursor != null && contactCursor.moveToFirst()) {
                    // The contact's _ID links this row to its phone rows through Phone.CONTACT_ID
                    // in the second query.
                    String id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // The display name is read but not kept; only the phone number is returned.
                    contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // if contact has phone number
                    if (Integer.parseInt(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                        // get contact phone number
                        phoneCursor = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id},
                                null);

                        // Only the first phone row is used, so a contact with several numbers
                        // gives whichever the provider lists first.
                        if (phoneCursor != null && phoneCursor.moveToFirst()) {
                            phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumber = PhoneUtils.normalizePhoneNumber(phoneNumber);
                        }
                    }
                }
            }

            // A non-empty number ends the lookup: the caller gets a new customer with id 0, an
            // empty name and the number, and the activity finishes.
            if (StringUtils.isEmpty(phoneNumber)) {
                UiMessages.showLongToast(getApplicationContext(), "Phone Number is Empty");
            } else {
                DataCustomer customer = new DataCustomer();
                customer.setCustomer_id(0);
                customer.setCustomer_name("");
                customer.setNomor_info(phoneNumber);

                Intent returnIntent = getIntent();
                returnIntent.putExtra("datacustomer", customer);
                setResult(RESULT_OK, returnIntent);

                onExit(false);
            }
        } catch (Exception e) {
            // Any exception, including a non-numeric HAS_PHONE_NUMBER or a -1 column index, is
            // shown as a toast and the activity stays open.
            UiMessages.showLongToast(getApplicationContext(), "Get Phone Number, Failed : " + e.getMessage());
        } finally {
            // Both cursors are closed here whether the lookup returned, failed or threw; each is
            // checked because either query may not have run.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
    }
    //endregion

    //region Remote RequestActivity, Save Data
    public final void saveCustomer(DataCustomer customer) {
        // Sends the form's customer to the server; the customer id is 0 when the form was opened
        // empty and the existing id when editing, and the reply goes to showSaveResult.
        try {
            CustomerSaveRequest request = new CustomerSaveRequest(mDataAuth);
            request.withContext(this);
            request.setCustomer(customer);
            request.withListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage response) {
                    showSaveResult(response);
                }
            });

            mSubscription = request.execute();
        } catch (Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            doUnsubscribe();
        }
    }

    /**
     * Unlike the list handler, both 401 and 403 log the session out here; other failure codes show
     * the server message as a toast.
     */
    public final void showSaveResult(ResponseMessage response) {
        if (response == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        // On success the dialog's button calls reloadListData, so the list only reflects the save
        // after the user closes the dialog.
        if (!"00".equals(response.getResponse_code())) {
            String respMessage = response.getResponse_message();
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(response.getResponse_code())) {
                super.doLogoutInvalidSession(this, respMessage);
            } else {
                UiMessages.showLongToast(getApplicationContext(), respMessage);
            }
            return;
        }

        //show success
        UiMessages.showDialog(this, getText(R.string.customer_title_activity), getText(R.string.customer_execute_success),
                R.drawable.ic_check_circle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //reload list
                        reloadListData();
                    }
                });
    }
    //endregion

    public final void fillListItems(List<DataCustomer> listItems) {
        // Adds one item per customer, then refreshes the adapter once; any exception, such as one
        // from a null list, is reported as a short toast and no refresh happens.
        try {
            // An empty list adds nothing and skips the adapter refresh, so the view keeps whatever
            // the base class cleared it to.
            if (!listItems.isEmpty()) {

                //add to list
                DeletableItem item;
                DataCustomer customer;
                int listSize = listItems.size();
                for (int i = 0; i < listSize; i++) {
                    customer = listItems.get(i);
                    // The loop index i becomes the item id, which is how itemActionListener finds
                    // the customer again; for example the third row gets id 2 and maps back to
                    // customerList.get(2).
                    item = new DeletableItem(i, customer.getNomor_info(), customer.getCustomer_name(), true, true);
                    super.addItemListData(item);
                }

                //update
                super.updateChangeListData();
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    //region Delete Item
    public final void deleteCustomer(String customerId) {
        // The id is sent as a "customer_id" string parameter; the reply goes to showDeleteResult.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("customer_id", customerId);

            CustomerDeleteRequest request = new CustomerDeleteRequest(mDataAuth);
            request.withContext(this);
            request.withParams(params);
            request.withListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage response) {
                    showDeleteResult(response);
                }
            });

            mSubscription = request.execute();
        } catch (Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            doUnsubscribe();
        }
    }

    /**
     * Same code handling as showSaveResult: "00" shows a success dialog that reloads the list, 401
     * or 403 logs out, anything else shows the server message.
     */
    public final void showDeleteResult(ResponseMessage response) {
        if (response == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        if (!"00".equals(response.getResponse_code())) {
            String respMessage = response.getResponse_message();
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(response.getResponse_code())) {
                super.doLogoutInvalidSession(this, respMessage);
            } else {
                UiMessages.showLongToast(getApplicationContext(), respMessage);
            }
            return;
        }

        //show success
        UiMessages.showDialog(this, getText(R.string.customer_title_activity), getText(R.string.customer_delete_success),
                R.drawable.ic_check_circle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //reload list
                        reloadListData();
                    }
                });
    }

    /**
     * Shows the customer's name and number so the user can confirm which entry is deleted; only
     * the Yes button sends the delete request.
     */
    public final void showDeleteConfirmDialog(DataCustomer customer) {
        //prepare custom layout
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_customer_confirm_view,  null);
        TextView textTitle = (TextView) contentView.findViewById(R.id.textMessage);
        textTitle.setText(R.string.customer_remove_delete_item_dialog_message_submit);
        TextView textMsg = (TextView) contentView.findViewById(R.id.textContent);
        // For example a customer named Budi with number 0812 shows as "Budi : 0812".
        String content = customer.getCustomer_name() + " : " + customer.getNomor_info();
        textMsg.setText(content);

        //prepare dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.customer_remove_delete_item_dialog_title_submit);
        builder.setIcon(R.drawable.ic_help);
        builder.setView(contentView);
        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false);

        //config dialog button
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The customer captured here is the one tapped, so the request uses its server id,
                // not its list position.
                deleteCustomer(Integer.toString(customer.getCustomer_id()));
            }
        });

        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        //create and show dialog
        builder.show();
    }
    //endregion

    //region Register Launcher
    public final void registerActivityResultLaunchers() {
        // Registration failures are swallowed, which would leave the launcher fields null for
        // later clicks.
        try {
            //Akan standby dan listen setelah memanggil launch
            contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    //jika berhasil melakukan tindakan pada app Pencari Kontak
                    if (resultCode == RESULT_OK && data != null) {
                        Uri contactUri = data.getData();
                        loadPhoneFromContact(contactUri);
                    }
                }
            });

            //untuk perijinan akses kontak
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // Starts false for an empty result map, so a request that returns no entries
                    // counts as denied.
                    Boolean permissionGranted = !result.isEmpty();

                    Collection<Boolean> res = result.values();
                    // ANDs every grant flag; for example {READ_CONTACTS=true} gives true, while
                    // any false entry gives false.
                    for(boolean granted: res){
                        permissionGranted = permissionGranted && granted;
                    }

                    // Granted opens the picker right away; denied shows an information dialog and
                    // does not ask again.
                    if (permissionGranted) {
                        openContactPicker();
                    } else {
                        UiMessages.showDialog(LookupCustomerPaymentActivity.this, getText(R.string.contact_list_title_permission_contact),
                                getText(R.string.contact_list_message_permission_contact_denied), R.drawable.ic_info);
                    }
                }
            });
        } catch (Exception e) {
            // ignore();
        }
    }
    //endregion

    //region Create Form
    public final void showCustomerDialog(DataCustomer customer) {
        //create custom view layout
        LayoutInflater inflater = getLayoutInflater();
        // The same form serves add and edit: a null customer leaves both fields empty, a non-null
        // one fills them with the trimmed name and number.
        View contentView = inflater.inflate(R.layout.dialog_customer_view, null);
        EditText textName = (EditText) contentView.findViewById(R.id.textName);
        EditText textNomor = (EditText) contentView.findViewById(R.id.textNomor);
        if (customer != null) {
            textName.setText(customer.getCustomer_name().trim());
            textNomor.setText(customer.getNomor_info().trim());
        }

        //create dialog view
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.customer_title_activity);
        builder.setIcon(R.drawable.ic_cloud_upload);
        builder.setView(contentView);
        // Not cancelable, so the form closes only through the buttons or a successful submit.
        builder.setCancelable(false);

        //add positive dialog button
        builder.setPositiveButton(R.string.action_kirim, new DialogInterface.OnClickListener() {
            // Left empty because AlertDialog would otherwise dismiss on any click; the real
            // handler is attached after show so failed validation keeps the form open.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //handled by the click listener set after show
            }
        });

        //add negative dialog button
        builder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        //show dialog, if field validated success, dialog will close
        final AlertDialog dialog = builder.create();
        // getButton returns the button only after the dialog is shown, so show must come before
        // the listener is replaced.
        dialog.show();

        //handle positive button click
        Button positive_btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String name = textName.getText().toString().trim();
                // The trimmed name must not be empty; an error is shown on the field and focus
                // moves there.
                if (StringUtils.isEmpty(name)) {
                    textName.setError("Invalid Nama");
                    textName.requestFocus();
                } else {
                    String nomor = textNomor.getText().toString().trim();
                    // The trimmed number needs at least four characters, for example "123" is
                    // rejected and "1234" accepted.
                    if (StringUtils.isEmpty(nomor) || nomor.length() < 4) {
                        textNomor.setError("Invalid Nomor, Minimal 4");
                        textNomor.requestFocus();
                    } else {
                        // The dialog closes before the no-change check, so an unchanged edit
                        // closes the form with only a toast and no request.
                        dialog.dismiss();

                        // Stays 0 for a new customer; when editing it keeps the existing id so the
                        // save request refers to that customer.
                        int customerId = 0;
                        if (customer != null) {
                            customerId = customer.getCustomer_id();
                            // Both values are compared trimmed, so an edit that only adds
                            // surrounding spaces counts as unchanged.
                            if (name.equals(customer.getCustomer_name().trim()) && nomor.equals(customer.getNomor_info().trim())) {
                                UiMessages.showShortToast(getApplicationContext(), "Tidak ada perubahan data");
                                return;
                            }
                        }

                        // A new object is built instead of changing the listed customer, so
                        // customerList keeps its old values until the reload after a successful
                        // save.
                        DataCustomer newCustomer = new DataCustomer();
                        newCustomer.setCustomer_id(customerId);
                        newCustomer.setCustomer_name(name);
                        newCustomer.setNomor_info(nomor);
                        saveCustomer(newCustomer);
                    }
                }
            }
        });
    }
    //endregion

}

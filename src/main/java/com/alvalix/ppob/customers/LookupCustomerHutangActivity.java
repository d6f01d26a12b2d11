/*
 * Lets the signed-in user pick a customer from a server-loaded list, and add, edit or delete
 * customers, with each change sent to the server and followed by a reload. requestService fetches
 * the list. handleCustomerList stores it in customers, and populateList turns each entry into a
 * row whose id is its position in that list; itemActionListener later uses that id to look the
 * customer back up. Picking a row returns the customer to the caller as the "datacustomer" extra
 * and closes the screen. Save and delete go through dialogs, then dispatchSave or requestDelete,
 * whose success dialogs call reloadListData; each started request overwrites mSubscription.
 */
package com.alvalix.ppob.customers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.customer.request.CustomerDeleteRequest;
import app.customer.request.CustomerListRequest;
import app.customer.request.CustomerSaveRequest;
import app.ui.list.DeletableItem;
import app.ui.list.LabelDeleteAdapter;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.customers.model.DataCustomer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookupCustomerHutangActivity extends RecyclerViewAppSearchActivity<DeletableItem> {

    /**
     * Backing data for the rows. A row id is an index into this list, so the list and the rows
     * must change together: handleCustomerList replaces both, and reloadListData clears both.
     */
    public List<DataCustomer> customers = new ArrayList<>();

    /**
     * Collapses an open search first, then opens the dialog with null, which means a new customer
     * saved with id 0.
     */
    public View.OnClickListener fabClickListener = new View.OnClickListener(){
        public void onClick(View v) {
            if (isSearchViewShow()) {
                doSearchViewCollapse();
            }
            showCustomerDialog(null);
        }
    };

    /**
     * Handles the adapter's "ITEM", "EDIT" and "DELETE" actions; any other action string does
     * nothing. item.getId() is used as an index into customers, which matches only while customers
     * is the list populateList built the rows from.
     */
    public LabelDeleteAdapter.LabelDeleteListener itemActionListener = new LabelDeleteAdapter.LabelDeleteListener() {

        public void onAction(String action, DeletableItem item){
            if (item == null) return;
            DataCustomer dataCustomer = customers.get(item.getId());
            if (dataCustomer == null) return;

            // Reuses the launching intent as the result, so the caller gets back its own extras
            // plus the chosen customer.
            if (action.equals("ITEM")){
                Intent mIntent = getIntent();
                mIntent.putExtra("datacustomer", dataCustomer);
                setResult(RESULT_OK, mIntent);
                onExit(false);
            }
            else if (action.equals("EDIT")) {
                showCustomerDialog(dataCustomer);
            }
            else if (action.equals("DELETE")){
                showDeleteConfirm(dataCustomer);
            }
        }
    };

    /**
     * Starts the list with no data and an adapter wired to itemActionListener. The floating button
     * is optional in the layout; if it is missing or the lookup throws, the screen simply has no
     * add button.
     */
    public final void initializeView(int layoutId){
        super.initView(layoutId, new ArrayList<DeletableItem>(),
                new LabelDeleteAdapter(new ArrayList<DeletableItem>(), itemActionListener));

        try {
            FloatingActionButton fab = findViewById(R.id.fab);
            if (fab != null) {
                fab.setOnClickListener(fabClickListener);
            }
        }
        catch (Exception ex){}
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeView(R.layout.activity_lookup_customer_hutang);
    }

    /**
     * Fetches the list with the stored auth data, and the answer goes to handleCustomerList. If
     * building or starting the request throws, a network toast is shown and the base class
     * unsubscribes.
     */
    @Override
    public void requestService() {
        try {
            CustomerListRequest httpRequest = new CustomerListRequest(mDataAuth);
            httpRequest.withContext(this);
            httpRequest.withListener(
                    new IResponseMessageDataListener<List<DataCustomer>>() {

                        @Override
                        public void onFinish(ResponseMessageData<List<DataCustomer>> result) {
                            handleCustomerList(result);
                        }
                    });
            mSubscription = httpRequest.execute();
        } catch (Exception ex) {
            System.out.println("requestService Exception : " + ex.getMessage());
            UiMessages.showLongToast(getApplicationContext(),
                    "Jaringan Tidak Stabil, Coba lagi!" );
            super.doUnsubscribe();
        }
    }

    @Override
    public void reloadListData(){
        if (!isConnectionOK()) return;
        customers.clear();
        super.clearListData();
        super.loadListData();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    /**
     * Code "00" means success. "401", built from HTTP_UNAUTHORIZED, ends the session, and any
     * other code shows the server message. Unlike the save and delete handlers, "403" is not
     * treated as a lost session here. Rows are cleared before populating, so a repeated answer
     * does not duplicate them.
     */
    public final void handleCustomerList(ResponseMessageData<List<DataCustomer>> response) {
        if (response == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        if ("00".equals(response.getResponse_code())) {
            super.clearListData();
            customers = response.getResponse_data();
            populateList(customers);
        }
        else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code())) {
            super.doLogoutInvalidSession(this,response.getResponse_message());
        }
        else {
            super.showSnackbarInfo(response.getResponse_message());
        }
    }

    /**
     * Shows the customer as "name : number". The dialog cannot be dismissed by tapping outside it,
     * so only Yes or No closes it. Yes sends the id as a decimal string, e.g. id 42 becomes "42".
     */
    public final void showDeleteConfirm(final DataCustomer dataCustomer) {

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_customer_confirm_view, null);
        TextView txtMessage = (TextView) dialogView.findViewById(R.id.textMessage);
        txtMessage.setText(R.string.customer_remove_delete_item_dialog_message_submit);
        TextView txtContent = (TextView) dialogView.findViewById(R.id.textContent);
        txtContent.setText(dataCustomer.getCustomer_name() + " : " + dataCustomer.getNomor_info());

        AlertDialog.Builder builder = new AlertDialog.Builder(LookupCustomerHutangActivity.this);
        builder.setTitle(R.string.customer_remove_delete_item_dialog_title_submit);
        builder.setIcon(R.drawable.ic_help);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                requestDelete(Integer.toString(dataCustomer.getCustomer_id()));
            }
        });
        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Delete result: on "00", a success dialog whose button reloads the list; on "401" or "403",
     * the session is logged out; on anything else, the server message is shown as a toast.
     */
    public final void handleDeleteResponse(ResponseMessage response) {
        if (response == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        if ("00".equals(response.getResponse_code())) {
            UiMessages.showDialog(this,
                    getText(R.string.customer_title_activity),
                    getText(R.string.customer_delete_success),
                    R.drawable.ic_check_circle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            reloadListData();
                        }
                    });
        }
        else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code())||
                Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(response.getResponse_code())) {
            super.doLogoutInvalidSession(this,response.getResponse_message());
        }
        else {
            UiMessages.showLongToast(getApplicationContext(), response.getResponse_message());
        }
    }

    /**
     * Sends a single parameter, customer_id, and its result goes to handleDeleteResponse. If setup
     * throws, the same network toast is shown and the base class unsubscribes.
     */
    public final void requestDelete(String customerId) {
        try {
            Map<String, String> mpRequest = new HashMap<String, String>();
            mpRequest.put("customer_id", customerId);

            CustomerDeleteRequest request = new CustomerDeleteRequest(mDataAuth);
            request.withContext(this);
            request.withParams(mpRequest);
            request.withListener(
                    new IResponseMessageListener() {
                        public void onFinish(ResponseMessage response) {
                            handleDeleteResponse(response);
                        }
                    });
            mSubscription = request.execute();
        } catch (Exception ex) {
            UiMessages.showLongToast(getApplicationContext(),
                    "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Save result for both create and edit. It follows the same code rules as handleDeleteResponse
     * but shows the execute-success text.
     */
    public final void handleResponse(ResponseMessage response) {
        if (response == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        if ("00".equals(response.getResponse_code())) {
            UiMessages.showDialog(this,
                    getText(R.string.customer_title_activity),
                    getText(R.string.customer_execute_success),
                    R.drawable.ic_check_circle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            reloadListData();
                        }
                    });
        }
        else if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code()) ||
                Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(response.getResponse_code())) {
            super.doLogoutInvalidSession(this,response.getResponse_message());
        }
        else {
            UiMessages.showLongToast(getApplicationContext(), response.getResponse_message());
        }
    }

    /**
     * With null it opens empty fields for a new customer; otherwise it prefills the trimmed name
     * and number. The empty positive listener only makes the button appear, because its real
     * handler is attached after show().
     */
    public final void showCustomerDialog(final DataCustomer dataCustomer) {

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_customer_view, null);
        final EditText editName = (EditText) dialogView.findViewById(R.id.textName);
        final EditText editNomor = (EditText) dialogView.findViewById(R.id.textNomor);

        if (dataCustomer != null) {
            editName.setText(dataCustomer.getCustomer_name().trim());
            editNomor.setText(dataCustomer.getNomor_info().trim());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LookupCustomerHutangActivity.this);
        builder.setTitle(R.string.customer_title_activity);
        builder.setIcon(R.drawable.ic_cloud_upload);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.action_kirim, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show() so the dialog stays open when validation fails
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before checks. The name must be non-empty. The number
                // needs at least 4 characters, e.g. "123 " trims to "123" and fails. On failure
                // the field is marked and focused, and the dialog stays open.
                String iname = editName.getText().toString().trim();
                if(StringUtils.isEmpty(iname)) {
                    editName.setError("Invalid Nama");
                    editName.requestFocus();
                    return;
                }

                String customerPhone = editNomor.getText().toString().trim();
                if(StringUtils.isEmpty(customerPhone) || customerPhone.length() < 4) {
                    editNomor.setError("Invalid Nomor, Minimal 4");
                    editNomor.requestFocus();
                    return;
                }

                // Dismisses before the unchanged check, so the dialog closes even when nothing is
                // sent.
                dialog.dismiss();
                // A new customer is sent with id 0; an edit keeps the existing id. An edit whose
                // trimmed name and number both equal the stored trimmed values only shows a toast
                // and sends no request.
                int customerId = 0;
                if (dataCustomer != null) {
                    customerId = dataCustomer.getCustomer_id();
                    if (iname.equals(dataCustomer.getCustomer_name().trim()) &&
                            customerPhone.equals(dataCustomer.getNomor_info().trim())) {
                        UiMessages.showShortToast(getApplicationContext(),
                                "Tidak ada perubahan data");
                        return;
                    }
                }

                DataCustomer dataItem = new DataCustomer();
                dataItem.setCustomer_id(customerId);
                dataItem.setCustomer_name(iname);
                dataItem.setNomor_info(customerPhone);

                dispatchSave(dataItem);
            }
        });

    }

    /**
     * Sends the customer built in the dialog, and the answer goes to handleResponse. If setup
     * throws, a network toast is shown and the base class unsubscribes.
     */
    public final void dispatchSave(final DataCustomer dataCustomer) {

        try {
            CustomerSaveRequest httpRequest = new CustomerSaveRequest(mDataAuth);
            httpRequest.withContext(this);
            httpRequest.setCustomer(dataCustomer);
            httpRequest.withListener(
                    new IResponseMessageListener() {
                        public void onFinish(ResponseMessage response) {
                            handleResponse(response);
                        }
                    });

            mSubscription = httpRequest.execute();
        } catch (Exception ex) {
            UiMessages.showLongToast(getApplicationContext(),
                    "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Row i gets id i, matching customers.get(i) in itemActionListener. An empty list adds nothing
     * and skips the adapter update. Any exception while building rows shows a short toast, and
     * rows added before it stay.
     */
    public final void populateList(List<DataCustomer> list){
        try {
            if (!list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++){
                    DataCustomer item = list.get(i);
                    super.addItemListData(new DeletableItem(i,
                            item.getNomor_info(),
                            item.getCustomer_name(),
                            true, true));
                }
                super.updateChangeListData();
            }
        } catch (Exception ex) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * Case-insensitive substring match on both label and value. An empty keyword keeps every item,
     * since any string contains "". Filtered items keep their ids, so actions still find the right
     * customer.
     */
    @Override
    public List<DeletableItem> doFilterList(List<DeletableItem> arrList, String keyword) {
        keyword = keyword.toLowerCase();
        final List<DeletableItem> filteredModelList = new ArrayList<>();
        for (DeletableItem item : arrList) {
            final String lbl = item.getLabel().toLowerCase();
            final String vlu = item.getValue().toLowerCase();
            if (lbl.contains(keyword) || vlu.contains(keyword)) {
                filteredModelList.add(item);
            }
        }
        return filteredModelList;
    }

    /**
     * Row taps reach itemActionListener's "ITEM" action through the adapter, and this base-class
     * hook is left empty.
     */
    @Override
    public void itemListClick(DeletableItem item) {

    }

    @Override
    public void itemListLongClick(DeletableItem item) {

    }
}

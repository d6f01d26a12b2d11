/*
 * Shows a searchable list of bravolio records fetched with BravolioListService and lets the user
 * return one to the caller, rename or create one through a dialog, or open a detail screen to add
 * customers. requestService sends its reply to handleDataResponse, which replaces bravolioList;
 * populateList then builds one EditableItem per record, using the record's position as the item
 * id, and actionListener uses that id to find the record again. A save goes through submitBravolio
 * and handleMessageResult, and the list reloads once the success dialog is clicked. A RESULT_OK
 * from the detail screen can also trigger a reload or a session exit, and response codes 401 and
 * 403 log the user out.
 */
package com.alvalix.ppob.bravolio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.bravolio.network.BravolioListService;
import app.bravolio.network.BravolioSaveService;
import app.ui.list.LabelEditAdapter;
import app.ui.list.EditableItem;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.bravolio.model.DataBravolio;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LookupBravolioActivity extends RecyclerViewAppSearchActivity<EditableItem> {

    /**
     * Both are hidden by reloadListData and shown again only when populateList receives at least
     * one record.
     */
    public LinearLayout headerLayout, footerLayout;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * The records behind the rows: an EditableItem id is an index into this list, so it must match
     * what the adapter currently shows. handleDataResponse replaces the reference with the
     * service's list.
     */
    public List<DataBravolio> bravolioList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_lookup_bravolio);
        // Registration happens during creation because the AndroidX result API does not accept
        // registration once the activity has started.
        registerResultLauncher();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        // The screen closes after the base exit handling, for both a session exit and a normal
        // return.
        finish();
    }

    public final void registerResultLauncher() {
        try {
            activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent resultIntent = result.getData();
                            // Only RESULT_OK with a data intent is acted on. If both flags are
                            // set, the session flag wins and no reload happens.
                            if (resultCode == RESULT_OK && resultIntent != null) {
                                if (resultIntent.getBooleanExtra("session", false)) {
                                    onExit(true);
                                } else if (resultIntent.getBooleanExtra("doreload", false)) {
                                    if (isSearchViewShow()) {
                                        doSearchViewCollapse();
                                    }
                                    reloadListData();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public final void initLayout(int layoutResId) {
        // The adapter is given actionListener, so row taps and the edit and add actions arrive in
        // onAction. Both lists start empty until a response fills them.
        super.initView(layoutResId,
                new ArrayList<>(), new LabelEditAdapter(new ArrayList<>(), actionListener));

        try {
            FloatingActionButton fab = findViewById(R.id.fab);
            // The layout may have no fab, so the listener is only attached when the view exists.
            if (fab != null) {
                fab.setOnClickListener(fabClickListener);
            }
        } catch (Exception e) {

        }

        headerLayout = findViewById(R.id.layout_header);
        footerLayout = findViewById(R.id.layout_footer);
    }

    public final View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSearchViewShow()) {
                doSearchViewCollapse();
            }
            // A null record opens an empty dialog, and saving it sends empty code, phone and
            // email, which creates a new entry.
            showBravolioDialog(null);
        }
    };

    private static final List<String> actionLabel = Arrays.asList(
            "Rubah nama bravolio",
            "Tambah pelanggan");

    public LabelEditAdapter.LabelEditListener actionListener = new LabelEditAdapter.LabelEditListener() {
        @Override
        public void onAction(String action, EditableItem dataItem) {
            if (dataItem != null) {
                // The item id is the index set in populateList; for example, the third row has id
                // 2 and maps to bravolioList.get(2).
                DataBravolio dataBravolio = bravolioList.get(dataItem.getId());
                if (action.equals("ITEM")) {
                    // getInfo carries the customer count as text, the same value shown after
                    // "Pelanggan : ". The count "0" only shows a toast, and text that is not a
                    // number makes parseInt throw.
                    if (Integer.parseInt(dataBravolio.getInfo()) == 0) {
                        UiMessages.showShortToast(getApplicationContext(),
                                "Data pelanggan belum ada, Klick [+] untuk tambah pelanggan!");
                    } else {
                        // The launching intent is reused, with the chosen record added under
                        // "datakolektor", so the caller receives its own extras back along with
                        // the selection.
                        Intent intent = getIntent();
                        intent.putExtra("datakolektor", dataBravolio);
                        setResult(RESULT_OK, intent);
                        onExit(false);
                    }
                } else if (action.equals("EDIT")) {
                    showBravolioDialog(dataBravolio); //EDIT NAMA
                } else if (action.equals("ADD")) {
                    startDetailActivity(dataBravolio); //TAMBAH PELANGGAN
                }
            }
        }
    };

    /**
     * Code "00" shows a success dialog whose button reloads the list. Code "401" or "403" logs out
     * through the base class, and any other code shows the server's message as a toast.
     */
    public final void handleMessageResult(ResponseMessage responseMessage) {
        if (responseMessage == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        String responseCode = responseMessage.getResponse_code();
        if ("00".equals(responseCode)) {
            UiMessages.showDialog(LookupBravolioActivity.this,
                    getText(R.string.bravolio_dialog_title),
                    getText(R.string.bravolio_execute_success),
                    R.drawable.ic_check_circle,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int whichButton) {
                            reloadListData();
                        }
                    });
        } else {
            // The codes arrive as strings, so the HTTP constants are turned into text:
            // Integer.toString(403) gives "403".
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode) ||
                    Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseCode)) {
                super.doLogoutInvalidSession(LookupBravolioActivity.this, responseMessage.getResponse_message());
            } else {
                UiMessages.showLongToast(getApplicationContext(), responseMessage.getResponse_message());
            }
        }
    }

    /**
     * On "00" the adapter is cleared before the new list is built. If the response list is empty,
     * nothing is added and the header and footer stay hidden. A null list makes populateList fail,
     * and the user sees "Prepare data error".
     */
    public final void handleDataResponse(ResponseMessageData<List<DataBravolio>> responseData) {
        if (responseData == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        String responseCode = responseData.getResponse_code();
        if ("00".equals(responseCode)) {
            super.clearListData();
            bravolioList = responseData.getResponse_data();
            populateList(bravolioList);
        } else {
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode) ||
                    Integer.toString(HttpURLConnection.HTTP_FORBIDDEN).equals(responseCode)) {
                super.doLogoutInvalidSession(LookupBravolioActivity.this, responseData.getResponse_message());
            } else {
                super.showSnackbarInfo(responseData.getResponse_message());
            }
        }
    }

    public final void startDetailActivity(DataBravolio dataItem) {
        try {
            // This is an action-string intent limited to this app's package. It carries the auth
            // data and the chosen record, and its result comes back through the callback
            // registered in registerResultLauncher.
            Intent detailActivity = new Intent("com.alvalix.ppob.bravolio.BravolioDetailActivity");
            detailActivity.setPackage("com.alvalix.ppob");
            detailActivity.putExtra("dataauth", mDataAuth);
            detailActivity.putExtra("datakolektor", dataItem);
            // If launching throws, for example because the launcher was never set, the exception
            // is swallowed and nothing opens.
            activityResultLauncher.launch(detailActivity);
        } catch (Exception e) {
        }
    }

    public final void showBravolioDialog(DataBravolio dataItem) {
        View inpView = getLayoutInflater().inflate(R.layout.dialog_bravolio_view, null);

        final EditText editName = (EditText) inpView.findViewById(R.id.textName);

        if (dataItem != null) {
            editName.setText(dataItem.getBravolio_name().trim());
        }

        // set layout to alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.bravolio_dialog_title);
        builder.setIcon(R.drawable.ic_cloud_upload);
        builder.setView(inpView);

        // The dialog cannot be dismissed by the back key or an outside tap, so it closes only
        // through its buttons or the positive button's own checks.
        builder.setCancelable(false);

        // set OK button
        builder.setPositiveButton(R.string.action_kirim, new DialogInterface.OnClickListener() {
            // The builder listener is left empty. The real handler is attached after show(),
            // because getButton returns null before the dialog is shown, and a builder listener
            // would close the dialog even on invalid input.
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
            }
        });

        // set Cancel button
        builder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
            }
        });

        // create alert dialog
        final AlertDialog alertDialog = builder.create();

        // show it
        alertDialog.show();

        // set listener to button
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Replacing the button's View listener keeps the dialog open until this code calls
        // dismiss.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = editName.getText().toString().trim();
                // The name is checked after trimming, so a name made only of spaces is rejected
                // and the dialog stays open with an error on the field.
                if (StringUtils.isEmpty(newName)) {
                    editName.setError("Invalid Nama");
                    editName.requestFocus();
                    return;
                }

                // The dialog closes before the no-change check, so an unchanged name closes it
                // with a toast and sends no request.
                alertDialog.dismiss();

                String oldKode = "";
                String oldPhone = "";
                String oldEmail = "";

                // When editing, the existing code, phone and email are carried over. Names are
                // compared after trimming both, so " Abc " against "Abc" counts as unchanged.
                if (dataItem != null) {
                    oldKode = dataItem.getBravolio_code();
                    oldPhone = dataItem.getPhone();
                    oldEmail = dataItem.getEmail();

                    String oldName = dataItem.getBravolio_name().trim();
                    if (newName.equals(oldName)) {
                        UiMessages.showShortToast(getApplicationContext(), "Tidak ada perubahan data");
                        return;
                    }
                }

                // A new object is sent instead of changing the record in bravolioList, so the
                // shown list changes only after the reload.
                DataBravolio dataBravolio = new DataBravolio();
                dataBravolio.setBravolio_code(oldKode);
                dataBravolio.setBravolio_name(newName);
                dataBravolio.setPhone(oldPhone);
                dataBravolio.setEmail(oldEmail);

                //submit data
                submitBravolio(dataBravolio);
            }
        });
    }

    /**
     * The service is configured with context, data and listener before execute, and the returned
     * subscription is kept in mSubscription. If setup or execute throws, a network toast is shown
     * and the base class unsubscribes.
     */
    public final void submitBravolio(DataBravolio updateData) {
        try {
            BravolioSaveService bravolioSaveService = new BravolioSaveService(mDataAuth);
            bravolioSaveService.withContext(this);
            bravolioSaveService.withBravolio(updateData);
            bravolioSaveService.withListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage result) {
                    handleMessageResult(result);
                }
            });
            mSubscription = bravolioSaveService.execute();
        } catch (Exception e) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Same pattern as submitBravolio, but the reply is a record list and goes to
     * handleDataResponse.
     */
    @Override
    public void requestService() {
        try {
            BravolioListService bravolioListService = new BravolioListService(mDataAuth);
            bravolioListService.withContext(this);
            bravolioListService.withListener(new IResponseMessageDataListener<List<DataBravolio>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataBravolio>> result) {
                    handleDataResponse(result);
                }
            });
            mSubscription = bravolioListService.execute();
        } catch (Exception e) {
            System.out.println("requestService Exception : " + e.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Each record becomes one row with id equal to its index. For code "K01" and info "3", the
     * description is "Kode : K01 | Pelanggan : 3" and the value is the name. An empty list adds
     * nothing and keeps the header and footer hidden.
     */
    public final void populateList(List<DataBravolio> dataList) {
        try {
            if (!dataList.isEmpty()) {
                List<EditableItem> listItem = new ArrayList<EditableItem>();
                int index = 0;
                int max_index = dataList.size();
                while (index < max_index) {
                    DataBravolio dataBravolio = dataList.get(index);
                    String descText = "Kode : " +
                            dataBravolio.getBravolio_code() +
                            " | Pelanggan : " +
                            dataBravolio.getInfo();

                    listItem.add(new EditableItem(index,
                            descText,
                            dataBravolio.getBravolio_name(),
                            true,
                            true));
                    index++;
                }

                IntentHelper.setVisibility(View.VISIBLE, headerLayout, footerLayout);
                // The header and footer become visible before the adapter gets the full new list.
                super.updateChangeAllListData(listItem);
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * With no connection the method returns at once, so the current rows and bravolioList stay as
     * they are.
     */
    @Override
    public void reloadListData() {
        if (!super.isConnectionOK()) return;

        if (isSearchViewShow()) {
            doSearchViewCollapse();
        }

        // The records are cleared together with the adapter, so no stale row id can point into an
        // old list while loading.
        bravolioList.clear();
        IntentHelper.setVisibility(View.GONE, headerLayout, footerLayout);
        super.clearListData();
        super.loadListData();
    }

    /**
     * Row taps and long taps arrive through actionListener instead, so both hooks do nothing here.
     */
    @Override
    public void itemListClick(EditableItem dataItem) {

    }

    @Override
    public void itemListLongClick(EditableItem dataItem) {

    }

    /**
     * Matching is a case-insensitive substring test on both label and value, so "k01" finds "K01".
     * An empty search keeps every item, because contains("") is true.
     */
    @Override
    public List<EditableItem> doFilterList(List<EditableItem> dataList, String search) {
        search = search.toLowerCase();

        List<EditableItem> filteredModelList = new ArrayList<>();
        for (EditableItem model : dataList) {
            String label = model.getLabel().toLowerCase();
            String value = model.getValue().toLowerCase();

            if (label.contains(search) || value.contains(search)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}

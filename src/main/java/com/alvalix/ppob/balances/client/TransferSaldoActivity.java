/*
 * Shows the balance transfers of one chosen day and lets the user send a new transfer to another
 * client code. The list path runs from the base class's onAttachedToWindow or the date picker
 * through reloadListData, loadListData and requestService, then to handleMutasiResponse and
 * populateMutasiList; the text of labelDate is the only source of the request date. A new transfer
 * goes from the floating button through showTransferDialog and submitTransfer to
 * handleTransferResponse, whose success dialog sets the date back to calendar's day and reloads.
 * Row ids are positions in mutasiList, which itemListClick uses to open the detail screen.
 */
package com.alvalix.ppob.balances.client;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.saldo.service.SaldoMutasiService;
import app.saldo.service.SaldoUrlPostService;
import app.ui.list.ReportAdapter;
import app.ui.list.ReportItem;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientMutasiDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.IResponseMessageListener;
import com.alvalix.ppob.common.web.ResponseMessage;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// transfer saldo ke agen lain: daftar transfer per tanggal dan transfer baru
public class TransferSaldoActivity extends RecyclerViewAppSearchActivity<ReportItem> {

    /**
     * Both URLs are relative names handed to the services through withUrl; the list and the
     * transfer each use their own.
     */
    public static final String URL_LIST_MUTASI = "list_saldo_mutasi_droid.json";
    public static final String URL_DO_MUTASI = "do_saldo_mutasi_droid.json";

    /**
     * Holds the moment the activity was created and is only read in this class. Both the first
     * label date and the reset after a successful transfer therefore go back to that day.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    public SimpleDateFormat dateFormat;
    public TextView labelDate;
    public RecyclerView recyclerView;
    public LinearLayout boxInfoLayout;
    public DatePickerDialog datePickerDialog;
    /**
     * Replaced by the response's list on each successful load. Row ids built in populateMutasiList
     * are indexes into this list, so it must stay in step with the rows shown.
     */
    public List<DataSaldoClientMutasiDroid> mutasiList = new ArrayList<>();

    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            // A fresh Calendar keeps the current time of day with the picked date. Only the date
            // part is formatted, and the month is already zero-based, as Calendar.set expects.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            labelDate.setText(dateFormat.format(cal.getTime()));
            // The label is set before the reload because requestService reads the date from the
            // label text.
            TransferSaldoActivity.this.reloadListData();
        }
    };

    public final View.OnTouchListener dateTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // Only the finger-up event opens the picker. Returning true for every event consumes
            // the touch, so the label never handles it any other way.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (!isSearchViewShow()) {
                    datePickerDialog.show();
                }
            }
            return true;
        }
    };

    public final View.OnClickListener fabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An open search view is collapsed first, so the dialog is not shown over a filtered
            // list.
            if (isSearchViewShow()) {
                TransferSaldoActivity.this.doSearchViewCollapse();
            }

            TransferSaldoActivity.this.showTransferDialog();
        }
    };

    public final void initLayout(int layoutId) {
        // This list becomes the base class's mItems, which addItemListData fills. The adapter
        // starts with its own empty list until updateChangeListData hands it mItems.
        List<ReportItem> items = new ArrayList<ReportItem>();

        // initView calls setContentView, so every findViewById below must come after it.
        super.initView(layoutId, items, new ReportAdapter(new ArrayList<ReportItem>()));

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);

        labelDate = findViewById(R.id.labeldate);
        if (labelDate != null) {
            labelDate.setText(dateFormat.format(calendar.getTime()));
            labelDate.setOnTouchListener(dateTouchListener);
        }

        // The picker opens on calendar's day, the same day the label starts with.
        datePickerDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null) fab.setOnClickListener(fabClickListener);

        // The screen starts with the info box shown and the list hidden; populateMutasiList swaps
        // them once rows arrive.
        boxInfoLayout = findViewById(R.id.layout_boxinfo);
        if (boxInfoLayout != null)
            boxInfoLayout.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recycler_view);

        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts later, when the base class's onAttachedToWindow calls reloadListData
        // after the window is attached.
        initLayout(R.layout.activity_transfer_saldo);
    }

    @Override
    public void reloadListData() {
        // No request is made when the base class's isConnectionOK reports false.
        if (!super.isConnectionOK()) return;
        // An empty date label stops the reload, since the request would have no date.
        if (StringUtils.isEmpty(labelDate.getText().toString())) return;

        // Both the local data and the shown rows are cleared before the request, so a failed load
        // leaves an empty list rather than the previous day's rows.
        mutasiList.clear();
        super.clearListData();
        super.loadListData();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public void requestService() {
        // The "dd-MM-yyyy" label becomes "ddMMyyyy", and the same value fills date_from and
        // date_to, so the range is that single day.
        String requestDate = StringUtils.toServerDate(labelDate.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("date_from", requestDate);
        params.put("date_to", requestDate);

        // Any exception while building or starting the request shows a network toast and calls the
        // base class's doUnsubscribe instead of crashing.
        try {
            final SaldoMutasiService service = new SaldoMutasiService(mDataAuth);
            service.withContext(this);
            service.withUrl(URL_LIST_MUTASI);
            service.withParams(params);
            service.withListener(new IResponseMessageDataListener<List<DataSaldoClientMutasiDroid>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataSaldoClientMutasiDroid>> responseData) {
                    handleMutasiResponse(responseData);
                }
            });
            mSubscription = service.execute();
        } catch (Exception ex) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Only the code "00" counts as success. The code "401" sends the user through the base class's
     * session logout with the server message, and any other code shows that message in a snackbar.
     */
    public final void handleMutasiResponse(ResponseMessageData<List<DataSaldoClientMutasiDroid>> responseData) {
        if (responseData == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        boolean isOK = "00".equals(responseData.getResponse_code());
        if (!isOK) {
            boolean expired = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(responseData.getResponse_code());

            String message = responseData.getResponse_message();
            if (expired) {
                super.doLogoutInvalidSession(TransferSaldoActivity.this, message);
            } else {
                super.showSnackbarInfo(message);
            }
            return;
        }

        // The shown rows are cleared before the field is replaced, so the rows never mix two
        // responses.
        super.clearListData();
        // If response_data is null, isEmpty in populateMutasiList throws, and that method's catch
        // turns it into the "Prepare data error" toast.
        mutasiList = responseData.getResponse_data();
        populateMutasiList(mutasiList);
    }

    /**
     * The parameter shadows the field of the same name; callers here pass that field.
     */
    public final void populateMutasiList(List<DataSaldoClientMutasiDroid> mutasiList) {
        try {
            if (!mutasiList.isEmpty()) {

                DataSaldoClientMutasiDroid data;
                int size = mutasiList.size();

                for (int i = 0; i < size; i++) {

                    data = mutasiList.get(i);

                    // dikirim ke penerima atau diterima dari pengirim
                    String amount = (data.getIs_sender() ? "(-) Rp " : "(+) Rp ") + data.getAmount_mutasi();
                    // The is_sender flag picks the side. For a sent transfer of "50.000" the
                    // amount text is "(-) Rp 50.000" with "KE" and the receiver's code and name;
                    // for a received one it is "(+) Rp" with "DARI" and the sender's code and
                    // name.
                    String client = data.getIs_sender()
                            ? "KE " + data.getClient_code_receiver() + " " + data.getClient_name_receiver()
                            : "DARI " + data.getClient_code_sender() + " " + data.getClient_name_sender();
                    // The id is the index i, which itemListClick later uses to look up the row's
                    // data in mutasiList.
                    super.addItemListData(new ReportItem(i, amount, data.getApproval_view(), client, true));
                }

                // Rows are only added to mItems in the loop, so this single call hands them to the
                // adapter.
                super.updateChangeListData();

                if (boxInfoLayout.getVisibility() != View.GONE) {
                    boxInfoLayout.setVisibility(View.GONE);
                }

                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty result hides the list and shows the info box again.
                if (recyclerView.getVisibility() != View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                }

                if (boxInfoLayout.getVisibility() != View.VISIBLE) {
                    boxInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    public final void showTransferDialog() {

        // The dialog view is inflated with no parent, because the AlertDialog builder attaches it
        // through setView.
        final View dialogTransferView = getLayoutInflater().inflate(R.layout.dialog_transfer_saldo_request_view, null);

        final EditText textClientCode = dialogTransferView.findViewById(R.id.textClientCode);
        final EditText textNominal = dialogTransferView.findViewById(R.id.textNominal);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.transfer_saldo_dialog_title_submit);
        dialogBuilder.setIcon(R.drawable.ic_account_balance);
        dialogBuilder.setView(dialogTransferView);
        // The dialog cannot be dismissed by the back key or an outside tap; it closes only through
        // its buttons.
        dialogBuilder.setCancelable(false);

        // The real handler is set on the button after show() so the dialog stays open on invalid input
        dialogBuilder.setPositiveButton(R.string.action_kirim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        dialogBuilder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // getButton returns the button only after show(), so this listener is attached after the
        // dialog is visible.
        Button btnKirim = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clientCode = textClientCode.getText().toString();
                // Blank input marks the field with an error, focuses it, and returns while the
                // dialog stays open.
                if (StringUtils.isEmpty(clientCode)) {
                    textClientCode.setError("Invalid Kode HP");
                    textClientCode.requestFocus();
                    return;
                }

                String amount = textNominal.getText().toString();
                if (StringUtils.isEmpty(amount)) {
                    textNominal.setError("Invalid Nominal");
                    textNominal.requestFocus();
                    return;
                }

                // The dialog closes only after both fields pass. The amount is sent exactly as
                // typed, without toPlainNumber.
                dialog.dismiss();
                submitTransfer(clientCode, amount);
            }
        });
    }

    public final void submitTransfer(String clientCode, String amount) {

        try {
            // The receiver's code and the amount are the only form fields; the session data goes
            // to the service through mDataAuth.
            Map<String, String> params = new HashMap<>();
            params.put("client_code_receiver", clientCode);
            params.put("amount", amount);

            final SaldoUrlPostService service = new SaldoUrlPostService(mDataAuth);
            service.withContext(this);
            service.withUrl(URL_DO_MUTASI);
            service.withParams(params);
            service.withListener(new IResponseMessageListener() {
                @Override
                public void onFinish(ResponseMessage responseData) {
                    handleTransferResponse(responseData);
                }
            });
            // mSubscription now holds this request's result, which replaces any stored list
            // request.
            mSubscription = service.execute();
        } catch (Exception ex) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    public final void handleTransferResponse(ResponseMessage responseData) {
        if (responseData == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        boolean isOK = "00".equals(responseData.getResponse_code());
        if (!isOK) {
            // Unlike the list handler, this one treats both "401" and "403" as an expired session,
            // and it shows other errors as a long toast rather than a snackbar.
            boolean expired = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(responseData.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN)
                    .equals(responseData.getResponse_code());

            String message = responseData.getResponse_message();
            if (expired) {
                super.doLogoutInvalidSession(TransferSaldoActivity.this, message);
            } else {
                UiMessages.showLongToast(getApplicationContext(), message);
            }
            return;
        }

        // The success dialog shows the server's message. Only its button resets the date and
        // reloads, so the new transfer appears if it falls on calendar's day.
        UiMessages.showDialog(this, getString(R.string.transfer_saldo_dialog_title_execute),
                responseData.getResponse_message(), R.drawable.ic_check_circle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The picker is moved as well as the label, so the next time it opens it
                        // starts on the same day the label shows.
                        labelDate.setText(dateFormat.format(calendar.getTime()));
                        datePickerDialog.updateDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                        TransferSaldoActivity.this.reloadListData();
                    }
                });
    }

    @Override
    public void itemListClick(ReportItem listItem) {
        if (listItem != null) {

            // Search filtering keeps the same ReportItem objects, so an id still points at the
            // right entry after filtering. An id outside the list throws, and the base class's
            // click handler turns that into a "Failed" toast.
            DataSaldoClientMutasiDroid data = mutasiList.get(listItem.getId());
            if (data != null) {
                if (isSearchViewShow()) {
                    TransferSaldoActivity.this.doSearchViewCollapse();
                }

                Intent intent = new Intent("com.alvalix.ppob.balances.client.TransferSaldoInfoActivity");
                // setPackage limits the action to this app's package, and "datainfo" is the extra
                // key that RecyclerViewAppInfoActivity reads.
                intent.setPackage("com.alvalix.ppob");
                intent.putExtra("datainfo", data);
                startActivity(intent);
            }
        }
    }

    @Override
    public List<ReportItem> doFilterList(List<ReportItem> currentList, String query) {
        // Matching is case-insensitive through lower-casing both sides. An empty query keeps every
        // item, because contains("") is true.
        query = query.toLowerCase();

        List<ReportItem> filteredModelList = new ArrayList<ReportItem>();
        for (ReportItem item : currentList) {
            final String amount = item.getLabel().toLowerCase();
            final String client = item.getValue().toLowerCase();

            if (amount.contains(query) || client.contains(query)) {
                filteredModelList.add(item);
            }
        }
        return filteredModelList;
    }
}

/*
 * Shows a client's deposit-ticket orders for one chosen day, lets the client request a new ticket
 * from a bank list, and shares a confirmation message for the newest order awaiting verification.
 * Picking a date writes it into labelDate, and reloadListData then leads to requestService, which
 * hands the reply to handleOrderResponse; that method fills the list through populateOrderList and
 * the share text through updateConfirmationText. The FAB starts a second chain: loadBanks,
 * handleBankResponse, showBankPicker, showDepositDialog, submitDeposit, handleDepositResponse, and
 * finally showResponseDialog, whose OK button resets the date and reloads. orderList, bankList,
 * selectedBank and the text of labelDate are shared across these steps, and initLayout must run
 * before any listener fires because it assigns the views they use.
 */
package com.alvalix.ppob.balances.client;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ReportAdapter;
import app.ui.list.ReportItem;
import app.banks.remote.BankListService;
import app.saldo.service.SaldoOrderListService;
import app.saldo.service.SaldoOrderSubmitService;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientOrderDroid;
import com.alvalix.ppob.banks.model.DataBank;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.enums.ApprovalTypeEnum;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TiketDepositActivity extends RecyclerViewAppSearchActivity<ReportItem> {

    /**
     * Only read in the shown code, never moved by the picker, so it keeps the day the activity was
     * created; it seeds the first label, the picker's default, the ticket date in the response
     * dialog and the reset after a submit.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    /**
     * Assigned in initLayout; the dd-MM-yyyy text it writes into labelDate is what requestService
     * hands to StringUtils.toServerDate, so both must agree on the pattern.
     */
    public SimpleDateFormat dateFormat;
    public TextView labelDate;
    /**
     * Null when the starting intent has no "dataclient" extra; updateConfirmationText and
     * showDepositDialog dereference it.
     */
    public ClientDroid client;
    public RecyclerView recyclerView;
    public LinearLayout boxInfoLayout;
    public DatePickerDialog datePickerDialog;
    public TextView confirmationText;
    public ImageView iconWa;
    public ImageView iconTg;
    public TextView labelHelpCs;
    /**
     * Set by a tap in the bank picker and read again by showDepositDialog, submitDeposit and
     * handleDepositResponse, so it must stay unchanged for the whole submit round trip.
     */
    public DataBank selectedBank;
    /**
     * Replaced wholesale by each successful order reply; the id of every ReportItem built in
     * populateOrderList is its index here, which itemListClick relies on.
     */
    public List<DataSaldoClientOrderDroid> orderList = new ArrayList<>();
    /**
     * Acts as a cache: once a non-empty list is stored, loadBanks reuses it without another
     * request.
     */
    public List<DataBank> bankList = new ArrayList<>();

    /**
     * The month arrives zero-based, as Calendar.set expects; only the label is updated, and its
     * text becomes the date that the reload queries.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            labelDate.setText(dateFormat.format(cal.getTime()));
            TiketDepositActivity.this.reloadListData();
        }
    };

    /**
     * Returning true consumes every touch, so the label's own click handling never runs; the
     * picker opens only on ACTION_UP, so one tap opens it once, and not at all while the search
     * view is open.
     */
    public final View.OnTouchListener dateTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                if (!isSearchViewShow()) {
                    datePickerDialog.show();
                }
            }
            return true;
        }
    };

    /**
     * Collapses any open search first so the bank dialog is not shown over it, then starts the
     * new-ticket flow.
     */
    public final View.OnClickListener fabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isSearchViewShow()) {
                TiketDepositActivity.this.doSearchViewCollapse();
            }

            TiketDepositActivity.this.loadBanks();
        }
    };

    /**
     * Same pattern as the two listeners below: collapse search, build the text, and stop on an
     * empty result, because buildConfirmationText has already shown the reason; any exception from
     * the helper is swallowed and the screen is left as it was.
     */
    public final View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isSearchViewShow()) {
                TiketDepositActivity.this.doSearchViewCollapse();
            }
            try {
                String messageText = buildConfirmationText();
                if (StringUtils.isEmpty(messageText)) return;

                // The helper gets a prompt label and a one-element array holding the full message.
                IntentHelper.copyToClipboard(TiketDepositActivity.this, "Copy text konfirmasi ?", new String[]{messageText});
            } catch (Exception e) { /* ignore */ }
        }
    };

    public final View.OnClickListener whatsappClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isSearchViewShow()) {
                TiketDepositActivity.this.doSearchViewCollapse();
            }
            try {
                String messageText = buildConfirmationText();
                if (StringUtils.isEmpty(messageText)) return;

                // Passes the fixed target and the built message to the chat helper.
                IntentHelper.sendWhatsappMessage(TiketDepositActivity.this, "080000000000", messageText);
            } catch (Exception e) { /* ignore */ }
        }
    };

    public final View.OnClickListener telegramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isSearchViewShow()) {
                TiketDepositActivity.this.doSearchViewCollapse();
            }
            try {
                String messageText = buildConfirmationText();
                if (StringUtils.isEmpty(messageText)) return;

                // Passes the fixed target and the built message to the sharing helper.
                IntentHelper.shareToTelegram(TiketDepositActivity.this, "EXAMPLE_CS", messageText);
            } catch (Exception e) { /* ignore */ }
        }
    };

    public final View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openContact();
        }
    };

    /**
     * Uses an implicit intent by action name, limited by setPackage to the app's own package; if
     * nothing there matches, startActivity throws ActivityNotFoundException.
     */
    public final void openContact() {
        Intent activityIntent = new Intent("com.alvalix.ppob.contacts.ContactActivity");
        activityIntent.setPackage("com.alvalix.ppob");
        startActivity(activityIntent);
    }

    /**
     * Views looked up without a null check (confirmation text, both icons, help label) are
     * required in the layout; labelDate, the FAB and the two containers are optional.
     */
    public final void initLayout(int layoutId) {
        List<ReportItem> items = new ArrayList<ReportItem>();

        // The base class takes the item list and the adapter that display and filter ReportItems.
        super.initView(layoutId, items, new ReportAdapter(new ArrayList<ReportItem>()));

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);

        labelDate = findViewById(R.id.labeldate);
        if (labelDate != null) {
            // The first query date is therefore the calendar's date, which is the day the activity
            // was created.
            labelDate.setText(dateFormat.format(calendar.getTime()));
            labelDate.setOnTouchListener(dateTouchListener);
        }

        // Seeded from the same calendar, so the picker opens on the label's initial day until
        // showResponseDialog calls updateDate.
        datePickerDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null) fab.setOnClickListener(fabClickListener);

        boxInfoLayout = findViewById(R.id.layout_boxinfo);
        // Starting state: info box visible, list hidden, until populateOrderList finds at least
        // one order.
        if (boxInfoLayout != null)
            boxInfoLayout.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recycler_view);

        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);

        confirmationText = findViewById(R.id.textKonfirmasi);
        confirmationText.setOnClickListener(confirmClickListener);

        iconWa = findViewById(R.id.iconWA);
        iconWa.setOnClickListener(whatsappClickListener);

        iconTg = findViewById(R.id.iconTG);
        iconTg.setOnClickListener(telegramClickListener);

        labelHelpCs = findViewById(R.id.labelHelpCS);
        labelHelpCs.setOnClickListener(helpClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read before initLayout so client is set before any handler can run.
            client = (ClientDroid) extras.getSerializable("dataclient");
        }
        initLayout(R.layout.activity_tiket_deposit);
    }

    @Override
    public void reloadListData() {
        // Stops when there is no connection or no date in the label, leaving the current list
        // untouched.
        if (!super.isConnectionOK()) return;
        if (StringUtils.isEmpty(labelDate.getText().toString())) return;

        // Clearing orderList before the base class reloads keeps taps from reaching orders of the
        // previous day.
        orderList.clear();
        super.clearListData();
        super.loadListData();
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        // Closes this screen after the base class handles the exit.
        finish();
    }

    @Override
    public void requestService() {
        // Both bounds carry the same converted value, so the request covers exactly the one day
        // shown in the label.
        String requestDate = StringUtils.toServerDate(labelDate.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("date_from", requestDate);
        params.put("date_to", requestDate);

        try {
            final SaldoOrderListService service = new SaldoOrderListService(mDataAuth);
            service.withContext(this);
            service.withParams(params);
            service.withListener(new IResponseMessageDataListener<List<DataSaldoClientOrderDroid>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataSaldoClientOrderDroid>> responseData) {
                    handleOrderResponse(responseData);
                }
            });
            // Kept in the base class's mSubscription so doUnsubscribe in the error paths can
            // release it.
            mSubscription = service.execute();
        } catch (Exception ex) {
            handleRequestException(ex);
        }
    }

    /**
     * Logs the failure, shows a retry toast and releases the subscription.
     */
    private void handleRequestException(Exception ex) {
        String errorMessage = ex.getMessage();
        System.out.println("requestService Exception : " + errorMessage);
        UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
        super.doUnsubscribe();
    }

    public final void handleOrderResponse(ResponseMessageData<List<DataSaldoClientOrderDroid>> responseData) {
        if (responseData == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        // Comparing with the literal first avoids a NullPointerException: a null code counts as
        // failure, is not treated as expired, and lands in the snackbar branch.
        boolean isOK = "00".equals(responseData.getResponse_code());
        if (!isOK) {
            // The server sends 401 as the string "401"; only that code forces a logout here, and
            // every other failure just shows the message.
            boolean expired = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(responseData.getResponse_code());

            String message = responseData.getResponse_message();
            if (expired) {
                super.doLogoutInvalidSession(TiketDepositActivity.this, message);
            } else {
                super.showSnackbarInfo(message);
            }
            return;
        }

        // Order matters: the list is filled before the confirmation text, and if the reply data is
        // null populateOrderList catches the error and shows its toast while
        // updateConfirmationText silently does nothing.
        super.clearListData();
        orderList = responseData.getResponse_data();
        populateOrderList(orderList);
        updateConfirmationText(orderList);
    }

    /**
     * When no order is awaiting verification, or the list is empty, the text view keeps whatever
     * it showed before; exceptions, for example from a null client, are swallowed.
     */
    public final void updateConfirmationText(List<DataSaldoClientOrderDroid> orderList) {
        try {
            if (!orderList.isEmpty()) {

                // Search from the newest order for one awaiting verification
                DataSaldoClientOrderDroid data = null;
                for (int i = orderList.size() - 1; i >= 0; i--) {
                    if (ApprovalTypeEnum.VERIFICATION.getName().equals(orderList.get(i).getApproval_view())) {
                        data = orderList.get(i);
                        break;
                    }
                }

                if (data != null) {
                    String clientCode = client.getClient_code();
                    String amountOrder = data.getAmount_order();
                    String bankName = data.getBank_name();

                    // Builds client code, amount and bank name joined by '#', e.g. client "C01",
                    // amount "50.000" and bank "BANK A" give "C01#50.000#BANK A".
                    confirmationText.setText(clientCode + "#" + amountOrder + "#"
                            + bankName);
                }
            }
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * Turns each order into a ReportItem and swaps the info box for the list; an empty list swaps
     * them back, and any failure, such as a null approval value, ends in the "Prepare data error"
     * toast.
     */
    public final void populateOrderList(List<DataSaldoClientOrderDroid> orderList) {
        try {
            if (!orderList.isEmpty()) {

                DataSaldoClientOrderDroid data;
                int size = orderList.size();

                for (int i = 0; i < size; i++) {

                    data = orderList.get(i);

                    // Rejected or canceled orders show a zero amount: an order of "100.000" shows
                    // as "Rp 0,-" when rejected but as "Rp 100.000" while awaiting verification.
                    String amount = "Rp" + " " + (
                            data.getApproval_view().equals(ApprovalTypeEnum.REJECTED.getName())
                                    || data.getApproval_view().equals(ApprovalTypeEnum.CANCELED.getName())
                                    ? "0,-" : data.getAmount_order());
                    // The id i is the position in orderList that itemListClick later uses as an
                    // index.
                    super.addItemListData(new ReportItem(i, amount, data.getApproval_view(), data.getBank_name(), true));
                }

                // Notifies the adapter once, after all items are added, rather than after each
                // one.
                super.updateChangeListData();

                if (boxInfoLayout.getVisibility() != View.GONE) {
                    boxInfoLayout.setVisibility(View.GONE);
                }

                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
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

    /**
     * Returns an empty string after a toast when there are no orders, which callers treat as
     * "stop"; otherwise it prefixes whatever the confirmation view currently shows.
     */
    public final String buildConfirmationText() {
        String messageText = "";

        if (orderList.isEmpty()) {
            UiMessages.showShortToast(getApplicationContext(),
                    "Silahkan ambil tiket dan transfer sesuai nominal tiket!");
            return messageText;
        }

        messageText = "Konfirmasi, Saya sudah transfer.\n"
                + confirmationText.getText().toString();

        return messageText;
    }

    /**
     * Names are listed in the same order as items, and a tap reads bankList at the tapped
     * position; this matches because both callers pass bankList itself.
     */
    public final void showBankPicker(List<DataBank> items) {

        if (items == null || items.isEmpty()) {
            UiMessages.showShortToast(this.getApplicationContext(), "Data bank is empty");
            return;
        }

        List<String> banks = new ArrayList<>();
        for (DataBank dt : items) {
            banks.add(dt.getBank_name());
        }

        // Inflated with a null parent because the dialog, not an existing view group, becomes its
        // container.
        final View dialogBankView = getLayoutInflater().inflate(R.layout.dialog_list_view, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(R.drawable.ic_playlist_check);
        dialogBuilder.setTitle(R.string.bank_promt_bank_name);

        dialogBuilder.setView(dialogBankView);
        dialogBuilder.setCancelable(true);

        // Created before the list listener so the click handler can dismiss this same dialog.
        final AlertDialog dialog = dialogBuilder.create();

        final ListView bankListView = dialogBankView.findViewById(R.id.list_view);
        final ArrayAdapter bankAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, banks);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                selectedBank = bankList.get(pos);
                dialog.dismiss();

                if (selectedBank != null) {
                    // Only banks whose active flag equals 1 open the deposit dialog; any other
                    // value shows the bank's own status message instead.
                    if (selectedBank.getActive() == 1) {
                        showDepositDialog();
                    } else {
                        UiMessages.showLongToast(getApplicationContext(), selectedBank.getStatus_message());
                    }
                }
            }
        });
        dialog.show();
    }

    public final void loadBanks() {

        // A previously fetched, non-empty list is shown at once with no network request.
        if (!bankList.isEmpty()) {
            showBankPicker(bankList);
            return;
        }

        try {
            final BankListService service = new BankListService(mDataAuth);
            service.withContext(this);
            service.setRequestListener(new IResponseMessageDataListener<List<DataBank>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataBank>> responseData) {
                    handleBankResponse(responseData);
                }
            });
            // The bank reply goes to handleBankResponse, which both caches the list and opens the
            // picker.
            mSubscription = service.execute();
        } catch (Exception ex) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Uses the same code scheme as handleOrderResponse: "00" succeeds, "401" logs out, and
     * anything else shows a snackbar.
     */
    public final void handleBankResponse(ResponseMessageData<List<DataBank>> responseData) {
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
                super.doLogoutInvalidSession(TiketDepositActivity.this, message);
            } else {
                super.showSnackbarInfo(message);
            }
            return;
        }

        bankList = responseData.getResponse_data();
        showBankPicker(bankList);
    }

    public final void showDepositDialog() {

        final View dialogDepositView = getLayoutInflater().inflate(R.layout.dialog_tiket_deposit_request_view, null);

        TextView textHeader = dialogDepositView.findViewById(R.id.textHeader);
        String defaultHeader = getString(R.string.tiket_deposit_label_max_deposit_awal);
        // Shows the client's maximum deposit formatted into the template string when one is set,
        // and the default header otherwise.
        textHeader.setText(
                !StringUtils.isEmpty(client.getDeposit_maximum())
                        ? String.format(getString(R.string.tiket_deposit_label_max_deposit),
                        client.getDeposit_maximum())
                        : defaultHeader);

        final EditText textNominal = dialogDepositView.findViewById(R.id.textNominal);

        final TextView textOutput = dialogDepositView.findViewById(R.id.textOutput);

        textNominal.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String defaultRupiah = getString(R.string.tiket_deposit_nominal_default);
                // Gives a live formatted preview of the typed amount; clearing the field brings
                // back the default text.
                String formattedNominal = s.length() > 0 ? StringUtils.formatAmount(s.toString(), true, true) : defaultRupiah;
                textOutput.setText(formattedNominal);
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(selectedBank.getBank_name());
        dialogBuilder.setIcon(R.drawable.ic_account_balance);
        dialogBuilder.setView(dialogDepositView);
        dialogBuilder.setCancelable(false);

        // The real handler is set on the button after show() so the dialog stays open on invalid input
        dialogBuilder.setPositiveButton(R.string.action_kirim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Cancel closes the dialog without submitting anything.
        dialogBuilder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // getButton returns the button only after show(), so this must follow it; a View listener
        // here replaces the dialog's automatic dismiss, so the dialog closes only through the
        // explicit dismiss below.
        Button btnKirim = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = textNominal.getText().toString();
                // An empty field shows an inline error and keeps the dialog open.
                if (StringUtils.isEmpty(amount)) {
                    textNominal.setError("Invalid Nominal");
                    textNominal.requestFocus();
                    return;
                }

                // The stripped value is only used for the minimum check; the entered text is submitted
                String plainAmount = StringUtils.toPlainNumber(amount);
                BigDecimal amountBig = new BigDecimal(plainAmount);

                BigDecimal minNominal = new BigDecimal("20000");

                // A plain value of 15000 compares below 20000, so the toast appears and the dialog
                // stays open; 25000 passes, the dialog closes and the text as typed is submitted.
                if (amountBig.compareTo(minNominal) < 0) {
                    UiMessages.showShortToast(TiketDepositActivity.this.getApplicationContext(),
                            "MINIMAL DEPOSIT " + StringUtils.formatAmount(minNominal, true, true));
                    return;
                }

                dialog.dismiss();
                submitDeposit(amount);
            }
        });
    }

    /**
     * Sends the chosen bank's code and the typed amount; the reply is handled by
     * handleDepositResponse.
     */
    public final void submitDeposit(String amount) {

        try {
            Map<String, String> params = new HashMap<>();
            params.put("bank_code", selectedBank.getBank_code());
            params.put("amount", amount);

            final SaldoOrderSubmitService service = new SaldoOrderSubmitService(mDataAuth);
            service.withContext(this);
            service.withParams(params);
            service.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> responseData) {
                    handleDepositResponse(responseData);
                }
            });
            mSubscription = service.execute();
        } catch (Exception ex) {
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    public final void handleDepositResponse(ResponseMessageData<String> responseData) {
        if (responseData == null) {
            UiMessages.showLongToast(getApplicationContext(), "Response is null");
            return;
        }

        boolean isOK = "00".equals(responseData.getResponse_code());
        if (!isOK) {
            // Unlike the order and bank replies, both "401" and "403" force a logout here, and
            // other failures use a toast instead of a snackbar.
            boolean expired = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(responseData.getResponse_code())
                    || Integer.toString(HttpURLConnection.HTTP_FORBIDDEN)
                    .equals(responseData.getResponse_code());

            String message = responseData.getResponse_message();
            if (expired) {
                super.doLogoutInvalidSession(TiketDepositActivity.this, message);
            } else {
                UiMessages.showLongToast(getApplicationContext(), message);
            }
            return;
        }

        // The reply data is the amount to transfer; the message lists bank name, "Rp <amount>,-"
        // and the account number with the account name.
        String message = selectedBank.getBank_name() + "\n" +
                "Rp " + responseData.getResponse_data() + ",-\n"
                + selectedBank.getRek_no() + " a/n " + selectedBank.getRek_name();

        showResponseDialog(message);
    }

    public final void showResponseDialog(String message) {
        final View dialogInfoView = getLayoutInflater().inflate(R.layout.dialog_tiket_deposit_response_view, null);

        TextView textContent = dialogInfoView.findViewById(R.id.textContent);
        textContent.setText(message);

        // The ticket date comes from calendar, the day the activity was created, not from the date
        // currently in the label.
        String contentBottom = "TGL TIKET " + dateFormat.format(calendar.getTime())
                + ", BATAS TRANSFER 1-HARI SAMPAI JAM 21:00 WIB. HARI SELANJUTNYA AMBIL TIKET BARU.";
        TextView textContentBottom = dialogInfoView.findViewById(R.id.textContentBottom);
        textContentBottom.setText(contentBottom);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.tiket_deposit_dialog_title_execute);
        dialogBuilder.setIcon(R.drawable.ic_check_circle);
        dialogBuilder.setView(dialogInfoView);
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK resets both the label and the picker to the calendar's day before reloading,
                // so the list then shows that day's orders, including the new ticket.
                labelDate.setText(dateFormat.format(calendar.getTime()));
                datePickerDialog.updateDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                TiketDepositActivity.this.reloadListData();
            }
        });

        dialogBuilder.show();
    }

    @Override
    public void itemListClick(ReportItem listItem) {
        if (listItem != null) {

            // getId is the index that populateOrderList assigned, so it points back to the
            // matching order even when the visible list is filtered.
            DataSaldoClientOrderDroid data = orderList.get(listItem.getId());
            if (data != null) {
                if (isSearchViewShow()) {
                    TiketDepositActivity.this.doSearchViewCollapse();
                }

                // Opens the detail screen by action name within the app's package and passes the
                // chosen order as the "datainfo" extra.
                Intent intent = new Intent("com.alvalix.ppob.balances.client.TiketDepositInfoActivity");
                intent.setPackage("com.alvalix.ppob");
                intent.putExtra("datainfo", data);
                startActivity(intent);
            }
        }
    }

    @Override
    public List<ReportItem> doFilterList(List<ReportItem> currentList, String query) {
        // Matching is case-insensitive substring on the item's label and value; an empty query
        // keeps every item, because every string contains "".
        query = query.toLowerCase();

        List<ReportItem> filteredModelList = new ArrayList<ReportItem>();
        for (ReportItem item : currentList) {
            final String amount = item.getLabel().toLowerCase();
            final String bank = item.getValue().toLowerCase();

            if (amount.contains(query) || bank.contains(query)) {
                filteredModelList.add(item);
            }
        }
        return filteredModelList;
    }
}

/*
 * Lists the agent's payment transactions between two dates, starting with the first and last day
 * of the current month. Picking either date reloads, but reloadListData first checks the range
 * with validateDateRange. requestService sends both label dates through PaymentListService, and
 * handleResponse decodes the nested JSON into reportList and builds the rows. A tap passes the
 * chosen report and the client data on to the detail screen.
 */
package com.alvalix.ppob.core.payment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import app.payment.service.PaymentListService;
import app.ui.list.ReportAdapter;
import app.ui.list.ReportItem;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// The agent's transactions for a date range (GET list_trx_payment_droid_json.json); a tap opens TRXPaymentReportInfoActivity.
public class TRXPaymentReportActivity extends RecyclerViewAppSearchActivity<ReportItem> {

    /**
     * initViews moves this calendar to day 1 and then to the month's last day, so afterwards it
     * holds the last day.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    public SimpleDateFormat dateFormat;

    // DATA
    public ClientDroid clientData;

    // LIST
    public List<TRXPaymentReport> reportList = new ArrayList<>();

    // FIELDS
    public TextView labelDateFrom;
    public TextView labelDateTo;

    public DatePickerDialog datePickerFrom;
    public DatePickerDialog datePickerTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, clientData stays null and is passed on as null to the detail screen.
            clientData = (ClientDroid) bundle.getSerializable("dataclient");
        }

        initViews(R.layout.activity_trxpayment_report);
    }

    public final void initViews(int layoutId) {
        // The item list passed here becomes the base class's mItems, and the adapter starts with
        // its own empty list.
        super.initView(layoutId, new ArrayList<ReportItem>(), new ReportAdapter(new ArrayList<ReportItem>()));
        // DATE
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        labelDateFrom = (TextView) findViewById(R.id.labeldateFrom);
        // Day 1 is set before both the From label and its picker are built from the calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 1); // SET DATE 1
        labelDateFrom.setText(dateFormat.format(calendar.getTime()));
        // fromTouchListener is a field declared further down. All field initializers run at
        // construction, before onCreate, so it is already set here.
        labelDateFrom.setOnTouchListener(fromTouchListener);

        datePickerFrom = new DatePickerDialog(this,
                fromDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        labelDateTo = (TextView) findViewById(R.id.labeldateTo);
        // getActualMaximum gives 28 to 31 depending on the month and year, so a 30-day month ends
        // on day 30.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        labelDateTo.setText(dateFormat.format(calendar.getTime()));
        labelDateTo.setOnTouchListener(toTouchListener);

        datePickerTo = new DatePickerDialog(this,
                toDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void itemListClick(ReportItem item) {
        if (item != null) {
            // Row ids are indexes into reportList, set in populateList, and filtering keeps the
            // same items. An id out of range throws, and the base class's click handler shows that
            // as a toast.
            TRXPaymentReport report = reportList.get(item.getId());
            // set collapse before start activity
            if (isSearchViewShow()) {
                doSearchViewCollapse();
            }
            Intent infoIntent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentReportInfoActivity");
            infoIntent.setPackage("com.alvalix.ppob");
            infoIntent.putExtra("datainfo", report);
            infoIntent.putExtra("dataclient", clientData);
            startActivity(infoIntent);
        }
    }

    @Override
    public void requestService() {
        // Map
        final Map<String, String> formParams = new HashMap<>();
        // Both labels go from "dd-MM-yyyy" to "ddMMyyyy"; the service receives no other form
        // fields.
        formParams.put("date_from", StringUtils.toServerDate(labelDateFrom.getText().toString()));
        formParams.put("date_to", StringUtils.toServerDate(labelDateTo.getText().toString()));

        // Execute Service
        try {
            PaymentListService service = new PaymentListService(mDataAuth);
            service.withContext(this);
            service.withParams(formParams);
            service.withListener(new IResponseMessageDataListener<String>() {

                @Override
                public void onFinish(ResponseMessageData<String> responseData) {
                    handleResponse(responseData);
                }
            });

            mSubscription = service.execute();
        } catch (Exception e) {
            System.out.println("requestService Exception : " + e.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Only the code "00" counts as success. The code "401" logs the session out with the server
     * message, and any other code shows that message in a snackbar.
     */
    public final void handleResponse(ResponseMessageData<String> responseData) {
        if (responseData == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        // response ok
        if ("00".equals(responseData.getResponse_code())) {
            // The shown rows are cleared before parsing, so a parse failure leaves an empty list.
            super.clearListData();
            reportList = parseReportList(responseData.getResponse_data());
            populateList(reportList);
        } else {
            String errMessage = responseData.getResponse_message();
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseData.getResponse_code())) {
                super.doLogoutInvalidSession(TRXPaymentReportActivity.this, errMessage);
            } else {
                super.showSnackbarInfo(errMessage);
            }
        }
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public List<ReportItem> doFilterList(List<ReportItem> listItem, String filterText) {
        // Lower-casing both the query and the fields makes the match case-insensitive. An empty
        // query keeps every row.
        final String query = filterText.toLowerCase();
        final List<ReportItem> filteredItemList = new ArrayList<>();
        for (ReportItem item : listItem) {
            if (item.getLabel().toLowerCase().contains(query) || item.getValue().toLowerCase().contains(query)) {
                filteredItemList.add(item);
            }
        }

        return filteredItemList;
    }

    // response_data: a JSON array of strings, each a JSON object with TRXPaymentReport's field names
    public final List<TRXPaymentReport> parseReportList(String result) {
        // A failed parse returns the reports added before the failure, so the list can be partial.
        List<TRXPaymentReport> reports = new ArrayList<>();
        try {
            final Gson gson = new GsonBuilder().create();
            // The outer JSON is read as a raw ArrayList. Its elements must be strings, because
            // each one is decoded again below; for example, ["{\"product_name\":\"A\"}"] yields
            // one report.
            final List<String> stringData = gson.fromJson(result, ArrayList.class);
            for (String line : stringData) {
                reports.add(gson.fromJson(line, TRXPaymentReport.class));
            }
        } catch (Exception e) {
            // Any failure, including an element that is not a string, ends in this toast instead
            // of an exception.
            UiMessages.showLongToast(getApplicationContext(), "PARSING RESPON FAILED");
        }

        return reports;
    }

    public final void populateList(List<TRXPaymentReport> data) {
        for (int pos = 0; pos < data.size(); pos++) {
            TRXPaymentReport report = data.get(pos);
            String description = report.getProduct_name() + " - " + report.getNomor_id();
            // pos becomes the row id, the index that itemListClick looks up in reportList. The
            // description joins the product name and the number with " - ".
            super.addItemListData(new ReportItem(pos, report.getTrans_date_str(), report.getStatus_payment(), description, true));
        }
        // Rows are only added to mItems in the loop, so this single call hands them to the
        // adapter.
        super.updateChangeListData();
    }

    @Override
    public void reloadListData() {
        if (!super.isConnectionOK()) {
            return;
        }

        // validation
        final String errorMessage = validateDateRange();
        // An empty message means the range is valid; any other message is shown and stops the
        // request.
        if (!StringUtils.isEmpty(errorMessage)) {
            UiMessages.showLongToast(getApplicationContext(), errorMessage);
            return;
        }

        // start reload data
        reportList.clear();
        // reportList and the shown rows are both cleared before loadListData calls requestService.
        super.clearListData();
        super.loadListData();
    }

    public final String validateDateRange() {
        // DateUtils.parseDate receives the "ddMMyyyy" form of the label, and a null result is
        // reported as an invalid date.
        final Calendar objDateFrom = DateUtils.parseDate(StringUtils.toServerDate(labelDateFrom.getText().toString()));
        if (objDateFrom == null) {
            return "Invalid Date From";
        }

        final Calendar objDateTo = DateUtils.parseDate(StringUtils.toServerDate(labelDateTo.getText().toString()));
        if (objDateTo == null) {
            return "Invalid Date To";
        }

        // The range is accepted only when the "d" difference from DateUtils.dateDiff is between 0
        // and 31. Below 0 means the end is before the start.
        long diffDays = DateUtils.dateDiff("d", objDateFrom, objDateTo);
        if (diffDays < 0) {
            return "Invalid Date Range";
        } else if (diffDays > 31) {
            return "Max Date Range : 1 Bulan/ 30 Hari";
        }

        return "";
    }

    // ==========================================================================================
    // LISTENER
    // ==========================================================================================

    public DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // A fresh Calendar takes the picked year, zero-based month and day; only the date part
            // is formatted.
            Calendar selectedcalendar = Calendar.getInstance();
            selectedcalendar.set(year, monthOfYear, dayOfMonth);
            labelDateFrom.setText(dateFormat.format(selectedcalendar.getTime()));
            // The label is set before reloading because validateDateRange and requestService read
            // the dates from the labels.
            reloadListData();
        }
    };

    public View.OnTouchListener fromTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // the picker stays closed while the search view is open
            if (event.getAction() == MotionEvent.ACTION_UP && !isSearchViewShow()) {
                datePickerFrom.show();
            }
            // Every touch event is consumed, so the label does nothing but open the picker.
            return true;
        }
    };

    public DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar selectedcalendar = Calendar.getInstance();
            selectedcalendar.set(year, monthOfYear, dayOfMonth);
            // The To label is set first, so the reload validates and sends the newly picked end
            // date.
            labelDateTo.setText(dateFormat.format(selectedcalendar.getTime()));
            reloadListData();
        }
    };

    public View.OnTouchListener toTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // the picker stays closed while the search view is open
            if (event.getAction() == MotionEvent.ACTION_UP && !isSearchViewShow()) {
                // Like the From label, this opens its picker only on finger-up while search is
                // closed, and the true below consumes every event.
                datePickerTo.show();
            }
            return true;
        }
    };

}

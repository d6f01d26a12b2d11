/*
 * Shows a daily payment recap for a date range chosen on two labels, as a searchable list plus a
 * footer of summed totals. The labels start at the first and last day of the current month.
 * Picking a date in either dialog sets its label and calls reloadListData, which validates the
 * range, clears the rows, rekapList and totals, then hands over to the base class's loadListData.
 * requestService posts the label dates to RekapListService, and handleResponse parses the reply
 * into rekapList and list rows. Row ids are positions in rekapList, and itemListClick uses them to
 * open the detail screen for that day.
 */
package com.alvalix.ppob.core.payment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.list.ReportItem;
import app.ui.list.ReportAdapter;
import app.util.DateUtils;
import app.util.IntentHelper;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.util.UiMessages;
import app.payment.service.RekapListService;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.TRXPaymentRekapHarian;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TRXPaymentRekapActivity extends RecyclerViewAppSearchActivity<ReportItem> {

    /**
     * Used only by initViews: it is moved to day 1, then to the month's last day, and each picker
     * copies its fields at one of those moments. The date-set listeners build their own Calendar
     * and leave this one unchanged.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    /**
     * Labels show dates in this dd-MM-yyyy form, and requestService and validateDateRange pass
     * that same label text to StringUtils.toServerDate.
     */
    public SimpleDateFormat dateFormat;

    // LIST
    public List<TRXPaymentRekapHarian> rekapList = new ArrayList<>();

    // FIELDS
    public TextView labelDateFrom;
    /**
     * The two labels are the only store of the chosen range; every load and validation reads the
     * dates back from their text.
     */
    public TextView labelDateTo;

    /**
     * Both pickers are built once in initViews and open on the day the shared calendar held at
     * that point.
     */
    public DatePickerDialog datePickerFrom;
    public DatePickerDialog datePickerTo;
    /**
     * Hidden while a load runs and shown again only at the end of updateTotals.
     */
    public LinearLayout footerLayout;
    /**
     * label_total_0 to label_total_3 show, in order, the summed transaction count, sales, debit
     * and margin.
     */
    public TextView totalCountLabel;
    public TextView totalSalesLabel;
    public TextView totalDebitLabel;
    public TextView totalMarginLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before any load, because reloadListData and requestService read the
        // labels it fills.
        initViews(R.layout.activity_trxpayment_rekap);
    }

    /**
     * Wires the layout into the base list with a ReportAdapter, then sets the default range to the
     * whole current month.
     */
    public final void initViews(int layoutId) {
        super.initView(layoutId, new ArrayList<ReportItem>(), new ReportAdapter(new ArrayList<ReportItem>()));
        // DATE
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        labelDateFrom = (TextView) findViewById(R.id.labeldateFrom);
        // If this label is absent, the calendar stays on today, so the from-picker also opens on
        // today.
        if (labelDateFrom != null) {
            calendar.set(Calendar.DAY_OF_MONTH, 1); // SET DATE 1
            labelDateFrom.setText(dateFormat.format(calendar.getTime()));
            labelDateFrom.setOnTouchListener(fromTouchListener);
        }

        // Built before the calendar is moved to the month's end, so this picker opens on day 1.
        datePickerFrom = new DatePickerDialog(this,
                fromDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        labelDateTo = (TextView) findViewById(R.id.labeldateTo);
        if (labelDateTo != null) {
            // getActualMaximum follows the calendar's current month: a 30-day month gives 30, and
            // a 28-day month gives 28.
            int actualMaximum = calendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
            labelDateTo.setText(dateFormat.format(calendar.getTime()));
            labelDateTo.setOnTouchListener(toTouchListener);
        }

        // If labelDateTo is absent, the calendar was not moved, so this picker opens on the same
        // day as the from-picker.
        datePickerTo = new DatePickerDialog(this,
                toDateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        footerLayout = (LinearLayout) findViewById(R.id.layout_footer);
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }

        totalCountLabel = (TextView) findViewById(R.id.label_total_0);
        totalSalesLabel = (TextView) findViewById(R.id.label_total_1);
        totalDebitLabel = (TextView) findViewById(R.id.label_total_2);
        totalMarginLabel = (TextView) findViewById(R.id.label_total_3);

    }

    @Override
    public void itemListClick(ReportItem item) {
        if (item != null) {
            // populateList gives row ids 0, 1, 2… in the order of rekapList, so the id indexes
            // rekapList directly, even when the shown list is filtered.
            TRXPaymentRekapHarian dataHarian = rekapList.get(item.getId());
            if (dataHarian != null) {
                // set collapse before start activity
                if (isSearchViewShow()) {
                    doSearchViewCollapse();
                }
                // Targets the detail screen by action string, limited to this app's package, and
                // sends the chosen day's object as the "datainfo" extra.
                Intent rekapInfoIntent = new Intent(
                        "com.alvalix.ppob.core.payment.TRXPaymentRekapInfoActivity");
                rekapInfoIntent
                        .setPackage("com.alvalix.ppob");
                rekapInfoIntent.putExtra("datainfo", dataHarian);
                startActivity(rekapInfoIntent);

            }

        }

    }

    @Override
    public void requestService() {
        // The dd-MM-yyyy label text goes through StringUtils.toServerDate, and the results become
        // the date_from and date_to form fields.
        final String dateFrom = StringUtils.toServerDate(labelDateFrom.getText().toString());
        final String dateTo = StringUtils.toServerDate(labelDateTo.getText().toString());

        // Map
        final Map<String, String> formParams = new HashMap<>();
        formParams.put("date_from", dateFrom);
        formParams.put("date_to", dateTo);

        // Execute Service
        try {
            // mDataAuth comes from the base class, and the returned subscription is stored in the
            // base class's mSubscription.
            RekapListService service = new RekapListService(mDataAuth);
            service.withContext(this);
            service.withParams(formParams);
            service.withListener(new IResponseMessageDataListener<String>() {

                @Override
                public void onFinish(ResponseMessageData<String> responseData) {
                    // Every reply, including error codes, is passed to handleResponse.
                    handleResponse(responseData);
                }
            });

            mSubscription = service.execute();
        } catch (Exception e) {
            // Any failure while building or starting the service shows a toast and calls the base
            // class's doUnsubscribe.
            System.out.println("requestService Exception : " + e.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    public final void handleResponse(ResponseMessageData<String> responseData) {
        // A null reply leaves the list and totals as they are and shows only a snackbar.
        if (responseData == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        // response ok
        if ("00".equals(responseData.getResponse_code())) {
            // Rows are cleared here only on success; on an error code the rows already shown stay.
            super.clearListData();
            String result = responseData.getResponse_data();
            // rekapList is replaced as a whole, so its indexes match the new row ids that
            // populateList assigns.
            rekapList = parseRekapList(result);
            populateList(rekapList);
        } else {
            // Code "401" (HTTP_UNAUTHORIZED as text) ends the session through
            // doLogoutInvalidSession; any other code except "00" only shows its message.
            boolean isInvalidSession = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(responseData.getResponse_code());
            String errMessage = responseData.getResponse_message();
            if (isInvalidSession) {
                super.doLogoutInvalidSession(TRXPaymentRekapActivity.this, errMessage);
            } else {
                super.showSnackbarInfo(errMessage);
            }
        }
    }

    @Override
    public void onExit(boolean session) {
        // The base exit handling runs before finish closes this screen.
        super.onExit(session);
        finish();
    }

    @Override
    public List<ReportItem> doFilterList(List<ReportItem> listItem, String filterText) {
        // Matches a case-insensitive substring in the label (the date) or the value (the count).
        // An empty query matches every item, because contains("") is true. For example, "12" keeps
        // each item whose date or count contains "12".
        final String query = filterText.toLowerCase();
        final List<ReportItem> filteredItemList = new ArrayList<>();
        for (ReportItem item : listItem) {
            final String itemTitle = item.getLabel().toLowerCase();
            final String itemDesc = item.getValue().toLowerCase();

            if (itemTitle.contains(query) || itemDesc.contains(query)) {
                filteredItemList.add(item);
            }
        }

        return filteredItemList;
    }

    /**
     * Expects a JSON array whose elements are strings, each holding one day's JSON object.
     * Elements of any other shape fail the String cast in the loop and end up in the catch.
     */
    public final List<TRXPaymentRekapHarian> parseRekapList(String result) {
        List<TRXPaymentRekapHarian> dataHarian = new ArrayList<>();
        try {
            final Gson gson = new GsonBuilder().create();
            // A null or blank reply makes Gson return null here, so isEmpty throws and the catch
            // handles it.
            final List<String> stringData = gson.fromJson(result, ArrayList.class);

            // protection
            if (stringData.isEmpty()) {
                // An empty array returns an empty list without a toast.
                return dataHarian;
            }
            final Iterator<String> iterator = stringData.iterator();
            final JsonParser parser = new JsonParser();
            while (iterator.hasNext()) {
                // A string that is not a JSON object makes getAsJsonObject throw into the catch.
                final JsonObject parsed = parser.parse(iterator.next()).getAsJsonObject();
                final JsonObject obj = gson.fromJson(parsed.toString(), JsonObject.class);
                // A missing key makes obj.get return null, and that null is passed on to the
                // JsonUtils helpers.
                JsonElement jsonTanggal = obj.get("tanggal");
                JsonElement jsonTotalTrx = obj.get("total");
                JsonElement jsonTotalPenjualan = obj.get("total_rp_jual");
                JsonElement jsonTotalPotongan = obj.get("total_rp_debet");
                JsonElement jsonCashBack = obj.get("total_rp_cashback_client");
                JsonElement jsonTotalLaba = obj.get("total_rp_margin");

                TRXPaymentRekapHarian itemRekap = new TRXPaymentRekapHarian();
                itemRekap.setTanggal(JsonUtils.getStringOrEmpty(jsonTanggal));
                itemRekap.setTotal(JsonUtils.getStringOrZero(jsonTotalTrx));
                itemRekap.setTotal_rp_jual(JsonUtils.getStringOrZero(jsonTotalPenjualan));
                itemRekap.setTotal_rp_debet(JsonUtils.getStringOrZero(jsonTotalPotongan));
                itemRekap.setTotal_rp_cashback_client(JsonUtils.getStringOrZero(jsonCashBack));
                itemRekap.setTotal_rp_margin(JsonUtils.getStringOrZero(jsonTotalLaba));

                dataHarian.add(itemRekap);
            }
        } catch (Exception e) {
            // One bad element discards the whole result, so the caller receives an empty list and
            // no rows are shown.
            dataHarian.clear();
            UiMessages.showLongToast(getApplicationContext(), "PARSING RESPON FAILED");
        }

        return dataHarian;
    }


    // ================================================================================================
    // LIST
    // ================================================================================================

    public final void populateList(List<TRXPaymentRekapHarian> data) {
        try {
            if (!data.isEmpty()) {
                // pos always equals i, so each row id is the row's index in data, which
                // itemListClick relies on.
                int pos = 0;
                int count = data.size();
                for (int i = 0; i < count; i++) {
                    TRXPaymentRekapHarian dataHarian = data.get(i);
                    String totalJual = dataHarian.getTotal_rp_jual();
                    String totalDebit = dataHarian.getTotal_rp_debet();
                    String totalMargin = dataHarian.getTotal_rp_margin();
                    // Built from the raw server strings as sales - debit = margin, for example
                    // "1000 - 900 = 100".
                    String marginSummary = totalJual + " - " +
                            totalDebit + " = " + totalMargin;
                    super.addItemListData(new ReportItem(pos, dataHarian.getTanggal(), dataHarian.getTotal(), marginSummary, true));
                    pos++;
                }
                // The adapter is notified only when rows were added; an empty reply leaves the
                // list as it was cleared.
                super.updateChangeListData();
            }

            // update total container
            resetTotals();

            // Also runs for an empty list, so the footer appears with zero totals.
            updateTotals(data);
        } catch (Exception e) {
            // A number that does not parse in updateTotals lands here after the rows were added,
            // so the rows show while the footer keeps the zeros from resetTotals and stays hidden
            // if it was hidden.
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    /**
     * The text that resetTotals puts in the three amount labels.
     */
    public final String zeroAmount() {
        return "Rp0,-";
    }

    /**
     * Called before every load and before every recompute, so sums from an earlier range never
     * stay on screen.
     */
    public final void resetTotals() {
        totalCountLabel.setText("0");
        totalSalesLabel.setText(zeroAmount());
        totalDebitLabel.setText(zeroAmount());
        totalMarginLabel.setText(zeroAmount());
    }

    /**
     * Sums each day's fields after StringUtils.toPlainNumber: the count through Long.parseLong,
     * the amounts as BigDecimal so nothing is rounded. For example, days with totals "3" and "5"
     * show a count of 8.
     */
    public final void updateTotals(List<TRXPaymentRekapHarian> data) {
        // setup
        long totalCount = 0;
        BigDecimal totalSales = BigDecimal.ZERO;
        BigDecimal totalDebit = BigDecimal.ZERO;
        BigDecimal totalMargin = BigDecimal.ZERO;
        BigDecimal totalCashBack = BigDecimal.ZERO;

        for (TRXPaymentRekapHarian line : data) {
            totalCount += Long.parseLong(StringUtils.toPlainNumber(line.getTotal()));
            totalSales = totalSales.add(new BigDecimal(StringUtils.toPlainNumber(line.getTotal_rp_jual())));
            totalDebit = totalDebit.add(new BigDecimal(StringUtils.toPlainNumber(line.getTotal_rp_debet())));
            totalMargin = totalMargin.add(new BigDecimal(StringUtils.toPlainNumber(line.getTotal_rp_margin())));
            totalCashBack = totalCashBack.add(new BigDecimal(StringUtils.toPlainNumber(line.getTotal_rp_cashback_client())));
        }

        // update
        totalCountLabel.setText(StringUtils.formatNumber(new BigDecimal(totalCount)));
        totalSalesLabel.setText(StringUtils.formatAmount(totalSales, false, true));
        totalDebitLabel.setText(StringUtils.formatAmount(totalDebit, false, true));
        totalMarginLabel.setText(StringUtils.formatAmount(totalMargin, false, true));

        // show UI
        IntentHelper.setVisibility(View.VISIBLE, footerLayout);
    }

    @Override
    public void reloadListData() {
        // With no connection it returns without a message, and list, totals and labels stay as
        // they are.
        if (!super.isConnectionOK()) {
            return;
        }

        final String sDateFrom = labelDateFrom.getText().toString();
        final String sDateTo = labelDateTo.getText().toString();

        // Protection
        if (StringUtils.isEmpty(sDateFrom) || StringUtils.isEmpty(sDateTo)) {
            // If either label is blank, no load starts.
            return;
        }

        // validation
        final String errorMessage = validateDateRange(sDateFrom, sDateTo);

        // An empty string means the range is accepted. Any other text is shown as a toast and the
        // current rows stay, even though the labels already show the new dates.
        if (!StringUtils.isEmpty(errorMessage)) {
            UiMessages.showLongToast(getApplicationContext(), errorMessage);
            return;
        }

        // start reload data
        IntentHelper.setVisibility(View.GONE, footerLayout);
        // rekapList is emptied together with the rows, so row ids and list indexes stay aligned
        // until the next response.
        rekapList.clear();
        resetTotals();
        super.clearListData();
        super.loadListData();
    }

    /**
     * Reads the dates from the two labels and converts them through toServerDate and
     * DateUtils.parseDate. It returns an empty string when the range is accepted, otherwise a
     * message. The day difference from DateUtils.dateDiff must lie between 0 and 31: 31 passes, 32
     * is refused, and a negative value (from after to) is refused.
     */
    public final String validateDateRange(String strDateFrom, String strDateTo) {
        // fetch
        final String sDateFrom = StringUtils.toServerDate(labelDateFrom.getText().toString());
        final String sDateTo = StringUtils.toServerDate(labelDateTo.getText().toString());

        // convert to datetime
        final Calendar objDateFrom = DateUtils.parseDate(sDateFrom);
        if (objDateFrom == null) { // protection
            return "Invalid Date From";
        }

        final Calendar objDateTo = DateUtils.parseDate(sDateTo);
        if (objDateTo == null) { // protection
            return "Invalid Date To";
        }

        // diff days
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

    // DATE RANGE PICKER

    public DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // monthOfYear is 0-based, as Calendar.set expects, so no adjustment is needed. A fresh
            // Calendar leaves the shared calendar field unchanged.
            Calendar selectedcalendar = Calendar.getInstance();
            selectedcalendar.set(year, monthOfYear, dayOfMonth);
            // The label must be set before reloadListData, because the reload reads the range from
            // the label text.
            labelDateFrom.setText(dateFormat.format(selectedcalendar.getTime()));

            // reload
            reloadListData();

        }
    };

    public View.OnTouchListener fromTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP opens the picker. Returning true for every event consumes it, so the
            // label gets no other touch handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // the picker stays closed while the search view is open
                if (isSearchViewShow()) {
                    return true;
                } else {
                    datePickerFrom.show();
                }

            }

            return true;
        }
    };

    public DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // Works like the from-listener: the end label is updated, then reloadListData
            // validates the range and reloads.
            Calendar selectedcalendar = Calendar.getInstance();
            selectedcalendar.set(year, monthOfYear, dayOfMonth);
            labelDateTo.setText(dateFormat.format(selectedcalendar.getTime()));

            // reload
            reloadListData();

        }
    };

    public View.OnTouchListener toTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same rule as fromTouchListener, applied to the end-date picker.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // the picker stays closed while the search view is open
                if (isSearchViewShow()) {
                    return true;
                } else {
                    datePickerTo.show();
                }

            }

            return true;
        }
    };

}

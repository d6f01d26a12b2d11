/*
 * Read-only lookup that shows each bravolio's code and name from BravolioListService and returns
 * the tapped record to the caller. It returns a record only when that record has customers.
 * Loading follows the same order as the editable lookup: requestService, handleDataResponse,
 * populateList, with row ids as indexes into bravolioList. Here only code 401 logs the user out,
 * and 403 is shown as a message.
 */
package com.alvalix.ppob.bravolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.bravolio.network.BravolioListService;
import app.ui.list.LabelAdapter;
import app.ui.list.LabelItem;
import app.util.IntentHelper;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.bravolio.model.DataBravolio;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class LookupBravolioReportActivity extends RecyclerViewAppSearchActivity<LabelItem> {

    public LinearLayout headerLayout, footerLayout;
    /**
     * The records behind the rows; a LabelItem id is the record's index here, so this list must
     * match the adapter.
     */
    public List<DataBravolio> bravolioList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_lookup_bravolio_report);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    public final void initLayout(int layoutResId) {
        // This adapter has no action listener, so taps reach itemListClick through the base class.
        super.initView(layoutResId,
                new ArrayList<>(), new LabelAdapter(new ArrayList<>()));

        headerLayout = findViewById(R.id.layout_header);
        footerLayout = findViewById(R.id.layout_footer);
    }

    /**
     * "00" rebuilds the list. Only "401" logs out, so "403" and any other code show the server
     * message in a snackbar.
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
            if (Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseCode)) {
                super.doLogoutInvalidSession(LookupBravolioReportActivity.this, responseData.getResponse_message());
            } else {
                super.showSnackbarInfo(responseData.getResponse_message());
            }
        }
    }

    /**
     * Each record becomes a LabelItem with its index as id, the bravolio code as label and the
     * name as value. An empty list leaves the header and footer hidden, and a null list is caught
     * and reported as "Prepare data error".
     */
    public final void populateList(List<DataBravolio> dataList) {
        try {
            if (!dataList.isEmpty()) {
                List<LabelItem> listItem = new ArrayList<>();
                int index = 0;

                int max_index = dataList.size();
                while (index < max_index) {

                    DataBravolio dataBravolio = dataList.get(index);
                    listItem.add(new LabelItem(index,
                            -1,
                            dataBravolio.getBravolio_code(),
                            dataBravolio.getBravolio_name(),
                            false));

                    index++;
                }
                IntentHelper.setVisibility(View.VISIBLE, headerLayout, footerLayout);
                super.updateChangeAllListData(listItem);
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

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

    @Override
    public void reloadListData() {
        // With no connection the reload is skipped and the rows stay as they are.
        if (!super.isConnectionOK()) return;

        if (isSearchViewShow()) {
            doSearchViewCollapse();
        }

        // The records and the adapter are cleared together so that row indexes never point into an
        // old list.
        bravolioList.clear();
        IntentHelper.setVisibility(View.GONE, headerLayout, footerLayout);
        super.clearListData();
        super.loadListData();
    }

    @Override
    public void itemListClick(LabelItem dataItem) {
        if (dataItem != null) {
            Intent returnIntent = null;

            // The row id is the index from populateList, so row 0 maps to bravolioList.get(0).
            DataBravolio dataBravolio = bravolioList.get(dataItem.getId());
            if (dataBravolio != null) {
                // getInfo holds the customer count as text; "0" shows a toast and the screen stays
                // open.
                if (Integer.parseInt(dataBravolio.getInfo()) == 0) {
                    UiMessages.showShortToast(getApplicationContext(),
                            "Data pelanggan belum ada, Silahkan [Click] tahan untuk tambah pelanggan!");
                } else {
                    // The launching intent goes back with the chosen record under "datakolektor",
                    // along with any extras it already had.
                    returnIntent = getIntent();
                    returnIntent.putExtra("datakolektor", dataBravolio);
                    setResult(RESULT_OK, returnIntent);
                    onExit(false);
                }
            }
        }
    }

    @Override
    public List<LabelItem> doFilterList(List<LabelItem> dataList, String search) {
        search = search.toLowerCase();

        List<LabelItem> filteredModelList = new ArrayList<>();
        for (LabelItem model : dataList) {
            final String label = model.getLabel().toLowerCase();
            final String value = model.getValue().toLowerCase();

            if (label.contains(search) || value.contains(search)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}

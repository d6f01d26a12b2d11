/*
 * Screen that fetches the bank account list through BankListService and shows it in a searchable
 * recycler list provided by the base activity. A reload hides the header and footer and clears the
 * list, then the base class loads the data. The service reply goes to handleResponse, which either
 * logs out on an unauthorized code, shows a snackbar, or fills the list with masked account
 * numbers. A long press copies an item to the clipboard, and the search filter matches on label or
 * value.
 */
package com.alvalix.ppob.banks;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.banks.remote.BankListService;
import app.banks.ui.BankItem;
import app.banks.ui.BankListAdapter;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.banks.model.DataBank;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class BankActivity extends RecyclerViewAppSearchActivity<BankItem> {
    public LinearLayout layoutHeader;
    public LinearLayout layoutFooter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_bank);
    }

    /**
     * The base view starts with empty item and adapter lists. The header and footer views are
     * looked up only after initView, because they exist only after the layout has been set.
     */
    public final void initLayout(int layoutResourceID) {
        super.initView(
                layoutResourceID,
                new ArrayList<>(),
                new BankListAdapter(new ArrayList<>())
        );
        layoutHeader = (LinearLayout) findViewById(R.id.layout_header);
        layoutFooter = (LinearLayout) findViewById(R.id.layout_footer);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    /**
     * The listener sends every reply to handleResponse. The returned subscription is kept in
     * mSubscription so the base class can unsubscribe. If setup fails, a toast is shown and any
     * subscription is dropped.
     */
    @Override
    public void requestService() {
        try {
            BankListService service = new BankListService(mDataAuth);
            service.withContext(this);
            service.setRequestListener(new IResponseMessageDataListener<List<DataBank>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataBank>> response) {
                    handleResponse(response);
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
     * The header and footer stay hidden until handleResponse gets a success code and shows them
     * again.
     */
    @Override
    public void reloadListData() {
        if (!super.isConnectionOK()) return;
        IntentHelper.setVisibility(View.GONE, layoutHeader, layoutFooter);
        super.clearListData();
        super.loadListData();
    }

    /**
     * Label and value are joined with a newline, and the two lines are copied as one clipboard
     * entry.
     */
    @Override
    public void itemListLongClick(BankItem item) {
        if (item != null) {
            String line1 = item.getLabel();
            String line2 = item.getValue();
            String linesToCopy = line1 + "\n" + line2;
            if (!StringUtils.isEmpty(linesToCopy)) {
                String message = "Copy [" + item.getLabel() + "] to clipboard?";
                IntentHelper.copyToClipboard(this, message, new String[]{linesToCopy});
            }
        }
    }

    /**
     * Only code "00" counts as success. Code "401" means an expired session and forces logout. Any
     * other code shows the server message in a snackbar.
     */
    public final void handleResponse(ResponseMessageData<List<DataBank>> response) {
        if (response == null) {
            super.showSnackbarInfo("Response is null");
        }else if(!"00".equals(response.getResponse_code())) {
            boolean invalidSession = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(response.getResponse_code());
            String infoMessage = response.getResponse_message();
            if (invalidSession) {
                super.doLogoutInvalidSession(this, infoMessage);
            } else {
                super.showSnackbarInfo(infoMessage);
            }
        } else {
            IntentHelper.setVisibility(View.VISIBLE, layoutHeader, layoutFooter);
            // The list is cleared before adding items, so a repeated reply does not add duplicate
            // rows.
            super.clearListData();
            addBankItems(response.getResponse_data());
        }

    }

    /**
     * Each account number keeps all but its last three characters, which become XXX; for example,
     * "1234567890" becomes "1234567XXX a/n " plus the holder's name. A number shorter than three
     * characters, or a null active flag unboxed in the comparison, throws. The catch then shows a
     * toast, keeps the items already added and still refreshes the list.
     */
    public final void addBankItems(List<DataBank> datas) {
        try {
            if (!datas.isEmpty()) {
                int size = datas.size();
                for (int i = 0; i < size; i++) {
                    DataBank data = datas.get(i);
                    String norek = data.getRek_no();
                    String noact = norek.substring(0, (norek.length() - 3)) + "XXX";
                    StringBuilder rekno = new StringBuilder().append(noact).append(" a/n ").append(data.getRek_name());
                    // Active accounts (active == 1) get an empty error text; others show their
                    // status info.
                    String errorMessage = data.getActive() == 1 ? "" : data.getStatus_info();
                    // The loop index is the item id, so ids follow the order of the reply.
                    BankItem item = new BankItem(i, data.getBank_name(), rekno.toString(), errorMessage);
                    super.addItemListData(item);
                }
                // The adapter is notified once after all items are added, not once per item.
                super.updateChangeListData();
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
            super.updateChangeListData();
        }

    }

    /**
     * Matching is a case-insensitive substring test on label or value, so an empty query keeps
     * every item.
     */
    @Override
    public List<BankItem> doFilterList(List<BankItem> items, String query) {
        query = query.toLowerCase();
        final List<BankItem> filteredModelList = new ArrayList<>();
        for (BankItem item : items) {
            final String text1 = item.getLabel().toLowerCase();
            final String text2 = item.getValue().toLowerCase();
            if (text1.contains(query) || text2.contains(query))
                filteredModelList.add(item);
        }
        return filteredModelList;
    }
}

/*
 * Lists client prices for one product, chosen through a lookup screen, and lets the user switch
 * between the servers ("switcher aliases") that supply them. onCreate builds the views and
 * registers the launcher; tapping the product name opens the lookup, and its result sets
 * productMaster and calls reloadListData. requestService sends a ProductPriceRequest for that
 * product, and handlePriceResponse either logs out, shows the error, or passes the data to
 * buildItemsFromPrices. That method groups prices by alias into aliasItemsMap and switcherAliases,
 * which showSwitcherDialog later reads to swap the visible group. The footer and provider views
 * stay hidden from each reload until a non-empty response is shown.
 */
package com.alvalix.ppob.core.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.melsato.product.list.ProductPrice;
import app.melsato.product.list.ProductPriceAdapter;
import app.product.request.ProductPriceRequest;
import app.util.IntentHelper;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.core.product.model.DataProductPrice;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPriceActivity extends RecyclerViewAppSearchActivity<ProductPrice> {

    public TextView productNameLabel;
    public LinearLayout footerLayout;
    public LinearLayout providerLayout;
    public DataProductMaster productMaster; //product master terpilih
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Alias names in dialog order; buildItemsFromPrices shows the last one by default.
     */
    public List<String> switcherAliases;
    /**
     * Price items per alias; when there are several aliases it also holds "SEMUA-SERVER" with
     * every price.
     */
    public Map<String, List<ProductPrice>> aliasItemsMap;
    public TextView switcherValueView;

    public View.OnTouchListener productNameTouchListener;
    public View.OnTouchListener switcherTouchListener;

    public ProductPriceActivity() {
        this.switcherAliases = new ArrayList<>();
        this.aliasItemsMap = new HashMap<>();
        // Opens the lookup only on finger release and only while the search view is hidden;
        // returning true consumes every touch on the label.
        this.productNameTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!isSearchViewShow()) {
                        openProductMasterLookup();
                    }
                }
                return true;
            }
        };
        // Collapses an open search view before showing the dialog, then replaces the list with the
        // chosen alias group.
        this.switcherTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isSearchViewShow()) {
                        doSearchViewCollapse();
                    }
                    showSwitcherDialog();
                }
                return true;
            }
        };
    }

    // receives the product master picked in the lookup screen
    public final void registerResultLauncher() {
        // Called from onCreate because registerForActivityResult must run before the activity is
        // started; if it throws, resultLauncher stays null and the launch in
        // openProductMasterLookup ends in that method's own catch.
        try {
            resultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            int resultCode = result.getResultCode();
                            Intent data = result.getData();
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                // A true "session" extra from the lookup means the session ended,
                                // so this screen exits with session set instead of reading a
                                // product.
                                boolean sessionLogout = data.getBooleanExtra("session", false);
                                if (sessionLogout) {
                                    System.out.println("ProductPriceActivity onActivityResult...do logout");
                                    onExit(true);
                                } else {
                                    DataProductMaster selectedProduct = (DataProductMaster) data.getSerializableExtra("productmaster");
                                    if (selectedProduct != null) {
                                        // Only assign if there is change, reload price
                                        if (productMaster == null ||
                                                (!selectedProduct.getProduct_code().equals(productMaster.getProduct_code()) ||
                                                        !selectedProduct.getProduct_type().equals(productMaster.getProduct_type()))) {
                                            // For example, picking the same code with a different
                                            // product type still counts as a change and reloads
                                            // prices.
                                            productMaster = selectedProduct;
                                            productNameLabel.setText(productMaster.getProduct_name());
                                            reloadListData();
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
        }
    }

    public final void setupLayout(int layoutId) {
        // The list starts empty; items arrive only after a product is chosen and its prices load.
        super.initView(layoutId, new ArrayList<>(), new ProductPriceAdapter(new ArrayList<>()));
        this.productNameLabel = (TextView) findViewById(R.id.labelproductname);
        if (productNameLabel != null) this.productNameLabel.setOnTouchListener(productNameTouchListener);

        this.footerLayout = (LinearLayout) findViewById(R.id.layout_footer);
        // The footer and provider views are hidden until buildItemsFromPrices has prices to show.
        if (footerLayout != null) this.footerLayout.setVisibility(View.GONE);
        this.switcherValueView = (TextView) findViewById(R.id.switcherValue);
        if (switcherValueView != null) {
            this.switcherValueView.setOnTouchListener(switcherTouchListener);
        }

        this.providerLayout = (LinearLayout) findViewById(R.id.layout_provider);
        if (providerLayout != null) this.providerLayout.setVisibility(View.GONE);

    }

    @Override
    public void requestService() {
        try {
            ProductPriceRequest request = new ProductPriceRequest(mDataAuth);
            request.withContext(ProductPriceActivity.this);
            // productMaster must be set here; reloadListData returns early when it is null.
            request.setProductCode(productMaster.getProduct_code());
            request.setProductType(productMaster.getProduct_type());
            request.withListener(new IResponseMessageDataListener<List<DataProductPrice>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataProductPrice>> responseData) {
                    handlePriceResponse(responseData);
                }
            });
            mSubscription = request.execute();
        } catch (Exception e) {
            System.out.println("requestService Exception : " + e.getMessage());
            // Any failure building or sending the request shows a retry message and calls
            // doUnsubscribe.
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            doUnsubscribe();
        }
    }

    public final void handlePriceResponse(ResponseMessageData<List<DataProductPrice>> responseData) {
        if (responseData == null) {
            showSnackbarInfo("Response is null");
            return;
        }
        String responsecode = responseData.getResponse_code();
        // "00" marks success. "401", from HTTP_UNAUTHORIZED, logs the user out with the server
        // message, and any other code only shows that message. On both error paths the current
        // list is left as it was.
        if (!"00".equals(responsecode)) {
            boolean isInvalidSessionCode = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(responseData.getResponse_code());
            String msg = responseData.getResponse_message();
            if (isInvalidSessionCode) {
                doLogoutInvalidSession(ProductPriceActivity.this, msg);
            } else {
                showSnackbarInfo(msg);
            }
            return;
        }
        // The old rows are cleared only on success, so a failed reload never empties the list.
        clearListData();
        List<DataProductPrice> dataProductPriceList = responseData.getResponse_data();
        buildItemsFromPrices(dataProductPriceList);
    }

    public final void buildItemsFromPrices(List<DataProductPrice> dataProducts) {
        // An empty price list adds no rows and leaves the footer hidden.
        if (!dataProducts.isEmpty()) {
            // Group the prices by switcher alias; with several aliases an extra "all servers" group is added
            List<ProductPrice> allProducts = new ArrayList<>();
            aliasItemsMap = new HashMap<>();
            switcherAliases = new ArrayList<>();
            int len = dataProducts.size();
            DataProductPrice dataProduct;
            ProductPrice product;
            String currentAlias;
            for (int i = 0; i < len; i++) {
                dataProduct = dataProducts.get(i);
                currentAlias = dataProduct.getSwitcher_alias();
                // A new alias is recorded on first sight, so before sorting, aliases keep the
                // order they first appear in the response.
                if (aliasItemsMap.get(currentAlias) == null) {
                    switcherAliases.add(currentAlias);
                    aliasItemsMap.put(currentAlias, new ArrayList<>());
                }
                // Each price yields two items with the same index: one for its own alias group,
                // without the alias prefix, and one for the combined group, with it.
                product = createPriceItem(i, dataProduct, false);
                aliasItemsMap.get(currentAlias).add(product);
                allProducts.add(createPriceItem(i, dataProduct, true));
            }
            // With one alias there is no sort and no combined group. With aliases B and A, the
            // list becomes A, B, SEMUA-SERVER, so the combined group is last and shown by default.
            if (switcherAliases.size() > 1) {
                //do sort switcher aliases
                Collections.sort(switcherAliases);
                String allCode = "SEMUA-SERVER";
                switcherAliases.add(allCode);
                aliasItemsMap.put(allCode, allProducts);
            }
            //Set to last alias (default)
            int lastIndex = switcherAliases.size() - 1;
            String selectedAlias = switcherAliases.get(lastIndex);
            // This text also records the current selection, which the switcher dialog compares
            // against.
            switcherValueView.setText(selectedAlias);
            List<ProductPrice> listData = aliasItemsMap.get(selectedAlias);
            addItems(listData);
            IntentHelper.setVisibility(View.VISIBLE, footerLayout, providerLayout);
        }
    }

    /**
     * Rows are appended one by one through the base class, with a single change notification at
     * the end. A null list throws and ends in the toast, and an empty one changes nothing.
     */
    public final void addItems(List<ProductPrice> list) {
        try {
            if (!list.isEmpty()) {
                int len = list.size();
                ProductPrice dataMenu;
                for (int i = 0; i < len; i++) {
                    dataMenu = list.get(i);
                    super.addItemListData(dataMenu);
                }
                super.updateChangeListData();
            }
        } catch (Exception e) {
            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");
        }
    }

    public final void showSwitcherDialog() {
        // Because a combined group is added whenever there are two or more aliases, the list size
        // here is either 1 or at least 3.
        if (switcherAliases == null || switcherAliases.isEmpty()) {
            return;
        }
        int provLen = switcherAliases.size();
        if (provLen == 1) {
            // With a single server there is nothing to switch to, so only a toast is shown.
            UiMessages.showShortToast(getApplicationContext(), "PRODUK DI SERVER LAIN BELUM ADA");
            return;
        }

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_list_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_playlist_check);
        builder.setTitle(R.string.product_price_label_switcher_title_dialog);
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        final ListView listView = (ListView) dialogLayout.findViewById(R.id.list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (ProductPriceActivity.this, android.R.layout.simple_list_item_1, switcherAliases);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog adapter was built on switcherAliases, so position indexes that list
                // directly. Picking the alias already shown does nothing.
                String selectedAlias = switcherAliases.get(position);
                dialog.dismiss();
                if (selectedAlias != null) {
                    if (!selectedAlias.equals(switcherValueView.getText().toString())) {
                        clearListData();
                        switcherValueView.setText(selectedAlias);
                        addItems(aliasItemsMap.get(selectedAlias));
                    }
                }
            }
        });
        dialog.show();
    }

    public final void openProductMasterLookup() {
        try {
            // An implicit intent by action name, limited to this app's package, carries the auth
            // data and a flag that the lookup is opened for price listing.
            Intent lookupIntent = new Intent("com.alvalix.ppob.core.product.LookupProductMasterActivity");
            lookupIntent.setPackage("com.alvalix.ppob");
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataauth", mDataAuth);
            bundle.putBoolean("isproductmasterprice", true);
            lookupIntent.putExtras(bundle);
            resultLauncher.launch(lookupIntent);
        } catch (Exception e) {
        }
    }


    public final ProductPrice createPriceItem(int index, DataProductPrice dataProduct, boolean append) {
        String status = "";
        // A status of 1 leaves the status text blank; any other value shows status_view.
        if (dataProduct.getStatus().intValue() != 1) {
            status = dataProduct.getStatus_view();
        }
        String priceMsg = dataProduct.getMessage_info();
        // For the combined group, the alias is prefixed. For example, alias "S1" with message
        // "promo" gives "S1|promo", and an empty message gives just "S1".
        if (append) {
            if (StringUtils.isEmpty(priceMsg)) {
                priceMsg = dataProduct.getSwitcher_alias();
            } else {
                priceMsg = dataProduct.getSwitcher_alias() + "|" + priceMsg;
            }
        }

        return new ProductPrice(index, dataProduct.getProduct_info(),
                dataProduct.getNominal(), dataProduct.getHpp_client(),
                status, priceMsg);
    }

    @Override
    public List<ProductPrice> doFilterList(List<ProductPrice> dataList, String query) {
        // Case-insensitive substring match on product info only; an empty query matches every item
        // because contains("") is true.
        final String lowerCaseQuery = query.toLowerCase();

        final List<ProductPrice> filteredList = new ArrayList<ProductPrice>();
        String value = "";
        for (ProductPrice model : dataList) {
            value = model.getProductInfo().toLowerCase();
            if (value.contains(lowerCaseQuery)) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_product_price);
        registerResultLauncher();
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void reloadListData() {
        // Without a connection nothing happens. Without a chosen product, a toast asks the user to
        // pick one.
        if (!super.isConnectionOK()) return;
        if (productMaster == null) {
            UiMessages.showShortToast(getApplicationContext(), "Pilih nama produk!");
            return;
        }
        // Hides the footer and provider views until the new response rebuilds the list.
        IntentHelper.setVisibility(View.GONE, footerLayout, providerLayout);
        super.clearListData();
        super.loadListData();
    }

}

/*
 * Shows a searchable list of product masters fetched from the server and returns the tapped active
 * one to the caller. onCreate reads the launch extras to pick one of two modes: a product type,
 * which requests masters of that type, or the isproductmasterprice flag, which requests the price
 * master list. reloadListData stops unless one mode is set, and requestService builds the request
 * whose listener passes the reply to handleResponse, which stores the list and fills the adapter
 * through fillList. Each row's product id is its index in mProductMasters, which itemListClick
 * uses to send back the matching DataProductMaster under the productmaster extra.
 */
package com.alvalix.ppob.core.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.product.request.ProductMasterPriceRequest;
import app.product.request.ProductMasterRequest;
import app.melsato.product.list.ProductMaster;
import app.melsato.product.list.ProductMasterAdapter;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppSearchActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductMaster;
import com.alvalix.ppob.core.product.model.DataProductType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class LookupProductMasterActivity extends RecyclerViewAppSearchActivity<ProductMaster> {

    /**
     * Holds the last successful reply; row product ids index into it, so it must keep the same
     * order as the rows built by fillList.
     */
    public List<DataProductMaster> mProductMasters = new ArrayList<>();

    /**
     * Set from the producttype extra; non-null selects the typed request and keeps every row tag
     * empty.
     */
    public DataProductType mProductType;

    /**
     * Read only when no product type was given; true switches requestService to the price master
     * request.
     */
    public boolean mIsProductMasterPrice = false;

    public LookupProductMasterActivity() {
    }

    @SuppressWarnings("unchecked")
    public final void setupView(int layout) {
        // Starts with empty item and adapter lists; handleResponse fills them once data arrives.
        super.initView(layout, new ArrayList(), new ProductMasterAdapter(new ArrayList()));
    }

    @Override
    public void itemListClick(ProductMaster obj) {

        if (obj != null) {

            // getProductId is the row's index i from fillList, so this maps a tapped row back to
            // its source record.
            DataProductMaster dataProductMaster = mProductMasters.get(obj.getProductId());

            if (dataProductMaster != null) {

                // Only masters with active equal to 1 can be picked; tapping an inactive one does
                // nothing.
                if (dataProductMaster.getActive() == 1) {
                    // Reuses the launching intent so the caller gets the productmaster extra back
                    // with RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra("productmaster", dataProductMaster);
                    setResult(Activity.RESULT_OK , intent);

                    onExit(false);
                }
            }

        }

    }

    /**
     * Handles the reply of both request types: code 00 is success, the string "401" forces a
     * logout with the server message, and any other code only shows that message. On success the
     * old rows are cleared before the new list is stored and shown.
     */
    public final void handleResponse(ResponseMessageData<List<DataProductMaster>> responseData) {

        if (responseData == null) {

            super.showSnackbarInfo("Response is null");

            return;
        }

        // check response status
        if (!"00".equals(responseData.getResponse_code())) {

            boolean invalid = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(responseData.getResponse_code());

            if (invalid) {
                super.doLogoutInvalidSession(this, responseData.getResponse_message());

            } else {
                super.showSnackbarInfo(responseData.getResponse_message());

            }

            return;
        }

        super.clearListData();

        mProductMasters = responseData.getResponse_data();

        fillList(mProductMasters);

    }

    /**
     * Turns each DataProductMaster into a ProductMaster row whose id is its list index; an empty
     * list adds nothing and skips the adapter refresh, and any exception only shows a short toast.
     */
    public final void fillList(final List<DataProductMaster> responseData) {

        String tag = "";

        try {

            if (!responseData.isEmpty()) {

                boolean isProductTypeExist = (mProductType != null);

                int len = responseData.size();

                ProductMaster productMaster = null;

                for (int i = 0; i < len; i++) {

                    DataProductMaster dataProductMaster = responseData.get(i);

                    // Tags are filled only in price master mode: types PULSA, TELP, SMS and DATA
                    // keep their type as tag and every other type gets an empty tag; in typed mode
                    // the tag stays empty for all rows.
                    if (!isProductTypeExist) {
                        if (dataProductMaster.getProduct_type().equals("PULSA") || dataProductMaster.getProduct_type().equals("TELP")
                            || dataProductMaster.getProduct_type().equals("SMS") || dataProductMaster.getProduct_type().equals("DATA")) {
                            tag = dataProductMaster.getProduct_type();
                        } else {
                            tag = "";
                        }
                    }

                    // Blanks the description when it repeats the name, so a record whose name and
                    // description are equal shows just the name.
                    String description = dataProductMaster.getProduct_name().equals(dataProductMaster.getDescription())
                            ? "" : dataProductMaster.getDescription();

                    productMaster = new ProductMaster(i, dataProductMaster.getProduct_name(),
                            tag, description, dataProductMaster.getActive());

                    super.addItemListData(productMaster);

                }

                // One adapter refresh after all rows are added rather than one per row.
                super.updateChangeListData();
            }

        } catch (Exception ex) {

            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");

        }

    }

    /**
     * Overriding method
     */
    @Override
    public List<ProductMaster> doFilterList(List<ProductMaster> listOfItems, String query) {
        // Case-insensitive match of the query against name, tag or description; for example query
        // "sms" keeps a row tagged SMS even when its name lacks the word.
        query = query.toLowerCase();

        final List<ProductMaster> filteredList = new ArrayList<>();

        for (final ProductMaster model : listOfItems) {

            final String text = model.getName().toLowerCase();
            final String text2 = model.getType().toLowerCase();
            final String text3 = model.getDescription().toLowerCase();

            if (text.contains(query) || text2.contains(query) || text3.contains(query)) {
                filteredList.add(model);
            }

        }

        return filteredList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupView(R.layout.activity_lookup_product_master);

        // get bundle extra
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Default title suffix, replaced by the lowercased product type when one is given.
            String title = "Produk";

            mProductType = (DataProductType) bundle.getSerializable("producttype");

            if (mProductType != null) {

                title = mProductType.getProduct_type().toLowerCase();

            } else {

                // The flag is read only when no product type is present, so a type always wins
                // over the price master mode.
                mIsProductMasterPrice = bundle.getBoolean("isproductmasterprice", false);

            }

            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setTitle(getString(R.string.product_master_lookup_title_activity) + " " + title);
            }

        }

    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);

        finish();
    }

    /**
     * Overriding method
     */
    @Override
    public void reloadListData() {

        if (!super.isConnectionOK()) {
            return;
        }

        // Without a product type or the price master flag there is nothing to request, so loading
        // stops here.
        if (!mIsProductMasterPrice && (mProductType == null)) {
            // must:see oncreate bundle
            return;
        }

        // Stored masters are cleared together with the rows so old indexes do not outlive their
        // rows.
        mProductMasters.clear();

        super.clearListData();

        super.loadListData();
    }

    /**
     * Overriding method
     */
    @Override
    public void requestService() {

        try {

            // Typed mode sends the product type; price master mode sends none. Both listeners
            // route the reply to handleResponse.
            if (!mIsProductMasterPrice) {

                ProductMasterRequest productMasterRequest = new ProductMasterRequest(mDataAuth);

                productMasterRequest.withContext(this);
                productMasterRequest.setProductType(mProductType.getProduct_type());
                productMasterRequest.withListener(new IResponseMessageDataListener<List<DataProductMaster>>() {
                    @Override
                    public void onFinish(ResponseMessageData<List<DataProductMaster>> obj) {
                        handleResponse(obj);
                    }
                });

                // assign subscription
                mSubscription = productMasterRequest.execute();
            } else {
                ProductMasterPriceRequest productMasterPriceRequest = new ProductMasterPriceRequest(mDataAuth);

                productMasterPriceRequest.withContext(this);
                productMasterPriceRequest.withListener(new IResponseMessageDataListener<List<DataProductMaster>>() {
                    @Override
                    public void onFinish(ResponseMessageData<List<DataProductMaster>> obj) {
                        handleResponse(obj);
                    }
                });

                // assign subscription
                mSubscription = productMasterPriceRequest.execute();
            }

        } catch (final Exception ex) {

            // Any failure while building or executing the request shows a network retry toast and
            // unsubscribes through the base class.
            System.out.println("requestService Exception : " + ex.getMessage());

            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");

            super.doUnsubscribe();
        }

    }

}

/*
 * Shows the prices of one product master and returns the tapped, selectable price to the caller.
 * After onCreate reads the productmaster and productoperatorstr extras, requestService asks for
 * prices of that product code and type and hands the reply to handleResponse. handleResponse may
 * narrow the list by operator and split it into two radio groups by category keywords;
 * buildSwitcherGroups then groups rows by switcher alias and fills the list with the last alias.
 * Row product ids are indexes into whichever list was grouped, so itemListClick reads from
 * mProductPrices, mFilterPrices1 or mFilterPrices2 to match. Nominal chips above the list pass a
 * numeric filter to the base class.
 */
package com.alvalix.ppob.core.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.melsato.product.list.ProductPrice;
import app.melsato.product.list.ProductPriceAdapter;
import app.melsato.product.type.ProductCategory;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookupProductPriceActivity extends RecyclerViewAppSearchActivity<ProductPrice> {

    /**
     * Chip labels for PULSA products; K is turned into 000 on click, and Semua clears the filter.
     */
    public static final List<String> normalNominals = Arrays.asList("5K", "10K", "20K", "25K", "30K"
            , "50K", "75K", "100K", "Semua");
    /**
     * Chip labels for the wallet and ride product types listed in populateNominalFilters, with the
     * same K and Semua handling.
     */
    public static final List<String> largeNominals = Arrays.asList("25K", "50K", "75K", "100K", "200K"
            , "300K", "400K", "500K", "Semua");

    public LinearLayout layout_header;
    public LinearLayout layout_footer;
    public LinearLayout layout_labelfilter;
    public LinearLayout layout_labelfilterNominal;

    /**
     * Set from the productmaster extra; its code and type drive the request, the operator filter,
     * the radio split and the nominal chips.
     */
    public DataProductMaster mProductMaster;

    /**
     * All prices from the last reply, after the optional operator filter.
     */
    public List<DataProductPrice> mProductPrices = new ArrayList<>();

    /**
     * Rows of the two radio groups filled by splitByFilterGroup; group 2 holds prices whose info
     * contains the second keyword, group 1 holds the rest.
     */
    public List<DataProductPrice> mFilterPrices1 = new ArrayList<>();
    public List<DataProductPrice> mFilterPrices2 = new ArrayList<>();

    /**
     * Switcher aliases in display order and the rows for each alias; both are replaced on every
     * buildSwitcherGroups call.
     */
    public List<String> mSwitcherAliases = new ArrayList<>();
    public Map<String, List<ProductPrice>> mSwitcherItems = new HashMap<>();

    public TextView mSwitcherViewValue;

    /**
     * Substring used by doFilterOperator; empty means no operator filtering.
     */
    public String mProductOperatorStr = "";

    public LookupProductPriceActivity() {
    }

    /**
     * Status text is blank for status 1 and the server's status_view otherwise. With the alias
     * flag the description becomes alias|message, or just the alias when the message is empty, so
     * rows in the combined view show their server.
     */
    public final ProductPrice createPriceItem(int index, DataProductPrice price, boolean withSwitcherAlias) {
        String status = (price.getStatus() == 1) ? "" : price.getStatus_view();
        String desc = price.getMessage_info();

        if (withSwitcherAlias) {
            if (!StringUtils.isEmpty(desc)) {
                desc = price.getSwitcher_alias() + "|" + desc;
            } else {
                desc = price.getSwitcher_alias();
            }
        }

        return new ProductPrice(index, price.getProduct_info(), price.getNominal(), price.getHpp_client(), status, desc);
    }

    /**
     * Returns the input list itself when no operator string is set; otherwise a new list of prices
     * whose product_info contains it, matched case-sensitively.
     */
    public final List<DataProductPrice> doFilterOperator(final List<DataProductPrice> listObj) {

        List<DataProductPrice> listFilter = new ArrayList<>();

        if (StringUtils.isEmpty(mProductOperatorStr)) {
            return listObj;
        }

        if (!listObj.isEmpty()) {

            final int listSize = listObj.size();

            for (int i = 0; i < listSize; i++) {
                final DataProductPrice obj = listObj.get(i);

                final String pInfo = obj.getProduct_info();

                if (pInfo.contains(mProductOperatorStr)) {
                    listFilter.add(obj);
                }

            }

        }

        return listFilter;
    }

    public final void populateNominalFilters() {

        try {
            if (layout_labelfilterNominal == null) {
                return;
            }

            layout_labelfilterNominal.removeAllViews();

            List<String> listObj = new ArrayList<>();

            // PULSA gets the small nominal set and the listed wallet types get the large set;
            // every other type returns early, so the chip row stays hidden.
            if (mProductMaster.getProduct_type().equals("PULSA")) {
                listObj = normalNominals;
            } else if (mProductMaster.getProduct_type().equals("GOJEK") || mProductMaster.getProduct_type().equals("GRAB")
                    || mProductMaster.getProduct_type().equals("OVO") || mProductMaster.getProduct_type().equals("DANA")
                    || mProductMaster.getProduct_type().equals("LINKAJA") || mProductMaster.getProduct_type().equals("SHOPEE")
                    || mProductMaster.getProduct_type().equals("BUKALAPAK") || mProductMaster.getProduct_type().equals("ISAKU")
                    || mProductMaster.getProduct_type().equals("KASPRO") || mProductMaster.getProduct_type().equals("MAXIM")) {
                listObj = largeNominals;
            } else {
                return;
            }

            // Pixels in one dp, so chip widths scale with screen density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                    getResources().getDisplayMetrics());
            int len = listObj.size();

            String txt;
            TextView textView;

            for (int i = 0; i < len; i++) {
                txt = listObj.get(i);

                // Width grows with label length: for "100K" it is (4*10+20) = 60 dp, for "Semua"
                // (5*10+20) = 70 dp.
                final int width = ((txt.length() * 10) + 20) * pad;

                textView = (TextView) getLayoutInflater().inflate(R.layout.text_view_custom_filter_nominal, null);
                textView.setText(txt);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 4, 0);

                textView.setLayoutParams(layoutParams);
                textView.setPadding(5, 4, 5, 4);

                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER);
                textView.setFocusable(true);
                textView.setClickable(true);

                // All chips share one listener that reads the label text to pick the filter.
                textView.setOnClickListener(nominalClickListener);

                layout_labelfilterNominal.addView(textView);
            }

            IntentHelper.setVisibility(View.VISIBLE, layout_labelfilterNominal);

        } catch (Exception ex) {

            // Any failure while building chips hides the whole row rather than showing a partial
            // one.
            IntentHelper.setVisibility(View.GONE, layout_labelfilterNominal);

        }

    }

    @SuppressWarnings("unchecked")
    public final void setupView(int layout) {
        // Empty lists at first; handleResponse fills the adapter later.
        super.initView(layout, new ArrayList(), new ProductPriceAdapter(new ArrayList()));

        // Header, footer and both filter rows are hidden until a reply has been grouped.
        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        if (layout_header != null) {
            layout_header.setVisibility(View.GONE);
        }

        layout_footer = (LinearLayout) findViewById(R.id.layout_footer);
        if (layout_footer != null) {
            layout_footer.setVisibility(View.GONE);
        }

        layout_labelfilter = (LinearLayout) findViewById(R.id.layout_labelfilter);
        if (layout_labelfilter != null) {
            layout_labelfilter.setVisibility(View.GONE);
        }

        layout_labelfilterNominal = (LinearLayout) findViewById(R.id.layout_labelfilterNominal);
        if (layout_labelfilterNominal != null) {
            layout_labelfilterNominal.setVisibility(View.GONE);
        }

        mSwitcherViewValue = (TextView) findViewById(R.id.switcherValue);
        if (mSwitcherViewValue != null) {
            // Tapping the shown alias opens the server switcher dialog.
            mSwitcherViewValue.setOnClickListener(switcherClickListener);
        }

        // find radio group
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioFilterGroup);
        if (rg != null) {
            // Switching radio buttons rebuilds the list from the matching filter group.
            rg.setOnCheckedChangeListener(filterCheckedListener);
        }

        IntentHelper.setVisibility(View.GONE, layout_labelfilter);
        IntentHelper.setVisibility(View.GONE, layout_labelfilterNominal);
    }

    @Override
    public void itemListClick(ProductPrice obj) {

        if (obj != null) {

            // Product ids index the list that buildSwitcherGroups grouped, which is mProductPrices
            // when no split is shown.
            DataProductPrice dataProductPrice = mProductPrices.get(obj.getProductId());

            // While the radio row is visible, ids index the checked group's list instead, so the
            // record is read from mFilterPrices1 or mFilterPrices2.
            if (layout_labelfilter.getVisibility() == View.VISIBLE) {

                final RadioButton radioButton = (RadioButton) findViewById(R.id.radioFilter01);

                final List<DataProductPrice> dataProductPrices = radioButton.isChecked() ? mFilterPrices1 : mFilterPrices2;

                dataProductPrice = dataProductPrices.get(obj.getProductId());

            }

            if (dataProductPrice != null) {

                // Prices with status 0 cannot be picked; any other status returns the price under
                // the productprice extra with RESULT_OK.
                if (dataProductPrice.getStatus() != 0) {
                    Intent intent = getIntent();
                    intent.putExtra("productprice", dataProductPrice);
                    setResult(Activity.RESULT_OK , intent);

                    onExit(false);
                }

            }

        }

    }

    /**
     * Code 00 is success, the string "401" forces a logout with the server message, and any other
     * code only shows the message.
     */
    public final void handleResponse(ResponseMessageData<List<DataProductPrice>> responseData) {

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

        mProductPrices = responseData.getResponse_data();

        // Prices are narrowed by the operator string only when the product code equals 17102.
        if (mProductMaster.getProduct_code().equals("17102")) {
            mProductPrices = doFilterOperator(mProductPrices);
        }

        // When the split yields a non-empty second group, group 1 is shown with the radio row;
        // otherwise all prices are grouped directly and the radio row is hidden.
        boolean split = splitByFilterGroup(mProductPrices);

        if (split) {

            final RadioButton radioButton = (RadioButton) findViewById(R.id.radioFilter01);
            // Checking the button can fire filterCheckedListener, which already builds group 1, so
            // the list is cleared again before the explicit rebuild to keep rows from appearing
            // twice.
            radioButton.setChecked(true);
            super.clearListData();

            buildSwitcherGroups(mFilterPrices1);

            IntentHelper.setVisibility(View.VISIBLE, layout_labelfilter);
        } else {
            buildSwitcherGroups(mProductPrices);

            IntentHelper.setVisibility(View.GONE, layout_labelfilter);
        }

        // Chips are hidden first and reappear only if populateNominalFilters finds a chip set for
        // this product type.
        IntentHelper.setVisibility(View.GONE, layout_labelfilterNominal);

        // build nominal labels
        if (mProductMaster != null && !mProductPrices.isEmpty()) {

            populateNominalFilters();

        }

    }

    /**
     * switcherClickListener
     */
    public View.OnClickListener switcherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // An open search view is collapsed before the dialog is shown.
            if (isSearchViewShow()) {
                doSearchViewCollapse();
            }

            showSwitcherDialog();
        }
    };

    public final void showSwitcherDialog() {

        // Nothing to choose without aliases; a single alias means no other server, so only a toast
        // is shown.
        if (mSwitcherAliases == null || mSwitcherAliases.isEmpty()) {
            return;
        }

        if (mSwitcherAliases.size() == 1) {
            UiMessages.showShortToast(getApplicationContext(), "PRODUK DI SERVER LAIN BELUM ADA");
            return;
        }

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_list_view, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setIcon(R.drawable.ic_playlist_check);
        dialogBuilder.setTitle(R.string.product_price_label_switcher_title_dialog);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog dialog = dialogBuilder.create();

        final ListView listView = (ListView) dialogView.findViewById(R.id.list_view);

        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSwitcherAliases));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                final String selectedServer = mSwitcherAliases.get(position);

                dialog.dismiss();

                // Picking the alias already shown leaves the list untouched; any other clears the
                // rows and shows that alias's rows, including the combined SEMUA-SERVER list.
                if (selectedServer != null && !selectedServer.equals(mSwitcherViewValue.getText().toString())) {

                    clearListData();

                    mSwitcherViewValue.setText(selectedServer);

                    addItemList(mSwitcherItems.get(selectedServer));
                }

            }
        });

        dialog.show();

    }

    /**
     * Adds the given rows, refreshes the adapter once and scrolls to the top; an empty list
     * returns without refreshing, and exceptions only show a toast.
     */
    public final void addItemList(final List<ProductPrice> listObj) {

        try {

            if (listObj.isEmpty()) {
                return;
            }

            final int listSize = listObj.size();

            for (int i = 0; i < listSize; i++) {
                final ProductPrice obj = listObj.get(i);

                super.addItemListData(obj);
            }

            // refresh recyclerview
            super.updateChangeListData();

            super.doScrollViewToTop();

        } catch (Exception ex) {

            UiMessages.showShortToast(getApplicationContext(), "Prepare data error");

        }

    }

    /**
     * Splits the prices into the two radio filter groups by the category keywords.
     * @return boolean status filtering
     */
    public final boolean splitByFilterGroup(final List<DataProductPrice> listObj) {

        // Returns true only when the category rank is not 1 and at least one price falls in group
        // 2; any exception, such as a keyword string with fewer than two entries, also yields
        // false.
        if (listObj.isEmpty()) {
            return false;
        }

        try {

            if (mProductMaster == null) {
                return false;
            }

            final int rank = ProductCategory.fromCode(mProductMaster.getProduct_type()).getRank();
            if (rank == 1) {
                return false;
            }

            final String filters = ProductCategory.fromCode(mProductMaster.getProduct_type()).getKeywords();

            // Only the first two comma-separated keywords are used, as labels for radio 01 and 02.
            final String[] keywords = filters.split(",");

            final RadioButton radioButton01 = (RadioButton) findViewById(R.id.radioFilter01);
            final RadioButton radioButton02 = (RadioButton) findViewById(R.id.radioFilter02);

            radioButton01.setText(keywords[0]);
            radioButton02.setText(keywords[1]);

            // Both groups are emptied first so a reload does not append to the previous reply's
            // rows.
            mFilterPrices1.clear();
            mFilterPrices2.clear();

            final int listSize = listObj.size();

            for (int i = 0; i < listSize; i++) {
                final DataProductPrice obj = listObj.get(i);

                final String pInfo = obj.getProduct_info().toLowerCase();

                // Case-insensitive: with keywords "alpha,beta", an info of "Beta 10K" goes to
                // group 2 and "Gamma 10K" to group 1.
                if (pInfo.contains(keywords[1].toLowerCase())) {
                    mFilterPrices2.add(obj);
                } else {
                    mFilterPrices1.add(obj);
                }

            }

            // With an empty second group no split is reported, and the caller groups all prices
            // unsplit.
            if (mFilterPrices2.isEmpty()) {
                return false;
            }

            // successfully filtering
            return true;

        } catch (Exception ex) {
            // ignore
        }

        // no filtering
        return false;
    }

    /**
     * Groups rows by switcher alias in first-seen order, each row keeping its index in listObj as
     * product id; a second list collects every row with the alias prefix in its description.
     */
    public final void buildSwitcherGroups(final List<DataProductPrice> listObj) {

        if (!listObj.isEmpty()) {

            final int listSize = listObj.size();

            DataProductPrice obj;
            String alias;

            ProductPrice prdPrice;
            List<ProductPrice> prdPrices;

            final List<ProductPrice> list = new ArrayList<>();

            //hashmap Object
            mSwitcherItems = new HashMap<>();

            //arrayList Object
            mSwitcherAliases = new ArrayList<>();

            for (int i = 0; i < listSize; i++) {
                obj = listObj.get(i);

                alias = obj.getSwitcher_alias();

                // A missing map entry marks an alias not seen before, so each alias is listed
                // once.
                if (mSwitcherItems.get(alias) == null) {

                    // add array key
                    mSwitcherAliases.add(alias);

                    // add hash value
                    mSwitcherItems.put(alias, new ArrayList<ProductPrice>());

                }

                // per item
                prdPrice = createPriceItem(i, obj, false);

                prdPrices = mSwitcherItems.get(alias);
                prdPrices.add(prdPrice);

                // all server items
                list.add(createPriceItem(i, obj, true));

            }

            // With two or more aliases they are sorted and SEMUA-SERVER is appended, mapped to the
            // combined list; a single alias gets no combined entry.
            if (mSwitcherAliases.size() > 1) {
                
                Collections.sort(mSwitcherAliases);

                final String allServerAlias = "SEMUA-SERVER";

                mSwitcherAliases.add(allServerAlias);

                mSwitcherItems.put(allServerAlias, list);
            }

            //choose last alias
            final int idx = mSwitcherAliases.size() - 1;

            // The last alias is chosen: with aliases B and A the order becomes A, B, SEMUA-SERVER
            // and SEMUA-SERVER is shown; with one alias that alias is shown.
            alias = mSwitcherAliases.get(idx);

            mSwitcherViewValue.setText(alias);

            addItemList(mSwitcherItems.get(alias));

            // Header and footer are shown only once a non-empty list has been grouped.
            IntentHelper.setVisibility(View.VISIBLE, layout_header, layout_footer);

        } else {
            // An empty list shows a not-found toast with the product name and leaves the switcher
            // state as it was.
            UiMessages.showShortToast(getApplicationContext(), "Daftar harga master " + mProductMaster.getProduct_name() + " tidak ditemukan");
        }

    }

    /**
     * Overriding method
     */
    @Override
    public List<ProductPrice> doFilterList(List<ProductPrice> listOfItems, String query) {
        // Matches the lowercased query against the product info or the nominal with dots removed,
        // so nominal "10.000" is found by typing "10000"; an exception keeps the rows matched so
        // far.
        query = query.toLowerCase();

        final List<ProductPrice> filteredList = new ArrayList<>();

        try {

            for (final ProductPrice model : listOfItems) {

                final String text = model.getProductInfo().toLowerCase();
                final String nominal = model.getNominal().replaceAll("\\.", "");

                if (text.contains(query) || nominal.contains(query)) {
                    filteredList.add(model);
                }

            }

        } catch (Exception ex) {
            // ignore
        }

        return filteredList;
    }

    /**
     * remove all dot character
     */
    @Override
    public List<ProductPrice> doFilterList(List<ProductPrice> listOfItems, String query, boolean isNumber) {
        // Exact match on the dot-stripped nominal: "10.000" matches query "10000" but not "1000".
        query = query.toLowerCase();

        final List<ProductPrice> filteredList = new ArrayList<>();

        try {

            for (final ProductPrice model : listOfItems) {

                final String nominal = model.getNominal().replaceAll("\\.", "");

                if (nominal.equals(query)) {
                    filteredList.add(model);
                }

            }

        } catch (Exception ex) {
            // ignore
        }

        return filteredList;
    }

    /**
     * filterCheckedListener
     */
    public RadioGroup.OnCheckedChangeListener filterCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {

            final List<DataProductPrice> filterPrices;

            // delete all rows
            clearListData();

            // Ids other than the two radio buttons leave the list cleared and nothing rebuilt.
            switch(id) {
                case R.id.radioFilter01:
                    filterPrices = mFilterPrices1;
                    break;
                case R.id.radioFilter02:
                    filterPrices = mFilterPrices2;
                    break;
                default:
                    return;
            }

            // build switcher groups
            buildSwitcherGroups(filterPrices);

        }
    };

    /**
     * NominalClick Listener
     */
    public View.OnClickListener nominalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final boolean isFilter;

            String nominal = "";

            try {

                TextView textView = (TextView) view;
                nominal = textView.getText().toString();
                // Labels become numbers, so "25K" is sent as "25000"; "Semua" has no K and becomes
                // an empty query with filtering off.
                nominal = nominal.replace("K", "000");

                if ("Semua".equals(nominal)) {
                    isFilter = false;
                    nominal = "";
                } else {
                    isFilter = true;
                }

                changeFilterListData(nominal, isFilter);

            } catch (Exception ex) {
                // ignore
            }

        }
    };

    /**
     * method to know which nominal is clicked
     */
    public void labelFilterNominal_OnClick(final View view) {

        String nominal = "";

        try {

            // Same conversion as nominalClickListener, for a view passed in directly.
            TextView textView = (TextView) view;
            nominal = textView.getText().toString();
            nominal = nominal.replace("K", "000");
            final boolean isFilter;

            if ("Semua".equals(nominal)) {
                isFilter = false;
                nominal = "";
            } else {
                isFilter = true;
            }

            super.changeFilterListData(nominal, isFilter);

        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupView(R.layout.activity_lookup_product_price);

        // get bundle extra
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // The title, request and reload all read this master.
            mProductMaster = (DataProductMaster) bundle.getSerializable("productmaster");

            // Operator string for doFilterOperator; handleResponse uses it only for product code
            // 17102.
            mProductOperatorStr = bundle.getString("productoperatorstr");

            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setTitle(mProductMaster.getProduct_name());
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

        // Without a product master there is nothing to request, so loading stops.
        if (mProductMaster == null) {
            // see oncreate bundle
            return;
        }

        // Header and footer stay hidden until buildSwitcherGroups shows them for the new reply.
        IntentHelper.setVisibility(View.GONE, layout_header, layout_footer);

        mProductPrices.clear();

        super.clearListData();

        super.loadListData();
    }

    /**
     * Overriding method
     */
    @Override
    public void requestService() {

        try {

            ProductPriceRequest productPriceRequest = new ProductPriceRequest(mDataAuth);

            productPriceRequest.withContext(this);
            // Sends the master's code and type; the listener routes the reply to handleResponse.
            productPriceRequest.setProductCode(mProductMaster.getProduct_code());
            productPriceRequest.setProductType(mProductMaster.getProduct_type());
            productPriceRequest.withListener(new IResponseMessageDataListener<List<DataProductPrice>>() {
                @Override
                public void onFinish(ResponseMessageData<List<DataProductPrice>> obj) {
                    handleResponse(obj);
                }
            });

            // assign subscription
            mSubscription = productPriceRequest.execute();
        } catch (final Exception ex) {

            // Any failure building or executing the request shows a network retry toast and
            // unsubscribes through the base class.
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");

            super.doUnsubscribe();
        }

    }

}

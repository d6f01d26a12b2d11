/*
 * Shows one customer's final-balance record, held in mDataInfo, as a four-row list: name, phone
 * number, either the HUTANG or the DEPOSIT amount, and the last transaction date.
 */
package com.alvalix.ppob.balances.customer;

import android.os.Bundle;

import app.ui.list.InfoItem;
import app.util.StringUtils;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.model.DataSaldoAkhirCustomerDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;

public class SaldoAkhirCustomerInfoActivity extends RecyclerViewAppInfoActivity<DataSaldoAkhirCustomerDroid> {

    public final void initViews(int resId) {
        super.initView(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int resId = R.layout.activity_saldo_akhir_customer_info;
        initViews(resId);
    }

    @Override
    public void onExit(boolean session) {
        finish();
    }

    @Override
    public void reloadListData() {
        // With no record, the list is left as it is.
        if(mDataInfo == null) {
            return ;
        }

        // Clear all list data
        super.clearListData();

        // Compile data content
        super.addItemListData(new InfoItem(0, "Nama pelanggan", mDataInfo.getCustomer_name()));
        super.addItemListData(new InfoItem(1, "No HP", mDataInfo.getNomor_info()));

        String label = "";
        String value = "";

        // Uses the same priority as the list screen: a non-"0" hutang wins over the deposit. When
        // both are "0", the third row gets an empty label and an empty value.
        if(!mDataInfo.getHutang().equals("0")) {

            value = StringUtils.formatAmount(
                    mDataInfo.getHutang(), true, false);

            label = "HUTANG";

        } else if(!mDataInfo.getDeposit().equals("0")) {

            value = StringUtils.formatAmount(
                    mDataInfo.getDeposit(), true, false);
            label = "DEPOSIT";
        }

        super.addItemListData(new InfoItem(2, label, value));
        super.addItemListData(new InfoItem(3, "Terakhir transaksi", mDataInfo.getTrans_date_str()));

        // Update changes
        super.updateChangeListData();
    }
}

/*
 * Shows the fields of one balance movement, held by the base class in mDataInfo, as a fixed
 * seven-row label and value list. The closing-balance row is labelled and filled as deposit or
 * debt from the transaction type and the debt amount.
 */
package com.alvalix.ppob.balances.customer;

import android.os.Bundle;

import app.types.TransactionType;
import app.ui.list.InfoItem;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.customer.model.DataSaldoCustomerDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;

public class SaldoCustomerInfoActivity extends RecyclerViewAppInfoActivity<DataSaldoCustomerDroid> {

    public final void initLayout(int layout_id) {
        super.initView(layout_id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_saldo_customer_info);
    }

    @Override
    public void onExit(boolean session) {
        finish();
    }

    @Override
    public void reloadListData() {
        // Without a row to show, the list stays as it is.
        if (mDataInfo == null) return;

        super.clearListData();
        super.addItemListData(new InfoItem(0, "Tanggal mutasi", mDataInfo.getTrans_date_str()));
        super.addItemListData(new InfoItem(1, "Mutasi", mDataInfo.getTrans_info()));
        super.addItemListData(new InfoItem(2, "Jam", mDataInfo.getUpdated_date_str()));
        super.addItemListData(new InfoItem(3, "Pengurangan (-)", mDataInfo.getDebet()));
        super.addItemListData(new InfoItem(4, "Penambahan (+)", mDataInfo.getKredit()));

        String nominal, info = "Saldo akhir (Hutang)";
        // Deposit is chosen for cash or bank deposits and deposit top-ups, or for any type except
        // a debt increase when hutang is the text "0"; e.g. a debt increase with hutang "0" still
        // shows "Saldo akhir (Hutang)" with "0".
        if (mDataInfo.getType_id() == TransactionType.SETORTUNAI.getCode() ||
                mDataInfo.getType_id() == TransactionType.SETORBANK.getCode() ||
                mDataInfo.getType_id() == TransactionType.TAMBAHDEPOSIT.getCode() ||
                (mDataInfo.getType_id() != TransactionType.TAMBAHHUTANG.getCode() && mDataInfo.getHutang().equals("0"))) {
            info = "Saldo akhir (Deposit)";
            nominal = mDataInfo.getDeposit();
        }
        else {
            nominal = mDataInfo.getHutang();
        }

        super.addItemListData(new InfoItem(5, info, nominal));
        super.addItemListData(new InfoItem(6, "Keterangan", mDataInfo.getInformation()));

        super.updateChangeListData();
    }

}

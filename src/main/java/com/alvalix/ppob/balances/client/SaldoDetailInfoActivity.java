/*
 * Lists the fields of one balance record, held in the inherited mDataInfo, as numbered label and
 * value rows. reloadListData rebuilds the rows from scratch and then asks the base class to
 * refresh the list.
 */
package com.alvalix.ppob.balances.client;

import android.os.Bundle;

import app.ui.list.InfoItem;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;

public class SaldoDetailInfoActivity extends RecyclerViewAppInfoActivity<DataSaldoClientDroid> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.activity_saldo_detail_info);
    }

    public final void setupLayout(int layout) {
        super.initView(layout);

    }

    @Override
    public void reloadListData() {
        // Without a record, the list is neither cleared nor refreshed.
        if (mDataInfo == null) {
            return;
        }
        super.clearListData();

        // Row numbers count up from 0 in display order.
        int no = 0;
        super.addItemListData(new InfoItem(no++, "Tanggal transaksi", mDataInfo.getTrans_date_str()));
        super.addItemListData(new InfoItem(no++, "Transaksi", mDataInfo.getTrans_info()));
        super.addItemListData(new InfoItem(no++, "Jam", mDataInfo.getUpdated_date_str()));
        super.addItemListData(new InfoItem(no++, "Pengurangan (-)", mDataInfo.getDebet()));
        super.addItemListData(new InfoItem(no++, "Penambahan (+)", mDataInfo.getKredit()));
        super.addItemListData(new InfoItem(no++, "Saldo", mDataInfo.getSaldo()));
        // Quota, deposit and debt rows appear unless both quota and hutang are the string "0", so
        // a record gives either seven rows or ten.
        if (!mDataInfo.getQuota().equals("0") || !mDataInfo.getHutang().equals("0")) {
            super.addItemListData(new InfoItem(no++, "Sisa Quota", mDataInfo.getQuota()));
            super.addItemListData(new InfoItem(no++, "Deposit", mDataInfo.getDeposit()));
            super.addItemListData(new InfoItem(no++, "Hutang", mDataInfo.getHutang()));
        }
        super.addItemListData(new InfoItem(no++, "Keterangan", mDataInfo.getInformation()));

        super.updateChangeListData();
    }

    @Override
    public void onExit(boolean session) {
        // Closes the screen without calling the base onExit.
        finish();
    }
}

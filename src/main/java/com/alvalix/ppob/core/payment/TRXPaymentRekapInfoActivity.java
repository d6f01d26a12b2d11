/*
 * Shows one day's recap record, mDataInfo held by the base class, as a five-row label and value
 * list. reloadListData rebuilds those rows from the record.
 */
package com.alvalix.ppob.core.payment;

import android.os.Bundle;

import app.ui.list.InfoItem;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;
import com.alvalix.ppob.core.payment.model.TRXPaymentRekapHarian;

public class TRXPaymentRekapInfoActivity extends RecyclerViewAppInfoActivity<TRXPaymentRekapHarian> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_trxpayment_kolektif_info);
    }

    public final void initViews(int layoutId) {
        super.initView(layoutId);
    }


    @Override
    public void onExit(boolean session) {
        // Calls finish directly, without the base onExit.
        finish();
    }

    @Override
    public void reloadListData() {
        // With no record, the list stays as it was.
        if (mDataInfo == null) {
            return;
        }

        // Clearing first means repeated reloads do not duplicate the five rows.
        super.clearListData();

        // 0
        super.addItemListData(new InfoItem(0, "Tanggal", mDataInfo.getTanggal()));

        // 1
        super.addItemListData(new InfoItem(1, "Total transaksi", mDataInfo.getTotal()));

        // 2
        super.addItemListData(new InfoItem(2, "Total penjualan", mDataInfo.getTotal_rp_jual()));

        // 3
        super.addItemListData(new InfoItem(3, "Total pembelian/ pot. saldo", mDataInfo.getTotal_rp_debet()));

        // 4
        super.addItemListData(new InfoItem(4, "Total margin/ Keuntungan", mDataInfo.getTotal_rp_margin()));

        super.updateChangeListData();
    }
}

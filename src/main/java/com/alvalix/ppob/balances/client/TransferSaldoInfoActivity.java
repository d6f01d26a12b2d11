/*
 * Shows one balance transfer, the inherited mDataInfo typed as DataSaldoClientMutasiDroid, as
 * labelled rows. reloadListData clears the rows, adds them with ids from a running counter and
 * ends with one updateChangeListData call. is_sender decides which party rows appear, and
 * approval_view decides whether the approval date row appears.
 */
package com.alvalix.ppob.balances.client;

import android.os.Bundle;

import app.ui.list.InfoItem;
import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientMutasiDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;
import com.alvalix.ppob.common.enums.ApprovalTypeEnum;

public class TransferSaldoInfoActivity extends RecyclerViewAppInfoActivity<DataSaldoClientMutasiDroid> {

    public final void initLayout(int resLayoutId) {
        super.initView(resLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_transfer_saldo_info);
    }

    @Override
    public void onExit(boolean session) {
        // The session flag is not used; the activity just finishes.
        finish();
    }

    @Override
    public void reloadListData() {
        if (mDataInfo == null) {
            return;
        }

        // Ids come from a counter, so they stay consecutive whichever rows are skipped. A sender
        // with an approved transfer gets ids 0 to 7, and a receiver still in VERIFICATION gets 0
        // to 5.
        int idx = 0;
        super.clearListData();
        super.addItemListData(new InfoItem(idx++, "Tanggal mutasi", mDataInfo.getTrans_date_str()));
        super.addItemListData(new InfoItem(idx++, "Jumlah mutasi", mDataInfo.getAmount_mutasi()));

        // is_sender is a Boolean unboxed here, so it must be non-null. Senders see the admin
        // charge and the receiver, and receivers see the sender.
        if (mDataInfo.getIs_sender()) {
            super.addItemListData(new InfoItem(idx++, "Admin charge", mDataInfo.getAdmin_charge()));

            super.addItemListData(new InfoItem(idx++, "HP penerima", mDataInfo.getClient_code_receiver()));
            super.addItemListData(new InfoItem(idx++, "Nama penerima", mDataInfo.getClient_name_receiver()));
        } else {
            super.addItemListData(new InfoItem(idx++, "HP pengirim", mDataInfo.getClient_code_sender()));
            super.addItemListData(new InfoItem(idx++, "Nama pengirim", mDataInfo.getClient_name_sender()));
        }

        String approvalView = mDataInfo.getApproval_view();
        super.addItemListData(new InfoItem(idx++, "Status mutasi", approvalView));
        // The date row is skipped only for VERIFICATION. Its label uses ditolak for REJECTED,
        // dibatalkan for CANCELED, or disetujui for any other name.
        if (!approvalView.equals(ApprovalTypeEnum.VERIFICATION.getName())) {
            String status;
            if (approvalView.equals(ApprovalTypeEnum.REJECTED.getName())) {
                status = "ditolak";
            } else if (approvalView.equals(ApprovalTypeEnum.CANCELED.getName())) {
                status = "dibatalkan";
            } else {
                status = "disetujui";
            }
            super.addItemListData(new InfoItem(idx++, "Tanggal " + status, mDataInfo.getApproval_date_str()));
        }

        super.addItemListData(new InfoItem(idx++, "Keterangan", mDataInfo.getInformation()));

        super.updateChangeListData();
    }
}

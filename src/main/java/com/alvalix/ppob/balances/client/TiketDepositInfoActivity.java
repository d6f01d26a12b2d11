/*
 * Shows one deposit request as a fixed list of labelled rows, reading every value from the
 * inherited mDataInfo, typed as DataSaldoClientOrderDroid. onCreate runs the superclass setup
 * first and then the layout through initLayout. reloadListData rebuilds the rows by clearing them,
 * adding each row in order and then calling updateChangeListData once. Which rows appear, and
 * which amounts they show, depend on approval_view matched against ApprovalTypeEnum names.
 */
package com.alvalix.ppob.balances.client;

import android.os.Bundle;

import app.ui.list.InfoItem;
import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientOrderDroid;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;
import com.alvalix.ppob.common.enums.ApprovalTypeEnum;

public class TiketDepositInfoActivity extends RecyclerViewAppInfoActivity<DataSaldoClientOrderDroid> {

    /**
     * Final, so subclasses cannot change how the layout resource reaches initView.
     */
    public final void initLayout(int resLayoutId) {
        super.initView(resLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_tiket_deposit_info);
    }

    @Override
    public void onExit(boolean session) {
        // The session flag is not consulted; exiting just finishes the activity.
        finish();
    }

    @Override
    public void reloadListData() {
        // With no record there is nothing to build, so the current rows are left untouched.
        if (mDataInfo == null) {
            return;
        }

        super.clearListData();
        // approval_view must be non-null, since equals is called on it below.
        String approvalView = mDataInfo.getApproval_view();
        super.addItemListData(new InfoItem(0, "Tanggal permintaan", mDataInfo.getRegister_date_str()));
        super.addItemListData(new InfoItem(1, "Kode HP", mDataInfo.getClient_code()));
        super.addItemListData(new InfoItem(2, "No tiket/ kode transfer", mDataInfo.getOrder_no_str()));

        // A rejected or canceled request shows the fixed text instead of amount_order; for
        // REJECTED, row 3 reads Rp.( Batal ),-.
        String amountOrder = approvalView.equals(ApprovalTypeEnum.REJECTED.getName()) || approvalView.equals(ApprovalTypeEnum.CANCELED.getName()) ? "Rp.( Batal ),-" : mDataInfo.getAmount_order();
        super.addItemListData(new InfoItem(3, "Jumlah transfer saldo", amountOrder));
        super.addItemListData(new InfoItem(4, "Bank tujuan", mDataInfo.getBank_name()));
        super.addItemListData(new InfoItem(5, "Rekening tujuan", mDataInfo.getBank_info()));
        super.addItemListData(new InfoItem(6, "Status permintaan", approvalView));

        // A request in VERIFICATION gets only rows 0 to 6. Any other status adds rows 7 to 9.
        // REJECTED and CANCELED force the amount to Rp0,-, and every other name is labelled
        // disetujui and shows amount_approved.
        if (!approvalView.equals(ApprovalTypeEnum.VERIFICATION.getName())) {
            String status;
            String amount = mDataInfo.getAmount_approved();
            if (approvalView.equals(ApprovalTypeEnum.REJECTED.getName())) {
                status = "ditolak";
                amount = "Rp0,-";
            } else if (approvalView.equals(ApprovalTypeEnum.CANCELED.getName())) {
                status = "dibatalkan";
                amount = "Rp0,-";
            } else {
                status = "disetujui";
            }
            super.addItemListData(new InfoItem(7, "Jumlah " + status, amount));
            super.addItemListData(new InfoItem(8, "Tanggal " + status, mDataInfo.getApproval_date_str()));
            super.addItemListData(new InfoItem(9, "Keterangan ", mDataInfo.getInformation()));
        }

        super.updateChangeListData();
    }
}

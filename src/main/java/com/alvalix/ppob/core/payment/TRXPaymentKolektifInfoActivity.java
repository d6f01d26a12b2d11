/*
 * Displays one item of a collective payment as a short list of rows: its number, its product,
 * optional info and nominal rows, and the buy and sell prices. Row ids run without gaps, even when
 * the optional rows are skipped.
 */
package com.alvalix.ppob.core.payment;

import android.os.Bundle;

import app.payment.bill.BillItem;
import app.melsato.product.type.ProductType;
import app.ui.list.InfoItem;
import app.util.StringUtils;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;

/**
 * Shows the details of a single item of a collective payment.
 */
public class TRXPaymentKolektifInfoActivity extends RecyclerViewAppInfoActivity<BillItem> {

	public final void setupViews(int layoutId) {
		super.initView(layoutId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews(R.layout.activity_trxpayment_kolektif_info);
	}

	@Override
	public void reloadListData() {
		if (mDataInfo == null) {
			return;
		}

		super.clearListData();

		super.addItemListData(new InfoItem(0, "Nomor transaksi", mDataInfo.getCustomerId()));

		// When the type and the product name are the same, only the type is shown. Otherwise the
		// label from ProductType.fromCode is shown, followed by " : " and the product name.
		if(mDataInfo.getProductType().equals(mDataInfo.getProductName())) {
			super.addItemListData(new InfoItem(1, "Produk", mDataInfo.getProductType()));
		} else {
			String productName = ProductType.fromCode(mDataInfo.getProductType()).getLabel();
				productName += " : " + mDataInfo.getProductName();

			super.addItemListData(new InfoItem(1, "Produk", productName));
		}

		// idx starts at 1 and is pre-incremented, so the first optional row gets id 2. If both the
		// info and nominal rows are skipped, the two price rows get ids 2 and 3.
		int idx = 1;
		if (!mDataInfo.getProductName().equals(mDataInfo.getMessage())) {
			super.addItemListData(new InfoItem(++idx, "Produk Info", mDataInfo.getMessage()));
		}

		String nominal = mDataInfo.getNominal();
		// The nominal row is left out when the value is empty or is exactly the string "0".
		if (!StringUtils.isEmpty(nominal) && !"0".equals(nominal)) {
			super.addItemListData(new InfoItem(++idx, "Nominal", mDataInfo.getNominal()));
		}

		super.addItemListData(new InfoItem(++idx, "Harga beli", mDataInfo.getPurchasePrice()));
		super.addItemListData(new InfoItem(++idx, "Harga jual", mDataInfo.getTotalAmount()));

		super.updateChangeListData();
	}

	@Override
	public void onExit(boolean session) {

		// Closes the screen with finish() only, without calling the base class's onExit.
		finish();
	}
}

/*
 * Displays a payment bill held in mDataInfo as a list of labelled rows, lets a long press on the
 * counter admin fee row edit that fee, and returns the bill to the caller. reloadListData builds a
 * fixed set of rows, adds rows chosen by product type, keeps its own copy in itemList and pushes
 * the rows into the inherited list. The copy button reads itemList, so it only has rows to copy
 * after a reload has filled it. Saving a new fee writes into mDataInfo and reloads, so the admin
 * fee and total-to-pay rows show the new value.
 */
package com.alvalix.ppob.core.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.list.InfoItem;
import app.util.IntentHelper;
import app.util.StringUtils;

import com.alvalix.ppob.R;
import com.alvalix.ppob.common.activity.RecyclerViewAppInfoActivity;
import com.alvalix.ppob.core.payment.model.DataPaymentBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of a payment bill, lets the user edit the counter admin fee
 * and passes the bill back to the caller.
 */
public class TRXPaymentBillInfoActivity extends RecyclerViewAppInfoActivity<DataPaymentBill> {

	/**
	 * Must run after super.onCreate. The two listener fields are set by field initializers when
	 * the object is built, so they already exist when they are attached here.
	 */
	public final void setupViews(int layoutId) {
		super.initView(layoutId);

		buttonCopy = findViewById(R.id.buttonCopy);
		buttonCopy.setOnClickListener(this.clickCopyListener);

		buttonNext = findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(this.clickNextListener);
	}

	public Button buttonCopy;
	public Button buttonNext;
	/**
	 * This is the activity's own copy of the rows from the last reload. The copy listener reads it
	 * instead of the inherited list.
	 */
	public List<InfoItem> itemList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews(R.layout.activity_trxpayment_bill_info);
	}

	@Override
	public void itemListLongClick(InfoItem item) {
		// A long press on a row is handled only when it has the exact label "Rp Admin Loket".
		// Renaming that label in reloadListData would stop the fee dialog from opening.
		if (item == null) {
			return;
		}

		final String itemLabel = item.getLabel();
		if (itemLabel.equals("Rp Admin Loket")) {
			showAdminLoketDialog();
		}
	}

	public final void showAdminLoketDialog() {
		View promptView = getLayoutInflater().inflate(R.layout.dialog_trxpayment_admin_loket_bill_view, null);
		final TextView labelInfo = (TextView) promptView.findViewById(R.id.labelInfo);
		final EditText textNominal = (EditText) promptView.findViewById(R.id.textNominal);

		final String adminClient = mDataInfo.getRp_admin_client();
		// The field is filled with the current counter fee, or with "2500" when none is set yet.
		textNominal.setText(!StringUtils.isEmpty(adminClient) ? adminClient : "2500");

		// setup a dialog window
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(R.string.trx_payment_bill_info_dialog_message_title);
		alertDialogBuilder.setIcon(R.drawable.ic_info);
		alertDialogBuilder.setView(promptView);
		alertDialogBuilder.setCancelable(false);
		// This listener is left empty on purpose. The real OK handler is attached after show(),
		// because a builder listener always closes the dialog.
		alertDialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// handled below so the dialog stays open on invalid input
			}
		});
		alertDialogBuilder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		// create an alert dialog
		final AlertDialog alert = alertDialogBuilder.create();
		alert.show();
		// getButton returns a button only once the dialog has been shown, so this must come after
		// alert.show(). This listener closes the dialog only on success, so an empty entry keeps
		// it open.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String sTextNominal = textNominal.getText().toString();
				if (StringUtils.isEmpty(sTextNominal)) {
					textNominal.setError("Invalid Nominal");
					textNominal.requestFocus();
					return;
				}
				// The text is passed through StringUtils.toPlainNumber before it is stored, so the
				// stored fee is whatever form that helper returns.
				sTextNominal = StringUtils.toPlainNumber(sTextNominal);
				mDataInfo.setRp_admin_client(sTextNominal);

				// dismiss dialog
				alert.dismiss();

				// reload data
				reloadListData();
			}
		});
	}

	@Override
	public void reloadListData() {
		if (mDataInfo == null) {
			return;
		}

		// Clearing first means a reload after a fee edit replaces the rows and does not duplicate
		// them.
		itemList.clear();

		// Row ids count up from 0 in the order the rows are added. For a PLN bill with code 99501,
		// rows 0 to 7 are the common rows, 8 to 10 are the meter rows, and the cashback row is 11.
		// A BPJS bill adds nothing here, so its cashback row is 8.
		int idx = 0;
		InfoItem item = new InfoItem(idx++, "No. ID", mDataInfo.getNomor_id());
		itemList.add(item);

		item = new InfoItem(idx++, "Nama", mDataInfo.getNama());
		itemList.add(item);

		//	Rp Tagihan	Rp Admin Bank	Rp Total	Rp Admin Loket	Rp Cashbcak Fee
		item = new InfoItem(idx++, "Rp Tagihan", StringUtils.formatNumber(mDataInfo.getRp_tag()));
		itemList.add(item);

		item = new InfoItem(idx++, "Rp Admin Bank", StringUtils.formatNumber(mDataInfo.getRp_admin_bank()));
		itemList.add(item);

		item = new InfoItem(idx++, "Rp Total", StringUtils.formatNumber(mDataInfo.getRp_total()));
		itemList.add(item);

		item = new InfoItem(idx++, "Rp Admin Loket", StringUtils.formatNumber(mDataInfo.getRp_admin_client()));
		itemList.add(item);

		// The amount to pay is the bill total plus the counter fee, combined by
		// StringUtils.addAmounts. That is why it changes after the fee dialog.
		String sRpTotalBayar = StringUtils.addAmounts(mDataInfo.getRp_total(), mDataInfo.getRp_admin_client());
		item = new InfoItem(idx++, "Rp Total Bayar", sRpTotalBayar);
		itemList.add(item);

		item = new InfoItem(idx++, "Produk Info", mDataInfo.getProduct_info());
		itemList.add(item);

		// Each product type adds its own extra rows. For PLN, only codes 99501 and 99504 add rows.
		// Types not listed here, and BPJS, add none.
		if ("PLN".equals(mDataInfo.getProduct_type())) {
			if (mDataInfo.getProduct_code().equals("99501")) {
				// Example: lbr_tag "2" and blth_tag "X" produce "2 Bulan ( X )".
				String sLbr_tag = mDataInfo.getLbr_tag() + " Bulan ( " + mDataInfo.getBlth_tag() + " )";
				item = new InfoItem(idx++, "Bulan Tagihan", sLbr_tag);
				itemList.add(item);

				item = new InfoItem(idx++, "Stan Meter", mDataInfo.getSt_meter());
				itemList.add(item);

				item = new InfoItem(idx++, "Tarif/Daya", mDataInfo.getTarif_daya());
				itemList.add(item);

			} else if (mDataInfo.getProduct_code().equals("99504")) {
				item = new InfoItem(idx++, "Tgl Registrasi", mDataInfo.getTgl_registrasi());
				itemList.add(item);
			}

		} else if ("PDAM".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Bulan Tagihan", mDataInfo.getBlth_tag());
			itemList.add(item);

			item = new InfoItem(idx++, "Stan Meter", mDataInfo.getSt_meter());
			itemList.add(item);

		} else if ("TELKOM".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Bulan Tagihan", mDataInfo.getBlth_tag());
			itemList.add(item);

		} else if ("TELCO".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Periode", mDataInfo.getPeriode());
			itemList.add(item);

		} else if ("BPJS".equals(mDataInfo.getProduct_type())) {

		} else if ("FINANCE".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "No Pol", mDataInfo.getNo_pol());
			itemList.add(item);

			item = new InfoItem(idx++, "Angsuran Ke", mDataInfo.getAngsuran_ke());
			itemList.add(item);

			item = new InfoItem(idx++, "Jatuh Tempo", mDataInfo.getJatuh_tempo());
			itemList.add(item);

			item = new InfoItem(idx++, "Min Pay", mDataInfo.getMin_pay());
			itemList.add(item);

			item = new InfoItem(idx++, "Max Pay", mDataInfo.getMax_pay());
			itemList.add(item);

		} else if ("WIFI".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Periode", mDataInfo.getPeriode());
			itemList.add(item);

		} else if ("TV".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Periode", mDataInfo.getPeriode());
			itemList.add(item);

		} else if ("PGN".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Periode", mDataInfo.getPeriode());
			itemList.add(item);

		} else if ("GAS".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Periode", mDataInfo.getPeriode());
			itemList.add(item);

		} else if ("PAJAK".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "Thn Pajak", mDataInfo.getPeriode());
			itemList.add(item);

			item = new InfoItem(idx++, "Lokasi", mDataInfo.getAlamat());
			itemList.add(item);

			item = new InfoItem(idx++, "Kelurahan", mDataInfo.getKelurahan());
			itemList.add(item);

			item = new InfoItem(idx++, "Kecamatan", mDataInfo.getKecamatan());
			itemList.add(item);

			item = new InfoItem(idx++, "Kab/ Kota", mDataInfo.getPemda());
			itemList.add(item);

			item = new InfoItem(idx++, "Luas Tanah", mDataInfo.getLuas_tanah());
			itemList.add(item);

			item = new InfoItem(idx++, "Luas Gedung", mDataInfo.getLuas_gedung());
			itemList.add(item);

			item = new InfoItem(idx++, "Jatuh Tempo", mDataInfo.getJatuh_tempo());
			itemList.add(item);

			item = new InfoItem(idx++, "Denda", StringUtils.formatNumber(mDataInfo.getRp_denda()));
			itemList.add(item);

		} else if ("ESAMSAT".equals(mDataInfo.getProduct_type())) {

			item = new InfoItem(idx++, "No Rangka", mDataInfo.getNo_rangka());
			itemList.add(item);

			item = new InfoItem(idx++, "No Mesin", mDataInfo.getNo_mesin());
			itemList.add(item);

			item = new InfoItem(idx++, "No Indentitas", mDataInfo.getNomor_identitas());
			itemList.add(item);

			item = new InfoItem(idx++, "Alamat", mDataInfo.getAlamat());
			itemList.add(item);

			item = new InfoItem(idx++, "No Pol", mDataInfo.getNo_pol());
			itemList.add(item);

			item = new InfoItem(idx++, "Milik Ke Nama", mDataInfo.getMilik_nama());
			itemList.add(item);

			item = new InfoItem(idx++, "Merek KB", mDataInfo.getMerek_kb());
			itemList.add(item);

			item = new InfoItem(idx++, "Model KB", mDataInfo.getModel_kb());
			itemList.add(item);

			item = new InfoItem(idx++, "Tahun Buatan", mDataInfo.getTahun_buatan());
			itemList.add(item);

			item = new InfoItem(idx++, "Tgl Pajak", mDataInfo.getTgl_pajak());
			itemList.add(item);

			item = new InfoItem(idx++, "BBN Pokok", StringUtils.formatNumber(mDataInfo.getRp_bbn_pokok()));
			itemList.add(item);

			item = new InfoItem(idx++, "PKB Pokok", StringUtils.formatNumber(mDataInfo.getRp_pkb_pokok()));
			itemList.add(item);

			item = new InfoItem(idx++, "SWD Pokok", StringUtils.formatNumber(mDataInfo.getRp_swd_pokok()));
			itemList.add(item);

			item = new InfoItem(idx++, "BBN Denda", StringUtils.formatNumber(mDataInfo.getRp_bbn_denda()));
			itemList.add(item);

			item = new InfoItem(idx++, "PKB Denda", StringUtils.formatNumber(mDataInfo.getRp_pkb_denda()));
			itemList.add(item);

			item = new InfoItem(idx++, "SWD Denda", StringUtils.formatNumber(mDataInfo.getRp_swd_denda()));
			itemList.add(item);

			item = new InfoItem(idx++, "Admin STNK", mDataInfo.getRp_admin_stnk());
			itemList.add(item);

			item = new InfoItem(idx++, "Admin TNKB", mDataInfo.getRp_admin_tnkb());
			itemList.add(item);

		}

		// The cashback row is always added last, after any type-specific rows.
		item = new InfoItem(idx++, "Rp Cashbcak Fee", StringUtils.formatNumber(mDataInfo.getRp_cashback_fee()));
		itemList.add(item);

		// The inherited list is emptied and refilled from itemList, so both hold the same rows in
		// the same order. updateChangeListData is called once after all the adds.
		super.clearListData();
		for (InfoItem info : itemList) {
			super.addItemListData(info);
		}

		super.updateChangeListData();

	}

	@Override
	public void onExit(boolean session) {
		super.onExit(session);

		// The base class's onExit runs before the activity is finished.
		finish();
	}

	public View.OnClickListener clickCopyListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			List<String> listLabel = new ArrayList<>();

			try {
				final int itemListSize = itemList.size();
				for (int i = 0; i < itemListSize; i++) {
					final InfoItem info = itemList.get(i);
					// Money rows are left out of the copied text. "Rp Total Bayar" is not in this
					// check, so it is still copied. The labels must match the ones used in
					// reloadListData exactly.
					if (info.getLabel().equals("Rp Tagihan") || info.getLabel().equals("Rp Admin Bank") ||
						info.getLabel().equals("Rp Total") || info.getLabel().equals("Rp Admin Loket") ||
						info.getLabel().equals("Rp Cashbcak Fee"))
					{
						continue;
					}

					// Each copied line has the form "label : value" and ends with a newline.
					String s = info.getLabel() + " : " + info.getValue() + "\n";
					listLabel.add(s);
				}
			}
			catch (Exception ex) {}

			// If an exception is thrown during the loop, it is caught, and the lines collected
			// before it are still copied.
			String[] strs = listLabel.toArray(new String[listLabel.size()]);
			IntentHelper.copyToClipboard(TRXPaymentBillInfoActivity.this, "Copy Semua data?", strs);
		}
	};

	public View.OnClickListener clickNextListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {

			if (mDataInfo == null) {
				return;
			}

			// The bill, including any edited counter fee, goes back in the same Intent that
			// started this activity, under the key "paymentbill".
			Intent intent = getIntent();
			intent.putExtra("paymentbill", mDataInfo);
			setResult(Activity.RESULT_OK, intent);
			// setResult is called before onExit, because onExit finishes the activity and the
			// result has to be set first.
			onExit(false);
		}
	};
}

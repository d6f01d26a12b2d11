package com.alvalix.ppob.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.R;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.TRXPaymentReportActivity;
import com.alvalix.ppob.core.payment.TRXPaymentReportInfoActivity;
import com.alvalix.ppob.core.payment.model.TRXInquiryRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentPriceRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentRequest;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.alvalix.ppob.main.MainActivity;
import com.alvalix.ppob.main.ScreenActions;
import com.alvalix.ppob.stub.Transaction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.payment.service.InquiryService;
import app.payment.service.PaymentPriceService;
import app.payment.service.PaymentService;
import app.ui.list.InfoItem;

/** The report screens' tests: transactions made through the app's own payment services, then the report entry. */
public abstract class ReportScreens extends AppHarness {

	protected MainActivity main;

	/** Executes a service with a listener and waits for its answer. */
	static ResponseMessageData<String> answer(Function<IResponseMessageDataListener<String>, ?> execute) {
		List<ResponseMessageData<String>> answers = new ArrayList<>();
		execute.apply(answers::add);
		// execute returns before the answer comes. Waiting here makes each call finish before its
		// result is used, and only the first answer is returned.
		waitFor(() -> !answers.isEmpty());
		return answers.get(0);
	}

	/** Logs in as agen01 and pays the PLN bill 512345678901 with 3.000 admin loket, then buys TELKOMSEL 25.000 sold at 27.000. */
	protected MainActivity loginAndPay() {
		main = loginAs("agen01", "rahasia01");
		// The 3000 becomes the detail's Rp Admin loket 3.000.
		payBill("99501", "PLN", "512345678901", "3000");
		// Bought after the bill, so it sits at index 1 of the stub's list. 27000 is the recorded
		// selling price.
		buy("17101", "PULSA", "TS25A", "081212345678", "27000");
		return main;
	}

	/** Inquiry and payment of a bill through InquiryService and PaymentService. */
	protected void payBill(String productCode, String productType, String id, String adminClient) {
		DataAuthentication auth = main.mDataAuth;
		TRXInquiryRequest inquiry = new TRXInquiryRequest();
		inquiry.setProduct_code(productCode);
		inquiry.setProduct_type(productType);
		inquiry.setNomor_id(id);
		JsonObject bill = JsonParser.parseString(answer(l -> new InquiryService(auth).withRequest(inquiry).withListener(l).execute())
				.getResponse_data()).getAsJsonObject();
		TRXPaymentRequest payment = new TRXPaymentRequest();
		// The payment refers to the inquiry through the inquiry_id and no_invoice taken from its
		// answer.
		payment.setInquiry_id(bill.get("inquiry_id").getAsString());
		payment.setNo_invoice(bill.get("no_invoice").getAsString());
		payment.setNomor_id(id);
		payment.setRp_admin_client(adminClient);
		answer(l -> new PaymentService(auth).withRequest(payment).withListener(l).execute());
	}

	/** A prepaid purchase through PaymentPriceService. */
	protected void buy(String productCode, String productType, String priceCode, String number, String priceClient) {
		TRXPaymentPriceRequest request = new TRXPaymentPriceRequest();
		request.setProduct_code(productCode);
		request.setProduct_type(productType);
		request.setPrice_code(priceCode);
		request.setHp_no(number);
		// The phone number is sent as both hp_no and nomor_id.
		request.setNomor_id(number);
		request.setPrice_client(priceClient);
		answer(l -> new PaymentPriceService(main.mDataAuth).withRequest(request).withListener(l).execute());
	}

	/** Moves a recorded transaction {@code days} days back (the stub records payments at the time they are made). */
	protected void backdate(int index, int days) {
		List<Transaction> transactions = server.agent("agen01").transactions;
		Transaction made = transactions.get(index);
		// The copy is made at the earlier time. Fields ending in _date_str are not copied, so the
		// old dates don't overwrite the earlier Transaction's own.
		Transaction earlier = new Transaction(made.time.minusDays(days));
		made.report.forEach((field, value) -> {
			if (!field.endsWith("_date_str"))
				earlier.put(field, value);
		});
		// Replaced in place, so the index still follows the order in which transactions were made.
		transactions.set(index, earlier);
	}

	/** The main screen's report entry -> the report list, with its rows loaded. */
	protected TRXPaymentReportActivity openReport(int rows) {
		main.findViewById(R.id.imglaptransaksi).performClick();
		TRXPaymentReportActivity report = startNext(main, TRXPaymentReportActivity.class);
		ScreenActions.waitForRows(report.findViewById(R.id.recycler_view), rows);
		return report;
	}

	/** Taps a report row -> the transaction's detail. */
	protected static TRXPaymentReportInfoActivity openInfo(TRXPaymentReportActivity report, int position) {
		ScreenActions.tapRow(report.findViewById(R.id.recycler_view), position);
		return startNext(report, TRXPaymentReportInfoActivity.class);
	}

	/** "label : value" of an info screen's rows. */
	static List<String> rows(List<InfoItem> items) {
		List<String> rows = new ArrayList<>();
		for (InfoItem item : items)
			rows.add(item.getLabel() + " : " + item.getValue());
		return rows;
	}

	/** The label, status and value texts of a report list's row. */
	static String row(RecyclerView list, int position) {
		// findViewByPosition returns null for a row that is not laid out, so the position must be
		// on screen.
		android.view.View view = list.getLayoutManager().findViewByPosition(position);
		return ((TextView) view.findViewById(R.id.label)).getText() + " | " + ((TextView) view.findViewById(R.id.status)).getText()
				+ " | " + ((TextView) view.findViewById(R.id.value)).getText();
	}

	/** Touches a date label and picks the date in the picker it opens. */
	static void pickDate(TextView label, LocalDate date) {
		touch(label);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0 to 11; LocalDate months run from 1 to 12.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date-set callback and the load it starts before this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

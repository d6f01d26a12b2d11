/*
 * Calls the inquiry, payment and payment-check services directly, without screens, using the
 * authentication of a logged-in agent. answer turns each listener-based call into a blocking one.
 * The test takes a PLN bill's inquiry_id and no_invoice from the inquiry answer, pays that bill,
 * and expects the payment check to report SUKSES. It then expects an unknown invoice to get code
 * 14 with a not-found message.
 */
package com.alvalix.ppob.payment;

import static org.junit.Assert.assertEquals;

import com.alvalix.ppob.AppHarness;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.payment.model.TRXInquiryRequest;
import com.alvalix.ppob.core.payment.model.TRXPaymentRequest;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.payment.service.InquiryService;
import app.payment.service.PaymentCheckService;
import app.payment.service.PaymentService;

@RunWith(RobolectricTestRunner.class)
public class PaymentCheckTest extends AppHarness {

	/** Executes a service with a listener and waits for its answer. */
	static ResponseMessageData<String> answer(Function<IResponseMessageDataListener<String>, ?> execute) {
		List<ResponseMessageData<String>> answers = new ArrayList<>();
		// answers::add serves as the listener, and whatever the function returns is ignored. Only
		// the first answer is returned, and any later ones stay in the list.
		execute.apply(answers::add);
		waitFor(() -> !answers.isEmpty());
		return answers.get(0);
	}

	@Test
	public void checkAnswersTheStatusOfARecordedPayment() {
		DataAuthentication auth = loginAs("agen01", "rahasia01").mDataAuth;

		TRXInquiryRequest inquiry = new TRXInquiryRequest();
		inquiry.setProduct_code("99501");
		inquiry.setProduct_type("PLN");
		inquiry.setNomor_id("512345678901");
		// The inquiry's response_data is a JSON string, and its inquiry_id and no_invoice are
		// copied into the payment request below.
		JsonObject bill = JsonParser.parseString(answer(l -> new InquiryService(auth).withRequest(inquiry).withListener(l).execute())
				.getResponse_data()).getAsJsonObject();
		TRXPaymentRequest payment = new TRXPaymentRequest();
		payment.setInquiry_id(bill.get("inquiry_id").getAsString());
		payment.setNo_invoice(bill.get("no_invoice").getAsString());
		payment.setNomor_id("512345678901");
		payment.setRp_admin_client("0");
		assertEquals("00", answer(l -> new PaymentService(auth).withRequest(payment).withListener(l).execute()).getResponse_code());

		ResponseMessageData<String> status = answer(l -> new PaymentCheckService(auth).withRequest(payment).withListener(l).execute());
		assertEquals("00", status.getResponse_code());
		assertEquals("SUKSES", status.getResponse_data());

		// Only the invoice changes from the paid request, so the not-found answer follows from the
		// invoice alone.
		payment.setNo_invoice("INV999999");
		status = answer(l -> new PaymentCheckService(auth).withRequest(payment).withListener(l).execute());
		assertEquals("14", status.getResponse_code());
		assertEquals("TRANSAKSI INV999999 TIDAK DITEMUKAN", status.getResponse_message());
	}
}

/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * PaymentEndpoints: bill inquiry, bill payment, prepaid purchase and payment check (app.payment.service.PaymentApi;
 * all token services, query username, JSON body).
 *   POST do_inquiry_droid.json, body TRXInquiryRequest {product_code, nomor_id, ...}
 *        -> response_data a String holding the bill as a JSON object (Bill: inquiry_id, no_invoice, nama, rp_tag,
 *           rp_admin, rp_total = rp_tag + rp_admin, cashback_fee as plain digits, product_info, the details keys);
 *           no bill for that product and id, or a paid one -> the stub's message. The inquiry is kept for the payment.
 *   POST do_payment_droid.json, body TRXPaymentRequest {inquiry_id, no_invoice, nomor_id, rp_admin_client}
 *        -> debits rp_total - cashback_fee from the agent's ledger, marks the bill paid, records the Transaction;
 *           response_data the receipt text. An unknown inquiry or a saldo below the debit is refused.
 *   POST do_payment_price_droid.json, body TRXPaymentPriceRequest {hp_no, nomor_id, price_client, price_code,
 *        product_code, product_type, switcher_code} -> debits the price row's price (data.json "product_prices",
 *        the hpp_client the lookup showed), records the Transaction with price_client as the selling price;
 *        response_data the serial number text. An empty number, an unknown or not open price, a price_client
 *        below the price, or a saldo below the price is refused.
 *   POST do_check_payment_droid.json, body TRXPaymentRequest {no_invoice or inquiry_id, nomor_id}
 *        -> the recorded transaction's status_payment as response_data, its summary as the message; unknown -> "14".
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Map;

public final class PaymentEndpoints {

    /** A checked bill waiting for its payment (Agent.inquiries). */
    public static final class Inquiry {
        public final String inquiryId;
        public final String noInvoice;
        public final Bill bill;

        Inquiry(String inquiryId, String noInvoice, Bill bill) {
            this.inquiryId = inquiryId;
            this.noInvoice = noInvoice;
            this.bill = bill;
        }
    }

    private PaymentEndpoints() {
    }

    public static void register(StubServer server) {
        server.tokenRoute("POST", "do_inquiry_droid.json", PaymentEndpoints::inquiry);
        server.tokenRoute("POST", "do_payment_droid.json", PaymentEndpoints::payment);
        server.tokenRoute("POST", "do_payment_price_droid.json", PaymentEndpoints::paymentPrice);
        server.tokenRoute("POST", "do_check_payment_droid.json", PaymentEndpoints::checkPayment);
    }

    static String field(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static JsonObject inquiry(Request request) {
        JsonObject body = request.json();
        String nomorId = field(body, "nomor_id");
        Bill bill = request.data.bill(field(body, "product_type"), field(body, "product_code"), nomorId);
        if (bill == null) {
            return StubServer.fail("14", "ID PELANGGAN " + nomorId + " TIDAK DITEMUKAN / TIDAK ADA TAGIHAN");
        }
        if (bill.paid) {
            return StubServer.fail("88", "TAGIHAN " + nomorId + " A/N " + bill.nama + " SUDAH TERBAYAR");
        }
        Inquiry inquiry = new Inquiry(request.data.nextNumber("INQ"), request.data.nextNumber("INV"), bill);
        request.agent.inquiries.put(inquiry.inquiryId, inquiry);

        JsonObject answer = new JsonObject();
        answer.addProperty("product_info", bill.productInfo);
        answer.addProperty("inquiry_id", inquiry.inquiryId);
        answer.addProperty("no_invoice", inquiry.noInvoice);
        answer.addProperty("nomor_id", bill.nomorId);
        answer.addProperty("nama", bill.nama);
        answer.addProperty("rp_tag", String.valueOf(bill.rpTag));
        answer.addProperty("rp_admin", String.valueOf(bill.rpAdmin));
        answer.addProperty("rp_total", String.valueOf(bill.rpTotal()));
        answer.addProperty("cashback_fee", String.valueOf(bill.cashbackFee));
        for (Map.Entry<String, String> detail : bill.details.entrySet()) {
            answer.addProperty(detail.getKey(), detail.getValue());
        }
        return StubServer.ok("INQUIRY SUKSES", answer.toString());
    }

    static String shortOfSaldo(Agent agent, long amount) {
        return "SISA SALDO Rp " + Money.format(agent.ledger.saldo()) + " TIDAK MENCUKUPI UNTUK TRANSAKSI Rp "
                + Money.format(amount);
    }

    static JsonObject payment(Request request) {
        JsonObject body = request.json();
        Agent agent = request.agent;
        Inquiry inquiry = agent.inquiries.get(field(body, "inquiry_id"));
        if (inquiry == null || !inquiry.bill.nomorId.equals(field(body, "nomor_id"))) {
            return StubServer.fail("14", "DATA INQUIRY " + field(body, "inquiry_id") + " TIDAK DITEMUKAN, ULANGI CEK TAGIHAN");
        }
        Bill bill = inquiry.bill;
        if (bill.paid) {
            return StubServer.fail("88", "TAGIHAN " + bill.nomorId + " A/N " + bill.nama + " SUDAH TERBAYAR");
        }
        long debet = bill.rpTotal() - bill.cashbackFee;
        if (agent.ledger.saldo() < debet) {
            return StubServer.fail("51", shortOfSaldo(agent, debet));
        }
        long adminClient = Money.parse(field(body, "rp_admin_client"));
        String productName = ProductEndpoints.master(request.data, bill.productCode, bill.productType).productName;
        agent.ledger.debit(debet, productName, bill.nomorId);
        bill.paid = true;
        agent.inquiries.remove(inquiry.inquiryId);

        String refnum = request.data.nextNumber("REF");
        Transaction trx = new Transaction(LocalDateTime.now())
                .put("username", agent.username)
                .put("product_type", bill.productType)
                .put("product_code", bill.productCode)
                .put("product_name", productName)
                .put("product_info", bill.productInfo)
                .put("price_code", "PASKA")
                .put("nomor_id", bill.nomorId)
                .put("id_pelanggan", bill.nomorId)
                .put("subscriber_name", bill.nama)
                .put("request_id", inquiry.inquiryId)
                .put("no_invoice", inquiry.noInvoice)
                .put("no_refnum", refnum)
                .put("sn", refnum)
                .put("rp_tag", bill.rpTag)
                .put("rp_admin_bank", bill.rpAdmin)
                .put("rp_admin_client", adminClient)
                .put("rp_total", bill.rpTotal())
                .put("rp_fee_client", bill.cashbackFee)
                .put("nominal", bill.rpTotal())
                .put("hpp_client", debet)
                .put("price_client", bill.rpTotal() + adminClient);
        for (Map.Entry<String, String> detail : bill.details.entrySet()) {
            if (detail.getKey().equals("tarif_daya")) {
                String[] tarifDaya = detail.getValue().split("/");
                trx.put("subscriber_segmentation", tarifDaya[0]);
                trx.put("power_conscategory", tarifDaya.length > 1 ? tarifDaya[1] : "");
            } else if (!detail.getKey().equals("kwh")) {
                trx.put(detail.getKey(), detail.getValue());
            }
        }
        record(agent, trx, "PEMBAYARAN " + productName + " " + bill.nomorId + " SUKSES");
        return StubServer.ok(trx.get("status_information"),
                "NO REF : " + refnum + "\nNAMA : " + bill.nama + "\nTOTAL : Rp " + Money.format(bill.rpTotal() + adminClient));
    }

    static JsonObject paymentPrice(Request request) {
        JsonObject body = request.json();
        Agent agent = request.agent;
        String nomorId = field(body, "nomor_id");
        if (nomorId.isEmpty()) {
            return StubServer.fail("14", "NOMOR TUJUAN KOSONG");
        }
        ProductPriceInfo price = null;
        for (ProductPriceInfo row : ProductEndpoints.pricesOf(request.data, field(body, "product_code"), field(body, "product_type"))) {
            if (row.priceCode.equals(field(body, "price_code"))) {
                price = row;
            }
        }
        if (price == null || price.status != 1) {
            return StubServer.fail("13", "PRODUK " + field(body, "price_code") + (price == null ? " TIDAK DITEMUKAN" : " SEDANG TUTUP/GANGGUAN"));
        }
        long priceClient = Money.parse(field(body, "price_client"));
        if (priceClient < price.price) {
            return StubServer.fail("13", "HARGA JUAL Rp " + Money.format(priceClient) + " DI BAWAH HARGA Rp " + Money.format(price.price));
        }
        if (agent.ledger.saldo() < price.price) {
            return StubServer.fail("51", shortOfSaldo(agent, price.price));
        }
        agent.ledger.debit(price.price, price.productInfo, nomorId);

        String sn = request.data.nextNumber("SN");
        Transaction trx = new Transaction(LocalDateTime.now())
                .put("username", agent.username)
                .put("product_type", price.productType)
                .put("product_code", price.productCode)
                .put("product_name", ProductEndpoints.master(request.data, price.productCode, price.productType).productName)
                .put("product_info", price.productInfo)
                .put("price_code", price.priceCode)
                .put("nomor_id", nomorId)
                .put("id_pelanggan", nomorId)
                .put("hp_no", field(body, "hp_no"))
                .put("no_invoice", request.data.nextNumber("INV"))
                .put("no_refnum", sn)
                .put("sn", sn)
                .put("nominal", price.nominal)
                .put("hpp_client", price.price)
                .put("price_client", priceClient);
        record(agent, trx, price.productInfo + " KE " + nomorId + " SUKSES");
        return StubServer.ok(trx.get("status_information"), "SN : " + sn);
    }

    static void record(Agent agent, Transaction trx, String information) {
        trx.put("status_payment", "SUKSES")
                .put("status_saldo", "DEBET")
                .put("status_information", information);
        agent.transactions.add(trx);
    }

    static JsonObject checkPayment(Request request) {
        JsonObject body = request.json();
        String noInvoice = field(body, "no_invoice");
        String inquiryId = field(body, "inquiry_id");
        String nomorId = field(body, "nomor_id");
        for (Transaction trx : request.agent.transactions) {
            boolean same = !noInvoice.isEmpty() ? noInvoice.equals(trx.get("no_invoice"))
                    : !inquiryId.isEmpty() && inquiryId.equals(trx.get("request_id"));
            if (same && (nomorId.isEmpty() || nomorId.equals(trx.get("nomor_id")))) {
                return StubServer.ok(trx.get("trans_date_str") + " " + trx.get("status_information"),
                        trx.get("status_payment"));
            }
        }
        return StubServer.fail("14", "TRANSAKSI " + (noInvoice.isEmpty() ? inquiryId : noInvoice) + " TIDAK DITEMUKAN");
    }
}

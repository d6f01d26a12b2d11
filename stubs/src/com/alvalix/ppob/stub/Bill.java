/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Bill: an unpaid bill of a bill (postpaid) product for one customer id (data.json "bills"; the product is the
 * product_masters entry of product_code and product_type, whose product_name the payment records). do_inquiry_droid.json
 * answers it with the keys the app's bill parsers read: the amounts here, rp_total =
 * rp_tag + rp_admin, and the product type's own keys in details (blth_tag, lbr_tag, st_meter, tarif_daya, periode, ...).
 * A bill paid through do_payment_droid.json stays paid: the next inquiry for it is refused.
 */
package com.alvalix.ppob.stub;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Bill {

    public String productCode;
    public String productType;
    public String productInfo;
    public String nomorId;
    public String nama;
    public long rpTag;
    public long rpAdmin;
    public long cashbackFee;
    public Map<String, String> details = new LinkedHashMap<>();

    public transient boolean paid;

    public long rpTotal() {
        return rpTag + rpAdmin;
    }
}

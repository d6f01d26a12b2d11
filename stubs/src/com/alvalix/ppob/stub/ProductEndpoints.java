/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ProductEndpoints: the products and price lists the lookups load (app/product/request, ProductApi).
 *   GET data_product_master_droid.json (query username, product_type)  -> List<DataProductMaster> of that type
 *   GET data_product_price_droid.json (query username, product_code, product_type)
 *        -> List<DataProductPrice>: the price rows of that product and type, in data.json order
 *   GET data_product_master_price_droid.json (query username) -> List<DataProductMaster>: every product that has
 *        price rows (the price list's product picker)
 * Masters, prices and switchers come from data.json "product_masters", "product_prices" and "switchers".
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductEndpoints {

    private ProductEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "data_product_master_droid.json", ProductEndpoints::masters);
        server.route("GET", "data_product_price_droid.json", ProductEndpoints::prices);
        server.route("GET", "data_product_master_price_droid.json", ProductEndpoints::masterPrices);
    }

    static JsonObject masters(Request request) {
        List<ProductMasterInfo> list = new ArrayList<>();
        for (ProductMasterInfo master : request.data.productMasters) {
            if (master.productType.equals(request.param("product_type"))) {
                list.add(master);
            }
        }
        return StubServer.ok(list);
    }

    static JsonObject masterPrices(Request request) {
        List<ProductMasterInfo> list = new ArrayList<>();
        for (ProductMasterInfo master : request.data.productMasters) {
            if (!pricesOf(request.data, master.productCode, master.productType).isEmpty()) {
                list.add(master);
            }
        }
        return StubServer.ok(list);
    }

    static JsonObject prices(Request request) {
        String code = request.param("product_code");
        String type = request.param("product_type");
        ProductMasterInfo master = master(request.data, code, type);
        JsonArray list = new JsonArray();
        for (ProductPriceInfo row : pricesOf(request.data, code, type)) {
            list.add(productPrice(request.data, master, row));
        }
        return StubServer.ok(list);
    }

    static List<ProductPriceInfo> pricesOf(StubData data, String code, String type) {
        List<ProductPriceInfo> list = new ArrayList<>();
        for (ProductPriceInfo row : data.productPrices) {
            if (row.productCode.equals(code) && row.productType.equals(type)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The master of a product code and type, or null. */
    public static ProductMasterInfo master(StubData data, String code, String type) {
        for (ProductMasterInfo master : data.productMasters) {
            if (master.productCode.equals(code) && master.productType.equals(type)) {
                return master;
            }
        }
        return null;
    }

    static String alias(StubData data, String switcherCode) {
        for (SwitcherInfo switcher : data.switchers) {
            if (switcher.switcherCode.equals(switcherCode)) {
                return switcher.switcherAlias;
            }
        }
        return switcherCode;
    }

    /** The fields of the app's DataProductPrice. */
    static JsonObject productPrice(StubData data, ProductMasterInfo master, ProductPriceInfo row) {
        JsonObject price = new JsonObject();
        price.addProperty("product_code", row.productCode);
        price.addProperty("product_name", master == null ? row.productInfo : master.productName);
        price.addProperty("product_type", row.productType);
        price.addProperty("product_info", row.productInfo);
        price.addProperty("price_code", row.priceCode);
        price.addProperty("nominal", Money.format(row.nominal));
        price.addProperty("hpp_client", Money.format(row.price));
        price.addProperty("switcher_code", row.switcherCode);
        price.addProperty("switcher_alias", alias(data, row.switcherCode));
        price.addProperty("message_info", row.messageInfo == null ? "" : row.messageInfo);
        price.addProperty("status", row.status);
        price.addProperty("status_view", row.status == 1 ? "OPEN" : row.status == 0 ? "CLOSE" : "GANGGUAN");
        return price;
    }
}

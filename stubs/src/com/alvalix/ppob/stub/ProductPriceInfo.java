/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ProductPriceInfo: one entry of data.json "product_prices": a nominal of the product (product_code, product_type)
 * sold through one switcher (switcher_code, see SwitcherInfo). nominal and price are plain numbers; ProductEndpoints
 * turns a row into the app's DataProductPrice (product_name from the master, switcher_alias from the switcher,
 * nominal and hpp_client dot-grouped, status_view from status).
 */
package com.alvalix.ppob.stub;

public final class ProductPriceInfo {

    public String productCode;
    public String productType;
    public String priceCode;
    public String productInfo;
    public long nominal;
    public long price;
    public String switcherCode;
    public String messageInfo;
    /** 1 = open; 0 = closed (not selectable); anything else = disturbed. */
    public int status;
}

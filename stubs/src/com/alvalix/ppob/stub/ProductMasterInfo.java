/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ProductMasterInfo: one entry of data.json "product_masters" (a product of a type); its fields are exactly those of
 * the app's com.alvalix.ppob.core.product.model.DataProductMaster. is_price 1 = bought from a price list (the
 * operators' products carry the operator's product_code), 2 = price list then bill, 0 = bill only; active 0 = shown
 * but not selectable.
 */
package com.alvalix.ppob.stub;

public final class ProductMasterInfo {

    public String productCode;
    public String productName;
    public String productType;
    public String description;
    public Integer active;
    public Integer isPrice;
    public Integer idMinlength;
    public Integer idMaxlength;
}

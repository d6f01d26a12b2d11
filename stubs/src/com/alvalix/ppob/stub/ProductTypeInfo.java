/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ProductTypeInfo: one entry of data.json "product_types"; its fields are exactly those of the app's
 * com.alvalix.ppob.core.product.model.DataProductType (product_type = an app.melsato.product.type.ProductType code).
 */
package com.alvalix.ppob.stub;

public final class ProductTypeInfo {

    public String productType;
    public String description;
    public Integer active;
}

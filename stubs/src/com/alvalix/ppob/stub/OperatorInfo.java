/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * OperatorInfo: one entry of data.json "product_operators" (one number prefix of 4, 5 or 6 digits); its fields are
 * exactly those of the app's com.alvalix.ppob.core.product.model.DataProductOperator.
 */
package com.alvalix.ppob.stub;

public final class OperatorInfo {

    public String prefixNo;
    public String productOperator;
    public String productCode;
    public String productName;
}

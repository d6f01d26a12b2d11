/*
 * Central set of String constants for product handling: one number prefix, one price code, product
 * type names in two groups, and five-digit product codes grouped by the family named in each
 * constant. Because every member is a compile-time constant String, callers get the value copied
 * into their own compiled code, so changing a value here takes effect only after those callers are
 * recompiled.
 */
package com.alvalix.ppob.core.product.model;

/**
 * Contains only static final Strings and declares no constructor, so the implicit public
 * constructor still allows instances even though nothing needs one.
 */
public final class ProductInfo {

    /**
     * Kept as a String so its leading zero is preserved; as a number the leading zero would be
     * lost.
     */
    public static final String PREFIX_AXIS_13DIGIT = "08591";

    /**
     * The only price code constant here; like every constant in this class it is a String and must
     * be compared with equals, not ==, against values read at runtime.
     */
    public static final String PRICE_CODE_PASKA = "PASKA";
    
    /**
     * Product codes here and below are all five-digit Strings and must be compared as text, since
     * storing them as numbers would change none of them but would break equality against the
     * String fields that hold product codes.
     */
    public static final String PRODUCT_CODE_TELKOMSEL = "17101";
    public static final String PRODUCT_CODE_XL = "17102";
    
    /**
     * Type values are upper-case and equal to the suffix of their constant name, so a
     * case-sensitive equals against lower-case or mixed-case input will not match.
     */
    public static final String PRODUCT_TYPE_BPJS = "BPJS";
    public static final String PRODUCT_TYPE_DATA = "DATA";
    public static final String PRODUCT_TYPE_ESAMSAT = "ESAMSAT";
    public static final String PRODUCT_TYPE_ETOLL = "ETOLL";
    public static final String PRODUCT_TYPE_FINANCE = "FINANCE";
    public static final String PRODUCT_TYPE_GAS = "GAS";
    public static final String PRODUCT_TYPE_PAJAK = "PAJAK";
    public static final String PRODUCT_TYPE_PDAM = "PDAM";
    public static final String PRODUCT_TYPE_PGN = "PGN";
    public static final String PRODUCT_TYPE_PLN = "PLN";
    public static final String PRODUCT_TYPE_PULSA = "PULSA";
    public static final String PRODUCT_TYPE_TELKOM = "TELKOM";
    public static final String PRODUCT_TYPE_TV = "TV";        
    
    /**
     * A second group of type values of the same kind as the list above; nothing in the code treats
     * the two groups differently, so the blank line only separates them visually.
     */
    public static final String PRODUCT_TYPE_BANKTRANSFER = "BANKTRANSFER";
    public static final String PRODUCT_TYPE_BUKALAPAK = "BUKALAPAK";
    public static final String PRODUCT_TYPE_DANA = "DANA";
    public static final String PRODUCT_TYPE_GOJEK = "GOJEK";
    public static final String PRODUCT_TYPE_GRAB = "GRAB";
    public static final String PRODUCT_TYPE_ISAKU = "ISAKU";
    public static final String PRODUCT_TYPE_KASPRO = "KASPRO";
    public static final String PRODUCT_TYPE_LINKAJA = "LINKAJA";
    public static final String PRODUCT_TYPE_MAXIM = "MAXIM";
    public static final String PRODUCT_TYPE_OVO = "OVO";
    public static final String PRODUCT_TYPE_SHOPEE = "SHOPEE";
    public static final String PRODUCT_TYPE_GAME = "GAME";
    public static final String PRODUCT_TYPE_TIKET = "TIKET";
    public static final String PRODUCT_TYPE_SMS = "SMS";
    public static final String PRODUCT_TYPE_TELP = "TELP";
    public static final String PRODUCT_TYPE_TELCO = "TELCO";
    public static final String PRODUCT_TYPE_WIFI = "WIFI";

    // Product PLN
    public static final String PRODUCT_CODE_PLN_POSTPAID = "99501";
    /**
     * The four PLN codes are consecutive, from 99501 for POSTPAID through 99504 for NONTAGLIST.
     */
    public static final String PRODUCT_CODE_PLN_PREPAID = "99502";
    public static final String PRODUCT_CODE_PLN_TOKEN = "99503";
    public static final String PRODUCT_CODE_PLN_NONTAGLIST = "99504";

    // Product Finance
    public static final String PRODUCT_CODE_FINANCE_ADIRA = "86010";
    /**
     * Codes in this group are not declared in numeric order, for example 86021 is declared before
     * 86020 and 86051 before 86053 and 86052, so anything relying on order must sort by value.
     */
    public static final String PRODUCT_CODE_FINANCE_BAF = "86021";
    public static final String PRODUCT_CODE_FINANCE_BIMA = "86020";
    public static final String PRODUCT_CODE_FINANCE_FIF = "86030";
    public static final String PRODUCT_CODE_FINANCE_HCI = "86040";
    public static final String PRODUCT_CODE_FINANCE_MAF = "86050";
    public static final String PRODUCT_CODE_FINANCE_RADANA = "86070";
    public static final String PRODUCT_CODE_FINANCE_WOM = "86090";
    public static final String PRODUCT_CODE_FINANCE_MCF = "86051";
    public static final String PRODUCT_CODE_FINANCE_MPM = "86053";
    public static final String PRODUCT_CODE_FINANCE_OTO = "86060";
    public static final String PRODUCT_CODE_FINANCE_MEGA = "86052";
    public static final String PRODUCT_CODE_FINANCE_SMART = "86080";

    // Product BPJS
    public static final String PRODUCT_CODE_BPJS_KS = "95001";
    /**
     * The three BPJS codes are consecutive, from 95001 to 95003.
     */
    public static final String PRODUCT_CODE_BPJS_TK ="95002";
    public static final String PRODUCT_CODE_BPJS_TKD = "95003";

    // Product GAS
    public static final String PRODUCT_CODE_GAS_PERTAMINA = "92100";
    /**
     * This is a product code, distinct from the PRODUCT_TYPE_PGN type string above, even though
     * both names end in PGN.
     */
    public static final String PRODUCT_CODE_GAS_PGN = "92000";
}

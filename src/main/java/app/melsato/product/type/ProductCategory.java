/*
 * Fixed set of product categories, each with a code, a rank and a comma-separated keyword string,
 * plus a static lookup from code to constant. The map is filled after all constants exist.
 * fromCode returns UNKNOWN, whose code is the empty string, for any code not in the map, null
 * included.
 */
package app.melsato.product.type;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum ProductCategory {

    UNKNOWN("", 1, ""),
    PULSA("PULSA", 2, "ISI ULANG,TRANSFER"),
    DATA("DATA", 2, "INJECT,VOUCHER"),
    GOJEK("GOJEK", 2, "PENUMPANG,DRIVER"),
    GRAB("GRAB", 2, "PENUMPANG,DRIVER"),
    MAXIM("MAXIM", 2, "CUSTOMER,DRIVER");

    public static Map<String, ProductCategory> BY_CODE = new HashMap<>();

    static {
        ProductCategory[] items = ProductCategory.values();
        for (ProductCategory item : items) {
            BY_CODE.put(item.getCode(), item);
        }
    }

    // Falls back to UNKNOWN for codes that are not listed
    public static ProductCategory fromCode(String code) {
        ProductCategory item = BY_CODE.get(code);
        return item == null ? BY_CODE.get("") : item;
    }

    @Getter
    public String code;

    @Getter
    public int rank;

    @Getter
    public String keywords;

    ProductCategory(String code, int rank, String keywords) {
        this.code = code;
        this.rank = rank;
        this.keywords = keywords;
    }

}

/*
 * Plain holder for one priced product option: product id, info text, nominal, price, status and
 * message, all but the id kept as strings, with Lombok getters.
 */
package app.melsato.product.list;

import lombok.Getter;

@Getter
public class ProductPrice {

    public int productId;
    public String productInfo;
    public String nominal;
    public String price;
    public String status;
    public String message;

    public ProductPrice() {

    }

    public ProductPrice(int productId, String productInfo, String nominal, String price, String status, String message) {
        this.productId = productId;
        this.productInfo = productInfo;
        this.nominal = nominal;
        this.price = price;
        this.status = status;
        this.message = message;
    }

    /**
     * Shows the price text whenever the object is turned into text.
     */
    @Override
    public String toString() {
        return this.price;
    }

}

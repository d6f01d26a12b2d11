/*
 * Plain holder for one master product: id, name, type, description and stock, with Lombok
 * generating each getter.
 */
package app.melsato.product.list;

import lombok.Getter;

@Getter
public class ProductMaster {

    public int stock;
    public String name;
    public String type;
    public String description;
    public int productId;

    public ProductMaster() {

    }

    public ProductMaster(int productId, String name, String type, String description, int stock) {
        this.productId = productId;
        this.name = name;
        this.type = type;
        this.description = description;
        this.stock = stock;
    }

    /**
     * Shows only the name wherever the object is turned into text.
     */
    @Override
    public String toString() {
        return this.name;
    }

}

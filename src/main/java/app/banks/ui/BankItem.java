/*
 * Holds the label, value and status strings shown in one bank row.
 */
package app.banks.ui;

public class BankItem {
    public String label;
    public String value;
    public String status;

    public BankItem() {
        // empty
    }

    /**
     * The code argument is not stored; only the three strings are kept.
     */
    public BankItem(int code, String label, String value, String status) {
        this.label = label;
        this.value = value;
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns value, so anything that renders the item by string conversion shows the value rather
     * than the label.
     */
    @Override
    public String toString() {
        return value;
    }
}

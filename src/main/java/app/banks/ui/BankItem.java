package app.banks.ui;

public class BankItem {
    public String label;
    public String status;
    public String value;

    public BankItem() {
        // empty
    }

    public BankItem(int code, String label, String status, String value) {
        this.label = label;
        this.status = status;
        this.value = value;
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

    @Override
    public String toString() {
        return status;
    }
}

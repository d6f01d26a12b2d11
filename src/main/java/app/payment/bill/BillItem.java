/*
 * Holds one row of a bulk bill payment: who is billed, which product and price code apply, the
 * amounts as text, a numeric payment status, the fetched bill detail and messages for the user.
 * BillListAdapter reads it through the getters to draw a row, and picks the row's look by
 * comparing paymentStatus with PaymentStatus codes. Every field is public and also has a plain
 * getter and setter, so callers may fill it either way.
 */
package app.payment.bill;

import com.alvalix.ppob.core.payment.model.DataPaymentBill;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written out whole. That only succeeds if the
 * DataPaymentBill in bill is itself serializable or null, because Java serializes every
 * non-transient field.
 */
public class BillItem implements Serializable {

    public int position;

    public int isPrice;

    public String customerId;

    public String productCode;

    /**
     * Holds a product type code. BillListAdapter passes it to ProductType.fromCode unless it
     * equals productName; when the two are equal, the name is shown alone.
     */
    public String productType;

    public String productName;

    public String switcherCode;

    public String priceCode;

    public String nominal;

    /**
     * Holds a PaymentStatus code, such as 2 for INQUIRY_SUKSES or -1 for DIBATALKAN. The adapter
     * compares it with those codes, so a value outside the enum gets a clickable row with the
     * default background and no arrow.
     */
    public int paymentStatus;

    public String statusInfo;

    /**
     * adminFee, purchasePrice and totalAmount are kept as text, not numbers. The adapter shows
     * totalAmount exactly as stored, so any formatting must be done before it is set.
     */
    public String adminFee;

    public String purchasePrice;

    public String totalAmount;

    /**
     * Bill detail. It may stay null, since nothing here reads it except getBill.
     */
    public DataPaymentBill bill;

    public String message;
    public String messageDetail;

    /**
     * Leaves every String and bill null and every int 0, which is DEFAULT_AWAL's status code. Set
     * at least productType before the item is bound, since the adapter calls equals on it.
     */
    public BillItem() {}

    public BillItem(int position, int isPrice, String customerId, String productCode, String productType, String productName, String switcherCode, String priceCode, String nominal, int paymentStatus, String statusInfo,
                    String adminFee, String purchasePrice, String totalAmount, DataPaymentBill bill, String message, String messageDetail) {
        this.position = position;
        this.isPrice = isPrice;
        this.customerId = customerId;
        this.productCode = productCode;
        this.productType = productType;
        this.productName = productName;
        this.switcherCode = switcherCode;
        this.priceCode = priceCode;
        this.nominal = nominal;
        this.paymentStatus = paymentStatus;
        this.statusInfo = statusInfo;
        this.adminFee = adminFee;
        this.purchasePrice = purchasePrice;
        this.totalAmount = totalAmount;
        this.bill = bill;
        this.message = message;
        this.messageDetail = messageDetail;
    }

    public DataPaymentBill getBill() {
        return bill;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBill(DataPaymentBill bill) {
        this.bill = bill;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPosition() {
        return position;
    }

    public void setIsPrice(int isPrice) {
        this.isPrice = isPrice;
    }

    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

    public int getIsPrice() {
        return isPrice;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getMessage() {
        return message;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMessageDetail() {
        return messageDetail;
    }

    public void setPriceCode(String priceCode) {
        this.priceCode = priceCode;
    }

    public String getNominal() {
        return nominal;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setAdminFee(String adminFee) {
        this.adminFee = adminFee;
    }

    public String getProductName() {
        return productName;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAdminFee() {
        return adminFee;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setSwitcherCode(String switcherCode) {
        this.switcherCode = switcherCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getSwitcherCode() {
        return switcherCode;
    }

    @Override
    public String toString() {
        return customerId;
    }
}

package app.payment.bill;

import com.alvalix.ppob.core.payment.model.DataPaymentBill;

import java.io.Serializable;

public class BillItem implements Serializable {

    public int billId;

    public int sequence;

    public String customerId;

    public String reference;

    public String statusCode;

    public String productName;

    public String description;

    public String provider;

    public String productCode;

    public int paymentStatus;

    public String statusInfo;

    public String amountLabel;

    public String billerCode;

    public String totalAmount;

    public DataPaymentBill bill;

    public String message;
    public String messageDetail;

    public BillItem() {}

    public BillItem(int billId, int sequence, String customerId, String reference, String statusCode, String productName, String description, String provider, String productCode, int paymentStatus, String statusInfo,
                    String amountLabel, String billerCode, String totalAmount, DataPaymentBill bill, String message, String messageDetail) {
        this.billId = billId;
        this.sequence = sequence;
        this.customerId = customerId;
        this.reference = reference;
        this.statusCode = statusCode;
        this.productName = productName;
        this.description = description;
        this.provider = provider;
        this.productCode = productCode;
        this.paymentStatus = paymentStatus;
        this.statusInfo = statusInfo;
        this.amountLabel = amountLabel;
        this.billerCode = billerCode;
        this.totalAmount = totalAmount;
        this.bill = bill;
        this.message = message;
        this.messageDetail = messageDetail;
    }

    public DataPaymentBill getBill() {
        return bill;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setBill(DataPaymentBill bill) {
        this.bill = bill;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBillId() {
        return billId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

    public int getSequence() {
        return sequence;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProvider() {
        return provider;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getReference() {
        return reference;
    }

    public void setAmountLabel(String amountLabel) {
        this.amountLabel = amountLabel;
    }

    public String getProductName() {
        return productName;
    }

    public void setBillerCode(String billerCode) {
        this.billerCode = billerCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAmountLabel() {
        return amountLabel;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getBillerCode() {
        return billerCode;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return customerId;
    }
}

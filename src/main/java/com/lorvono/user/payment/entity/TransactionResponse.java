/*
 * Immutable value that PaymentUiActivity.parse builds from a UPI app's reply. The constructor sets
 * each field once, and any key missing from the reply stays null. Two renderings exist: toString
 * for logs, and toHTMLString for display as bold-labelled HTML lines.
 */
package com.lorvono.user.payment.entity;

/**
 * The answer of a UPI app, parsed from its "response" extra
 * (txnId=..&responseCode=..&Status=..&txnRef=..&ApprovalRefNo=..).
 */
public class TransactionResponse {

    private String transactionId;
    private String responseCode;
    private String approvalRefNo;
    private String status;
    private String transactionRefId;

    public TransactionResponse(String transactionId, String responseCode, String approvalRefNo, String status, String transactionRefId) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.approvalRefNo = approvalRefNo;
        this.status = status;
        this.transactionRefId = transactionRefId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example
        // transactionId='null'.
        return "TransactionResponse{" +
                "transactionId='" + transactionId + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", approvalRefNo='" + approvalRefNo + '\'' +
                ", status='" + status + '\'' +
                ", transactionRefId='" + transactionRefId + '\'' +
                '}';
    }

    /**
     * Entries are joined with <br>, with none after the last entry; a null value appears as the
     * word null after its label.
     */
    public String toHTMLString() {
        return "<b>Transaction ID:</b> " + transactionId + "<br>" +
                "<b>Response Code:</b> " + responseCode + "<br>" +
                "<b>Approval Ref No:</b> " + approvalRefNo + "<br>" +
                "<b>Status:</b> " + status + "<br>" +
                "<b>Transaction Ref ID:</b> " + transactionRefId;
    }
}

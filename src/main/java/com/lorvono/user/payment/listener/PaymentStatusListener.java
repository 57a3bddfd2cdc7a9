/*
 * PaymentUiActivity calls cancelled on its own, or completed followed by exactly one of success,
 * submitted or failed.
 */
package com.lorvono.user.payment.listener;

import com.lorvono.user.payment.entity.TransactionResponse;

public interface PaymentStatusListener {

    void onTransactionCompleted(TransactionResponse transactionResponse);

    void onTransactionSuccess(TransactionResponse transactionResponse);

    void onTransactionSubmitted();

    void onTransactionFailed();

    void onTransactionCancelled();
}

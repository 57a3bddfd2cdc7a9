/*
 * Takes the UPI intent and chooser title as extras from IndiUpi.pay, launches the chooser for a
 * result, and in deliver maps the reply onto the listener left in the static field. The listener
 * is taken and cleared before any callback, so each pay() reports at most once, even if a result
 * arrives twice.
 */
package com.lorvono.user.payment.payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvono.user.payment.entity.TransactionResponse;
import com.lorvono.user.payment.listener.PaymentStatusListener;

import java.util.Locale;

/**
 * Invisible proxy: opens the UPI app chooser, turns the app's answer into listener calls, finishes.
 */
public class PaymentUiActivity extends AppCompatActivity {

    public static final String EXTRA_UPI_INTENT = "upi_intent";
    public static final String EXTRA_CHOOSER_TITLE = "chooser_title";
    /**
     * onActivityResult handles only this request code; any other code goes just to super.
     */
    private static final int PAYMENT_REQUEST = 4400;

    /** Set by IndiUpi.pay(), cleared once the result is delivered. */
    static PaymentStatusListener paymentStatusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the chooser is open: keep waiting for its result
        }
        Intent upiIntent = getIntent().getParcelableExtra(EXTRA_UPI_INTENT);
        String title = getIntent().getStringExtra(EXTRA_CHOOSER_TITLE);
        try {
            startActivityForResult(Intent.createChooser(upiIntent, title), PAYMENT_REQUEST);
        } catch (ActivityNotFoundException e) {
            // When no activity can be started, the listener hears onTransactionCancelled and this
            // invisible activity closes, instead of staying open with nothing to wait for.
            deliver(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_REQUEST) {
            // A cancelled result or missing data counts as no reply, so pressing back gives
            // RESULT_CANCELED and then onTransactionCancelled; a reply without a response extra
            // also gives null.
            String response = (data != null && resultCode != RESULT_CANCELED) ? data.getStringExtra("response") : null;
            deliver(response);
            finish();
        }
    }

    private void deliver(String response) {
        PaymentStatusListener listener = paymentStatusListener;
        // Cleared before calling out, so a listener that starts another payment inside its
        // callback does not have its new listener wiped afterwards.
        paymentStatusListener = null;
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onTransactionCancelled();
            return;
        }
        // parse never returns null; a key missing from the reply leaves its field null.
        TransactionResponse transactionResponse = parse(response);
        listener.onTransactionCompleted(transactionResponse);
        String status = transactionResponse.getStatus();
        // Compared ignoring case, so Success matches too; a null or unknown status such as FAILURE
        // ends in onTransactionFailed.
        if ("SUCCESS".equalsIgnoreCase(status)) {
            listener.onTransactionSuccess(transactionResponse);
        } else if ("SUBMITTED".equalsIgnoreCase(status)) {
            listener.onTransactionSubmitted();
        } else {
            listener.onTransactionFailed();
        }
    }

    // "txnId=..&responseCode=..&Status=..&txnRef=..&ApprovalRefNo=.." (keys case-insensitive)
    private static TransactionResponse parse(String response) {
        String txnId = null, responseCode = null, approvalRefNo = null, status = null, txnRef = null;
        // Example: txnId=T1&Status=SUCCESS&bad gives txnId T1 and status SUCCESS; the pair without
        // = is skipped, and unknown keys fall through the switch.
        for (String pair : response.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // Locale.ROOT keeps lower-casing independent of the device language, so a key such as
            // TXNID still matches txnid.
            String key = pair.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            // Splitting at the first = keeps any later = signs inside the value.
            String value = pair.substring(eq + 1).trim();
            // A key repeated later in the reply overwrites the earlier value.
            switch (key) {
                case "txnid": txnId = value; break;
                case "responsecode": responseCode = value; break;
                case "approvalrefno": approvalRefNo = value; break;
                case "status": status = value; break;
                case "txnref": txnRef = value; break;
            }
        }
        return new TransactionResponse(txnId, responseCode, approvalRefNo, status, txnRef);
    }
}

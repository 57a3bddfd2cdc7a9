package com.lorvono.user.payment.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvono.user.payment.listener.PaymentStatusListener;

/**
 * Builds a UPI "pay" intent and runs it through {@link PaymentUiActivity}, which receives the UPI
 * app's answer itself (the caller's onActivityResult is not needed) and reports it to the listener.
 */
public class IndiUpi {

    /**
     * Builder.with must supply this before build, because pay() uses it as the context that starts
     * PaymentUiActivity.
     */
    private final Activity activity;
    private final String payeeVpa;
    private final String payeeName;
    private final String transactionId;
    private final String transactionRefId;
    private final String description;
    private final String amount;
    /**
     * Not final and not part of the Builder; it is set after build() and read when pay() runs, and
     * null means no callbacks at all.
     */
    private PaymentStatusListener paymentStatusListener;

    private IndiUpi(Builder builder) {
        this.activity = builder.activity;
        this.payeeVpa = builder.payeeVpa;
        this.payeeName = builder.payeeName;
        this.transactionId = builder.transactionId;
        this.transactionRefId = builder.transactionRefId;
        this.description = builder.description;
        this.amount = builder.amount;
    }

    public void setPaymentStatusListener(PaymentStatusListener paymentStatusListener) {
        this.paymentStatusListener = paymentStatusListener;
    }

    public void pay(String chooserTitle) {
        Uri.Builder uri = new Uri.Builder().scheme("upi").authority("pay");
        // Values not known yet (e.g. ids still being fetched) are left out rather than sent as "null".
        appendParam(uri, "pa", payeeVpa);
        appendParam(uri, "pn", payeeName);
        appendParam(uri, "tid", transactionId);
        appendParam(uri, "tr", transactionRefId);
        appendParam(uri, "tn", description);
        appendParam(uri, "am", amount);
        // The currency is always INR; no Builder setter changes it.
        appendParam(uri, "cu", "INR");
        // This intent is not started here; it travels as a parcelable extra so PaymentUiActivity
        // can launch it for a result.
        Intent upiIntent = new Intent(Intent.ACTION_VIEW, uri.build());

        // The listener must be in place before startActivity, because the proxy reads it only when
        // it delivers the result.
        PaymentUiActivity.paymentStatusListener = paymentStatusListener;
        Intent intent = new Intent(activity, PaymentUiActivity.class);
        intent.putExtra(PaymentUiActivity.EXTRA_UPI_INTENT, upiIntent);
        intent.putExtra(PaymentUiActivity.EXTRA_CHOOSER_TITLE, chooserTitle);
        // Returns at once; the outcome arrives later through the listener, never as a return
        // value.
        activity.startActivity(intent);
    }

    /**
     * Skips only null values; an empty string is still appended, as key=.
     */
    private static void appendParam(Uri.Builder uri, String key, String value) {
        if (value != null) {
            uri.appendQueryParameter(key, value);
        }
    }

    /**
     * Mutable collector whose setters return this for chaining; any field left unset stays null,
     * so pay() leaves that parameter out.
     */
    public static class Builder {
        private Activity activity;
        private String payeeVpa;
        private String payeeName;
        private String transactionId;
        private String transactionRefId;
        private String description;
        private String amount;

        public Builder() {
        }

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * The values are copied into final fields, so changing the Builder afterwards does not
         * affect the built IndiUpi.
         */
        public IndiUpi build() {
            return new IndiUpi(this);
        }
    }
}

/*
 * Checks how the payment screen handles refused wallet calls. Failures while loading its
 * credentials and transaction details are reported as toasts, and they later block paying. Once
 * those loads succeed, a refused verification call is reported too.
 */
package com.lorvono.user.Activity;

import android.widget.EditText;

import com.lorvono.user.AppTestBase;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SampleActivityTest extends AppTestBase {

    @Test
    public void upiScreenReportsRefusedCallsAndPaysOnlyWithItsIds() {
        loginUser("sita", 0);
        server.failWith("/api/wallet/credentials", 401, "Unauthenticated.");
        server.failWith("/api/wallet/transaction-details", 500, "Server error");
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // showedToast matches any toast shown so far; both load failures raise one, and only the
        // later would be the latest.
        assertTrue(ShadowToast.showedToast("Unauthenticated."));
        assertTrue(ShadowToast.showedToast("Server error"));
        ((EditText) sample.findViewById(R.id.edUpa)).setText("merchant@upi");
        ((EditText) sample.findViewById(R.id.edName)).setText("Game Points");
        ((EditText) sample.findViewById(R.id.edAmount)).setText("200");
        ((EditText) sample.findViewById(R.id.edDescription)).setText("Wallet Recharge");
        click(sample.findViewById(R.id.button_pay));
        assertEquals("Payment details not loaded, please open this screen again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sample).getNextStartedActivity());

        // Status 0 with no message lifts the earlier refusals for these paths, so the next screen
        // loads its payment details.
        server.failWith("/api/wallet/credentials", 0, null);
        server.failWith("/api/wallet/transaction-details", 0, null);
        server.failWith("/api/wallet/verify-transaction", 401, "Unauthenticated.");
        sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        ((EditText) sample.findViewById(R.id.edAmount)).setText("200");
        // Called directly to reach the verify-transaction request without going through a payment.
        sample.onTransactionSubmitted();
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
    }
}

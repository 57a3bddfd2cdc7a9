/*
 * Drives the wallet recharge screens end to end under Robolectric. Each test logs a user in with a
 * starting balance, launches MainActivity and reaches the recharge form by clicks, then pays
 * through either the UPI button or the order-based checkout button. answerUpi replays the hand-off
 * through PaymentUiActivity and feeds a result back, so a test must click the pay button before
 * calling it. Results are read from toasts, field errors, visible balances and the server's own
 * records. Routes forced to fail with server.failWith are reset with status 0 afterwards, and one
 * test shuts the server down to reach the connection-failure paths.
 */
package com.lorvono.user.Money;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Activity.SampleActivity;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.AllTransactionListFragment;
import com.lorvono.user.Fragment.WalletFragment;
import com.lorvono.user.Fragment.WalletRechargeFragement;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.model.SettingModel;
import com.lorvono.user.payment.payment.PaymentUiActivity;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.lorvono.stubs.ApiServer;
import java.lang.reflect.Field;
import java.util.Map;

public class RechargeTest extends AppTestBase {

    /**
     * Switches to the wallet tab and returns whatever fragment is shown afterwards; callers cast
     * it to WalletFragment or reach into its view.
     */
    private static Fragment openWallet(MainActivity activity) {
        click(activity.findViewById(R.id.nav_wallet));
        return shown(activity);
    }

    /** Answers the UPI chooser that PaymentUiActivity (started by the pay button) opened. */
    /** Answers the payment as the UPI app would; "%s" in the response stands for the txnRef it was given. */
    private static Uri answerUpi(Activity host, String response) {
        // The pay click left one started intent on the host, carrying the UPI intent as an extra;
        // the same intent is reused to build PaymentUiActivity so the proxy sees identical extras.
        Intent started = shadowOf(host).getNextStartedActivity();
        // The returned Uri holds the query the UPI app would read (pa, pn, am, cu, tr, tid), which
        // callers assert on.
        Uri upi = ((Intent) started.getParcelableExtra(PaymentUiActivity.EXTRA_UPI_INTENT)).getData();
        Activity proxy = Robolectric.buildActivity(PaymentUiActivity.class, started).setup().get();
        // The proxy starts a chooser for a result; answering that exact intent routes the reply
        // into the proxy's result handling.
        Intent chooser = shadowOf(proxy).getNextStartedActivityForResult().intent;
        // A null response is sent as RESULT_CANCELED with no data; otherwise "%s" is replaced by
        // the tr parameter, so "txnRef=%s" becomes "txnRef=" plus the reference the app generated,
        // which lets the server match the payment.
        shadowOf(proxy).receiveResult(chooser, response == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                response == null ? null : new Intent().putExtra("response", String.format(response, upi.getQueryParameter("tr"))));
        // Lets the verification request and the UI updates queued by the result run before the
        // caller asserts.
        idle();
        return upi;
    }

    @Test
    public void upiPaymentOfAFixedOfferCreditsTheBalance() {
        // Starting from a zero balance means the balance shown later equals exactly what was
        // credited.
        loginUser("ravi", 0);
        MainActivity activity = launchMain();
        WalletFragment wallet = (WalletFragment) openWallet(activity);
        assertEquals("0", ((TextView) wallet.getView().findViewById(R.id.balance_txt)).getText().toString());

        // The first offer row's button opens the recharge form prefilled from that offer: amount
        // 500.0 and the payee field.
        click(row(wallet.getView().findViewById(R.id.offer_rV), 0).findViewById(R.id.get_btn));
        WalletRechargeFragement recharge = shown(activity);
        View v = recharge.getView();
        assertEquals("500.0", ((EditText) v.findViewById(R.id.edAmount)).getText().toString());
        assertEquals("merchant@upi", ((EditText) v.findViewById(R.id.edUpa)).getText().toString());
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        click(v.findViewById(R.id.button_pay));
        // A successful reply that echoes the app's reference; the URI charges 500.0 yet the toast
        // reports 550 points, so the credit follows the offer rather than the raw amount.
        Uri upi = answerUpi(activity, "txnId=UPI42&responseCode=00&Status=SUCCESS&txnRef=%s");
        assertEquals("merchant@upi", upi.getQueryParameter("pa"));
        assertEquals("Game Points", upi.getQueryParameter("pn"));
        assertEquals("500.0", upi.getQueryParameter("am"));
        assertEquals("INR", upi.getQueryParameter("cu"));
        assertEquals("Payment successful, 550 points added", ShadowToast.getTextOfLatestToast());
        assertEquals("550", ((TextView) shown(activity).getView().findViewById(R.id.balance_txt)).getText().toString());
        // The static balance view on MainActivity must change too, not only the wallet fragment's
        // own copy.
        assertEquals("550", MainActivity.bala_txt.getText().toString());

        click(((WalletFragment) shown(activity)).getView().findViewById(R.id.transactions_btn));
        View list = ((AllTransactionListFragment) shown(activity)).getView();
        assertEquals("550", ((TextView) list.findViewById(R.id.txtpointBal)).getText().toString());
        // The newest transaction row starts with "UPI deposit " followed by the tid value the app
        // put in the UPI URI.
        assertTrue(((TextView) row(list.findViewById(R.id.transaction_rV), 0).findViewById(R.id.transac_particular))
                .getText().toString().startsWith("UPI deposit " + upi.getQueryParameter("tid")));
    }

    @Test
    public void cancelledUpiPaymentChangesNothing() {
        // The token is kept so the balance can be read straight from the API, since SampleActivity
        // shows none.
        String token = loginUser("sita", 0);
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class).setup().get();
        idle();
        ((EditText) sample.findViewById(R.id.edAmount)).setText("200");
        click(sample.findViewById(R.id.button_pay));
        // A null response makes the UPI app return RESULT_CANCELED.
        answerUpi(sample, null);

        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // Fetches page 1 of transactions with empty filters and reads data.balance, which must
        // still be 0.
        assertEquals("0", api().get_all_transactions("Bearer " + token, "", "", "1").blockingFirst().body()
                .getAsJsonObject("data").get("balance").getAsString());
    }

    @Test
    public void amountUnderTheMinimumIsRefused() {
        loginUser("arun", 0);
        MainActivity activity = launchMain();
        click(((WalletFragment) openWallet(activity)).getView().findViewById(R.id.add_points_btn));
        View v = ((WalletRechargeFragement) shown(activity)).getView();
        EditText amount = v.findViewById(R.id.edAmount);
        // 50 is under the minimum of 100 named in the error, so validation stops the payment
        // before anything starts.
        amount.setText("50");
        click(v.findViewById(R.id.button_pay));

        assertEquals("Request point should be greater than 100", amount.getError().toString());
        // No started activity shows the PaymentUiActivity hand-off was never reached.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void razorpayOrderIsCreatedAndCheckoutOpened() {
        // Replaces the setting at index 7 with app_upi switched off, which relies on that index
        // holding this key; the UPI pay button must then be GONE.
        Constant.settingModelList.set(7, new Gson().fromJson("{setting_key:'app_upi',value:'off'}", SettingModel.class));
        loginUser("neha", 0);
        MainActivity activity = launchMain();
        click(((WalletFragment) openWallet(activity)).getView().findViewById(R.id.add_points_btn));
        View v = ((WalletRechargeFragement) shown(activity)).getView();
        assertEquals(View.GONE, v.findViewById(R.id.button_pay).getVisibility());
        ((EditText) v.findViewById(R.id.edAmount)).setText("300");
        click(v.findViewById(R.id.button_razor_pay));

        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertNotNull(checkout);
        // The checkout extras must carry an order_id starting with "order_", showing the server
        // created the order before checkout opened.
        assertTrue(String.valueOf(checkout.getExtras()), String.valueOf(checkout.getExtras()).contains("\"order_id\":\"order_"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void razorpayOrderAndCheckoutKeepThePaise() throws ReflectiveOperationException {
        loginUser("neha", 0);
        MainActivity activity = launchMain();
        click(((WalletFragment) openWallet(activity)).getView().findViewById(R.id.add_points_btn));
        View v = ((WalletRechargeFragement) shown(activity)).getView();
        ((EditText) v.findViewById(R.id.edAmount)).setText("300.10");
        click(v.findViewById(R.id.button_razor_pay));

        String checkout = String.valueOf(shadowOf(activity).getNextStartedActivity().getExtras());
        assertTrue(checkout, checkout.contains("\"amount\":30010,"));
        // Reads the server's private orders map by reflection; with a single order created, index
        // 1 of its first value is the amount the server stored, "300.1".
        Field orders = ApiServer.class.getDeclaredField("orders"); // the server's record of the order
        orders.setAccessible(true);
        assertEquals("300.1", ((Map<String, String[]>) orders.get(server)).values().iterator().next()[1]);
    }

    @Test
    public void rechargeReportsRefusedOrFailedRequestsAndPaysNoneWithoutTransactionIds() throws Exception {
        loginUser("kavya", 0);
        MainActivity activity = launchMain();
        // A 401 on the offers range call must show the server's message as a toast once the
        // recharge screen opens.
        server.failWith("/api/offers/range", 401, "Unauthenticated.");
        click(((WalletFragment) openWallet(activity)).getView().findViewById(R.id.add_points_btn));
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        // Status 0 clears the forced failure on that route.
        server.failWith("/api/offers/range", 0, null);

        View v = shown(activity).getView();
        ((EditText) v.findViewById(R.id.edAmount)).setText("200");
        // Verification is refused after a successful UPI reply, so the refusal text is shown and
        // nothing is credited.
        server.failWith("/api/wallet/verify-transaction", 422, "Unknown or already used reference id");
        click(v.findViewById(R.id.button_pay));
        answerUpi(activity, "txnId=UPI42&responseCode=00&Status=SUCCESS&txnRef=%s");
        assertEquals("Unknown or already used reference id", ShadowToast.getTextOfLatestToast());

        // With the server down, the offers load fails, so the form is filled by hand; the pay
        // click must still be refused because transaction details never loaded.
        server.shutdown();
        // Drops earlier started intents so the final assertNull only sees what this pay click
        // started.
        shadowOf(activity).clearNextStartedActivities();
        click(((WalletFragment) openWallet(activity)).getView().findViewById(R.id.add_points_btn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        v = shown(activity).getView();
        ((EditText) v.findViewById(R.id.edUpa)).setText("merchant@upi");
        ((EditText) v.findViewById(R.id.edName)).setText("Game Points");
        ((EditText) v.findViewById(R.id.edDescription)).setText("Wallet Recharge");
        ((EditText) v.findViewById(R.id.edAmount)).setText("200");
        click(v.findViewById(R.id.button_pay));
        assertEquals("Transaction details could not be loaded, please open this screen again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

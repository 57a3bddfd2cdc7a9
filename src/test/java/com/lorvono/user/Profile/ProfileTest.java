/*
 * Tests the profile tab's password change, WhatsApp number dialog, transaction reset dialog,
 * profile details and share action. openProfile logs a user in and shows ProfileFragment.
 * recordExchanges replaces the static APIClient.okHttpClient with a copy whose interceptor logs
 * each request's path, body and reply into exchanges, and restoreClient puts the original back
 * after every test. Requests whose result no screen shows are checked against the last logged
 * exchange. Refusals are forced with server.failWith and cleared with status 0, and a shut-down
 * server drives the connection-failure toasts.
 */
package com.lorvono.user.Profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvono.user.Activity.LoginActivity;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.ProfileFragment;
import com.lorvono.user.Utils.UserSessionManager;
import com.mgnet.playerapp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {
    /**
     * Captured when the test instance is created, before any test replaces the static client, so
     * restoreClient has the original to put back.
     */
    private final OkHttpClient appClient = APIClient.okHttpClient;
    /** "path body -> answer" of each request the app sent, for the jobs whose result no screen shows. */
    private final List<String> exchanges = new ArrayList<>();

    @After
    public void restoreClient() {
        // The field is static, so a recording client left in place would carry into later tests.
        APIClient.okHttpClient = appClient;
    }

    private MainActivity openProfile() {
        loginUser("ravi", 0);
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.nav_profile));
        assertTrue(shown(activity) instanceof ProfileFragment);
        return activity;
    }

    private void recordExchanges() {
        // A new client built from the app's one, with an extra interceptor added.
        APIClient.okHttpClient = appClient.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            // Requests without a body log an empty string; writeTo copies the body into the buffer
            // so its form fields can be read as text.
            if (request.body() != null) {
                request.body().writeTo(body);
            }
            okhttp3.Response response = chain.proceed(request);
            // peekBody reads at most 4096 bytes without consuming the response, so the app still
            // reads the full body after the interceptor returns it.
            exchanges.add(request.url().encodedPath() + " " + body.readUtf8() + " -> " + response.peekBody(4096).string());
            return response;
        }).build();
    }

    /**
     * Fills the three password fields and submits; the form stays open between calls, so a test
     * can call this several times.
     */
    private void changePassword(MainActivity activity, String old, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.tv_oldpassword)).setText(old);
        ((EditText) activity.findViewById(R.id.tvnewpassword)).setText(password);
        ((EditText) activity.findViewById(R.id.tvconfnewpassword)).setText(confirm);
        click(activity.findViewById(R.id.submit_btn));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        MainActivity activity = openProfile();
        click(activity.findViewById(R.id.change_password_layout));
        // PASSWORD is the password loginUser set; a fresh LoginActivity then proves the new one
        // works because login starts MainActivity.
        changePassword(activity, PASSWORD, "newpass34", "newpass34");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof ProfileFragment);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("ravi");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("newpass34");
        click(login.findViewById(R.id.login_btn));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesEmptyMismatchedAndWrongOldPasswords() {
        MainActivity activity = openProfile();
        click(activity.findViewById(R.id.change_password_layout));
        // Empty new passwords and then a mismatch are refused locally with snackbars; the wrong
        // old password reaches the server, whose message comes back as a toast while the form
        // stays shown.
        changePassword(activity, PASSWORD, "", "");
        assertEquals("Password Field Cannot Be Empty", snackbarText(activity));
        changePassword(activity, PASSWORD, "newpass34", "newpass43");
        assertEquals("New Password And Confirm Password Should be Same", snackbarText(activity));

        changePassword(activity, "wrongpass", "newpass34", "newpass34");
        assertEquals("The old password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(activity) instanceof ProfileFragment);
    }

    @Test
    public void whatsappNumberIsSentAndStored() {
        MainActivity activity = openProfile();
        recordExchanges();
        click(activity.findViewById(R.id.update_whatsapp_llout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Submitting with no number gives a toast and keeps the dialog open.
        click(dialog.findViewById(R.id.update_whatsapp_btn));
        assertEquals("Please Enter phone number to update", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.ed_wh)).setText("9123456789");
        click(dialog.findViewById(R.id.update_whatsapp_btn));
        assertEquals("Number Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The last logged exchange must be the WhatsApp call carrying field "number" and the
        // server's success reply.
        assertEquals("/api/whatsapp number=9123456789 -> {\"success\":true,\"message\":\"WhatsApp number updated\"}",
                exchanges.get(exchanges.size() - 1));
    }

    @Test
    public void transactionResetSendsThePickedDate() {
        MainActivity activity = openProfile();
        recordExchanges();
        click(activity.findViewById(R.id.reset_transaction_llout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.update_transaction_request_btn));
        assertEquals("Please Enter a date", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.date_layout12));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March because DatePickerDialog counts months from 0; the field shows it as
        // dd-MM-yyyy, "05-03-2024", while the request sends yyyy-MM-dd, "2024-03-05".
        picker.updateDate(2024, 2, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05-03-2024", ((TextView) dialog.findViewById(R.id.edt_selectdate123)).getText().toString());
        click(dialog.findViewById(R.id.update_transaction_request_btn));
        assertEquals("Transaction Request Submitted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("/api/transaction-reset date=2024-03-05 -> {\"success\":true,\"message\":\"Your request has been submitted\"}",
                exchanges.get(exchanges.size() - 1));
    }

    @Test
    public void detailsShowTheSessionAndShareCarriesTheReferralCode() {
        MainActivity activity = openProfile();
        click(activity.findViewById(R.id.profile_management_layout));
        // The expected code is read from the stored session rather than written out, so it follows
        // whatever login stored.
        String referral = new UserSessionManager(context).getUserDetails().get("referral");
        assertEquals("ravi", ((EditText) activity.findViewById(R.id.username_txt)).getText().toString());
        assertEquals(referral, ((EditText) activity.findViewById(R.id.referral_txt)).getText().toString());

        click(activity.findViewById(R.id.share_btn));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must contain the referral code line and end with the app download path.
        assertTrue(text, text.contains("Use Referral Code : " + referral) && text.endsWith("example.com/app.apk"));
    }

    @Test
    public void profileDialogsReportRefusedAndFailedRequests() throws Exception {
        MainActivity activity = openProfile();
        // The empty path is given so that the requests from both dialogs below are refused with a
        // 401.
        server.failWith("", 401, "Unauthenticated.");
        click(activity.findViewById(R.id.reset_transaction_llout));
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        click(reset.findViewById(R.id.date_layout12));
        // Confirms the picker's default date without changing it.
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(reset.findViewById(R.id.update_transaction_request_btn));
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isShowing());

        click(activity.findViewById(R.id.update_whatsapp_llout));
        AlertDialog whatsapp = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = whatsapp.findViewById(R.id.ed_wh);
        number.setText("9123456789");
        click(whatsapp.findViewById(R.id.update_whatsapp_btn));
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        assertTrue(whatsapp.isShowing());
        server.failWith("", 0, null);
        // A number of only spaces reaches the server, whose validation message is shown while the
        // dialog stays open.
        number.setText("  ");
        click(whatsapp.findViewById(R.id.update_whatsapp_btn));
        assertEquals("The number field is required", ShadowToast.getTextOfLatestToast());
        assertTrue(whatsapp.isShowing());

        server.shutdown();
        number.setText("9123456789");
        click(whatsapp.findViewById(R.id.update_whatsapp_btn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertTrue(whatsapp.isShowing());
        // Clears the toast record so the next check reads a toast from the reset dialog rather
        // than the WhatsApp one.
        ShadowToast.reset();
        click(reset.findViewById(R.id.update_transaction_request_btn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    @Test
    public void passwordAndShareReportRefusalsAndResendOnlyTheNewForm() {
        MainActivity activity = openProfile();
        recordExchanges();
        click(activity.findViewById(R.id.change_password_layout));
        server.failWith("/api/change-password", 401, "Unauthenticated.");
        changePassword(activity, PASSWORD, "newpass34", "newpass34");
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        server.failWith("/api/change-password", 0, null);
        changePassword(activity, PASSWORD, "newpass34", "newpass34");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // Counts the old_password form parts in the last request body: splitting with limit -1
        // gives occurrences + 1 pieces, so exactly one means the retry sent only the new form.
        assertEquals(1, exchanges.get(exchanges.size() - 1).split("name=\"old_password\"", -1).length - 1);

        click(activity.findViewById(R.id.profile_management_layout));
        // The share action fetches /api/version first; a 500 there shows the server's message as a
        // toast.
        server.failWith("/api/version", 500, "Server Error");
        click(activity.findViewById(R.id.share_btn));
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }
}

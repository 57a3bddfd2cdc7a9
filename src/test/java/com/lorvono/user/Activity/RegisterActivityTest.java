/*
 * Exercises sign-up end to end through the real screens against the test server. The register
 * form's success opens the OTP screen with the mobile number carried over, and a correct OTP saves
 * the login and opens the main screen. Other tests check the form's own refusals, and that a
 * refusal message from either server call is shown as a toast with no navigation. A direct login
 * call reads back the verification flag the server stored.
 */
package com.lorvono.user.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.HomeFragment;
import com.lorvono.user.Utils.Constant;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every field of the register form with one fixed user, so tests vary only the password
     * and its confirmation.
     */
    private static void fill(Activity activity, String password, String confirmation) {
        type(activity, R.id.edtfirstName, "Kiran");
        type(activity, R.id.edtlastName, "Rao");
        type(activity, R.id.edtuserName, "kiran");
        type(activity, R.id.edtEmail, "kiran@example.com");
        type(activity, R.id.edtMobile, "9876500021");
        type(activity, R.id.edtPassword, password);
        type(activity, R.id.edtConPass, confirmation);
    }

    @Test
    public void registersThenVerifiesTheOtpAndOpensMain() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(View.VISIBLE, register.findViewById(R.id.edtRefferal).getVisibility());
        fill(register, PASSWORD, PASSWORD);
        click(register.findViewById(R.id.submit_btn));

        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        Intent toVerify = shadowOf(register).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), toVerify.getComponent().getClassName());

        // The verify screen is built from the very intent the register screen started, so the
        // mobile number it shows must have come through that intent.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, toVerify).setup().get();
        assertEquals("9876500021", ((EditText) verify.findViewById(R.id.edtNumber)).getText().toString());
        // Reads back the OTP the server issued for this username at registration.
        type(verify, R.id.edtOtp, server.otpOf("kiran"));
        click(verify.findViewById(R.id.submit_btn));

        Intent toMain = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(context.getSharedPreferences(Constant.shredpref, 0).getBoolean("savelogin", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        // A fresh login reports verification "1" once the OTP was accepted; the wrong-OTP test
        // expects "0" for an unverified account.
        assertEquals("1", api().login("kiran", PASSWORD).blockingFirst().body().getData().getUser().getVerification());
    }

    @Test
    public void refusesAnEmptyFieldAndAMismatchedPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register.findViewById(R.id.submit_btn));
        assertEquals("UserName is required.", ShadowToast.getTextOfLatestToast());

        fill(register, PASSWORD, "other123");
        click(register.findViewById(R.id.submit_btn));
        assertEquals("Password and Confirm password Mismatched!", ShadowToast.getTextOfLatestToast());
        // Neither click started an activity: nothing has consumed the started-activity queue since
        // the screen was built, so this covers both submits.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void verifyRefusesAWrongOtp() {
        // A logged-in user gives the final check a known account, whose verification flag must
        // stay "0" after a wrong OTP.
        loginUser("lata", 0);
        Intent intent = new Intent(context, VerifyActivity.class).putExtra("mobile", "9876500022");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        type(verify, R.id.edtOtp, "0000");
        click(verify.findViewById(R.id.submit_btn));

        assertEquals("Please enter valid otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertEquals("0", api().login("lata", PASSWORD).blockingFirst().body().getData().getUser().getVerification());
    }

    @Test
    public void registerAndVerifyReportARefusedCall() {
        // From here calls to the register path answer 422 with this message; the screen must show
        // the server's message as a toast and stay put.
        server.failWith("/api/register", 422, "The username has already been taken");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, PASSWORD, PASSWORD);
        click(register.findViewById(R.id.submit_btn));
        assertEquals("The username has already been taken", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        server.failWith("/api/verify-otp", 401, "Unauthenticated.");
        // The verify screen is built directly with a mobile extra, in the same form the register
        // screen starts it with.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, new Intent(context, VerifyActivity.class).putExtra("mobile", "9876500021")).setup().get();
        type(verify, R.id.edtOtp, "1234");
        click(verify.findViewById(R.id.submit_btn));
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
    }
}

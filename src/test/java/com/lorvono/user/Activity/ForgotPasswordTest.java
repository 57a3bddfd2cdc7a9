/*
 * Robolectric tests that drive ForgotPassword against the AppTestBase server. Each test signs a
 * user up through api(), submits the username to get an otp, and types back the otp as the server
 * recorded it. Success is checked by logging in with the new password; refusals are checked by the
 * toast text and by the old password still working.
 */
package com.lorvono.user.Activity;

import android.view.View;
import android.widget.EditText;

import com.lorvono.user.AppTestBase;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void sendsTheOtpThenSavesTheNewPassword() {
        api().signUp(signup("gopal", "9876500041")).blockingFirst();
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("gopal");
        click(activity.findViewById(R.id.getOtp_btn));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pass_layout).getVisibility());
        // No view may show the otp text, which is why the test reads it from server.otpOf.
        assertNull(findText(activity.getWindow().getDecorView(), server.otpOf("gopal")));

        ((EditText) activity.findViewById(R.id.otp_edtxt)).setText(server.otpOf("gopal"));
        ((EditText) activity.findViewById(R.id.newPassword_edtxt)).setText("fresh789");
        ((EditText) activity.findViewById(R.id.confirmPass_edtxt)).setText("fresh789");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The change is proven by the server: logging in with fresh789 succeeds.
        assertEquals("true", api().login("gopal", "fresh789").blockingFirst().body().getSuccess());
    }

    @Test
    public void refusesAMismatchedConfirmationAndAWrongOtp() {
        api().signUp(signup("gopal", "9876500041")).blockingFirst();
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("gopal");
        click(activity.findViewById(R.id.getOtp_btn));
        ((EditText) activity.findViewById(R.id.otp_edtxt)).setText(server.otpOf("gopal"));
        ((EditText) activity.findViewById(R.id.newPassword_edtxt)).setText("fresh789");
        ((EditText) activity.findViewById(R.id.confirmPass_edtxt)).setText("fresh780");
        click(activity.findViewById(R.id.submit_btn));
        // The otp is correct here, so only the differing confirmation can cause this toast.
        assertEquals("Password and Confirm password Mismatched!", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.otp_edtxt)).setText("0000");
        ((EditText) activity.findViewById(R.id.confirmPass_edtxt)).setText("fresh789");
        // Now the passwords agree, and the otp 0000 is the only wrong input.
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("Please enter valid otp", ShadowToast.getTextOfLatestToast());
        // Logging in with the old PASSWORD still works, which shows that neither refused submit
        // changed it.
        assertEquals("true", api().login("gopal", PASSWORD).blockingFirst().body().getSuccess());
    }
}

package com.lorvono.user.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvono.user.AppTestBase;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void showsTheOtpThenSavesTheNewPassword() {
        api().signUp(signup("gopal", "9876500041")).blockingFirst();
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUserName)).setText("gopal");
        click(activity.findViewById(R.id.getOtp_btn));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pass_layout).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.otp_txt)).getText().toString().matches("\\d{4}"));

        ((EditText) activity.findViewById(R.id.newPassword_edtxt)).setText("fresh789");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("true", api().login("gopal", "fresh789").blockingFirst().body().getSuccess());
    }
}

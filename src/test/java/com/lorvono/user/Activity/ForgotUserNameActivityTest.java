/*
 * Tests ForgotUserNameActivity by typing a mobile number, clicking submit and reading the latest
 * toast: a registered number yields its username, and a five-digit number is refused.
 */
package com.lorvono.user.Activity;

import android.widget.EditText;

import com.lorvono.user.AppTestBase;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ForgotUserNameActivityTest extends AppTestBase {

    /**
     * A fresh activity is built on each call, so every submit starts from an empty form.
     */
    private String submit(String mobile) {
        ForgotUserNameActivity activity = Robolectric.buildActivity(ForgotUserNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(mobile);
        click(activity.findViewById(R.id.submit_btn));
        // The answer is checked through the toast, as the user sees it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tellsTheUserNameOfAMobile() {
        api().signUp(signup("devi", "9876500051")).blockingFirst();
        assertEquals("Your username is devi", submit("9876500051"));
    }

    @Test
    public void refusesAnInvalidMobile() {
        assertEquals("Enter valid mobile number", submit("12345"));
    }
}

/*
 * Robolectric tests of LoginActivity against the AppTestBase server. A good login must start
 * MainActivity and store the username, the token and the savelogin flag. Empty fields, a wrong
 * password or a 500 answer must each show a toast and leave no session and no next activity.
 */
package com.lorvono.user.Activity;

import android.widget.EditText;

import com.lorvono.user.AppTestBase;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Fills both fields and then clicks, so each call replaces the earlier text in the same
     * activity.
     */
    private static void login(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(username);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        click(activity.findViewById(R.id.login_btn));
    }

    @Test
    public void storesTheSessionAndOpensMain() {
        api().signUp(signup("ravi", "9876500031")).blockingFirst();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "ravi", PASSWORD);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ravi", new UserSessionManager(context).getUserDetails().get("username"));
        assertNotNull(new UserSessionManager(context).getUserDetails().get("token"));
        // savelogin lives in the Constant.shredpref preferences file, which is read here directly
        // rather than through UserSessionManager.
        assertTrue(context.getSharedPreferences(Constant.shredpref, 0).getBoolean("savelogin", false));
        assertTrue(new UserSessionManager(context).isUserLoggedIn());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        api().signUp(signup("ravi", "9876500031")).blockingFirst();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields are empty, yet the username error comes first.
        login(activity, "", "");
        assertEquals("UserName is required.", ShadowToast.getTextOfLatestToast());
        login(activity, "ravi", "");
        assertEquals("Password is required.", ShadowToast.getTextOfLatestToast());

        // Unlike the two cases above, both fields are filled here, so this message covers the
        // wrong password.
        login(activity, "ravi", "wrong999");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // None of the three refused attempts saved a token.
        assertNull(new UserSessionManager(context).getUserDetails().get("token"));
    }

    @Test
    public void reportsARefusedLogin() {
        // Makes /api/login answer 500 with Server error, and the activity must show that text as
        // its toast.
        server.failWith("/api/login", 500, "Server error");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "ravi", PASSWORD);
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

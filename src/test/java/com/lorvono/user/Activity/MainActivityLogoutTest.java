/*
 * Drives a logout from the main screen's menu, then checks what a later app start sees. The
 * session left in shared storage must read as logged out, so a fresh splash screen also routes to
 * login.
 */
package com.lorvono.user.Activity;

import android.os.Looper;

import com.lorvono.user.AppTestBase;
import com.lorvono.user.Utils.UserSessionManager;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityLogoutTest extends AppTestBase {

    @Test
    public void logoutReturnsToLoginAndSplashThenOpensLogin() {
        loginUser("sunil", 0);
        MainActivity main = launchMain();
        click(main.findViewById(R.id.menu_btn));
        click(main.findViewById(R.id.nav_logout));

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        UserSessionManager session = new UserSessionManager(context);
        assertNull(session.getUserDetails().get("token"));
        // Called after logout with no assertion, so the test fails only if reading the token or
        // writing the balance throws on the cleared session.
        session.getToken();
        session.setBalance("0");
        assertFalse(session.isUserLoggedIn());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs one second of the main looper's fake time so any delayed navigation by the splash
        // screen has happened before its next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

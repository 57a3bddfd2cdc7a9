/*
 * Covers the splash screen's start-up. It fetches the settings into the shared constant list, then
 * opens login or the main screen depending on the saved session. On a failed fetch it shows the
 * error and finishes.
 */
package com.lorvono.user.Activity;

import android.os.Looper;

import com.lorvono.user.AppTestBase;
import com.lorvono.user.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void loadsTheSettingsAndOpensLoginOnAFreshInstall() {
        // The base setup already filled this list, so it is emptied to prove the splash screen's
        // own fetch fills it again.
        Constant.settingModelList = new ArrayList<>();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs one second of the main looper's fake time so any delayed navigation has happened
        // before the next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(8, Constant.settingModelList.size());
        assertEquals("referral", Constant.settingModelList.get(5).getSetting_key());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensMainWhenSavedAsLoggedIn() {
        loginUser("meena", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reportsAFailedSettingsFetchAndCloses() throws Exception {
        server.failWith("/api/settings", 500, "Server error");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());

        // With the server stopped the request fails at connection time, so the toast carries the
        // client's connection error rather than a server message.
        server.shutdown();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertTrue(splash.isFinishing());
    }
}

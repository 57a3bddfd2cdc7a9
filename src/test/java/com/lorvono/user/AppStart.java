/*
 * Runs the splash screen once against the test server on a fresh install. It prints where the app
 * connected, how many settings arrived and which screen opened, and fails unless that screen is
 * login.
 */
package com.lorvono.user;

import android.content.Intent;
import android.os.Looper;

import com.lorvono.user.Activity.LoginActivity;
import com.lorvono.user.Activity.SplashActivity;
import com.lorvono.user.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app: Splash loads the settings from the replacement server and opens the next screen. */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        // Emptied so the printed count reflects only what the splash screen itself loaded.
        Constant.settingModelList = new ArrayList<>();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Server " + Constant.BASE_URL + ", " + Constant.settingModelList.size()
                + " settings loaded, next screen: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

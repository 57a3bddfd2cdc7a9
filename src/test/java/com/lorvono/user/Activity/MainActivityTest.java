/*
 * Opens the main screen for a user given 250 points and checks three things: the home fragment
 * fills the container, its game tiles are present, and the static balance label shows the
 * session's balance.
 */
package com.lorvono.user.Activity;

import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.HomeFragment;
import com.mgnet.playerapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensWithTheHomeTilesAndTheBalance() {
        loginUser("asha", 250);
        MainActivity activity = launchMain();

        assertTrue(shown(activity) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.frame_layout).findViewById(R.id.sangam_layout));
        assertNotNull(findText(activity.findViewById(R.id.frame_layout), "Single Digit"));
        assertEquals("250", MainActivity.bala_txt.getText().toString());
    }
}

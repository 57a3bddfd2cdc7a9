/*
 * Shows the menu of pana game types, handing its eight tiles and their matching game types to
 * AllJodiFragment.bindGameTiles with "AllPana" as the menu name, so a tap loads today's games of
 * that type and back returns home.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorvono.user.Activity.MainActivity;
import com.mgnet.playerapp.R;

/**
 * Menu of the pana game types; tiles behave as in AllJodiFragment.
 */
public class AllPanaGameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_pana_layout, container, false);
        MainActivity.currentFragment = "";

        // Tile ids and game types pair by index, so both arrays must keep the same order and
        // length.
        AllJodiFragment.bindGameTiles(this, rootView, "AllPana",
                new int[]{R.id.single_pana_layout, R.id.double_pana_layout, R.id.triple_pana_layout, R.id.all_pana_type_layout,
                        R.id.sp_motor_layout, R.id.dp_motor_layout, R.id.two_digit_panel_layout, R.id.choice_pana_layout},
                new String[]{"single_pana", "double_pana", "triple_pana", "all_pana",
                        "sp_motor", "dp_motor", "two_digit_panel", "choice_pana"});
        return rootView;
    }
}

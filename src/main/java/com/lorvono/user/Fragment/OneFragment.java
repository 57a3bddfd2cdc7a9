/*
 * Inflates the onr_fragment_layout view, finds its date, open digit, result and close digit text
 * views and keeps them in fields. onCreateView sets none of their text, so the layout's own
 * content is what shows.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.model.MarketChartModel.MarketViewChartModel;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    private List<MarketViewChartModel> modelList = new ArrayList<>();
    MarketViewChartModel marketViewChartModel;
    TextView gameDate_txt,openDigit_txt,result_txt,closedigit_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onr_fragment_layout, container, false);
        // The shared static MainActivity.currentFragment marker is overwritten each time this view
        // is created.
        MainActivity.currentFragment = "";
        gameDate_txt = view.findViewById(R.id.gameDate_txt);
        openDigit_txt = view.findViewById(R.id.openDigit_txt);
        result_txt = view.findViewById(R.id.result_txt);
        closedigit_txt = view.findViewById(R.id.closedigit_txt);

        return view;
    }
}

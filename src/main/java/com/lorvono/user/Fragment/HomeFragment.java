/*
 * Home screen hub in which each of eight tappable layouts or cards replaces the content of
 * frame_layout with another fragment. Two of the cards open AllTransactionListFragment with a
 * different VIEW argument. onCreateView inflates the layout, sets MainActivity.currentFragment to
 * "homeFragment" and reads the session token. It then calls inIt, bindClick and getDate in that
 * order. getDate stores today's date as day-month-year text in current_date.
 */
package com.lorvono.user.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Utils.UserSessionManager;
import com.mgnet.playerapp.R;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;

public class HomeFragment extends Fragment {

    RelativeLayout relative_layout, alljodi_layout, all_pana_layout, singledigit_layout;
    CardView card_with, card_depo,sangam_layout, card_hist, card_win;
    UserSessionManager session;
    String token;
    String current_date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);
        // Each fragment in this document writes this static field in onCreateView, so it holds the
        // marker of the screen whose view was created last.
        MainActivity.currentFragment = "homeFragment";

        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        token = user.get("token");
        // inIt must run before bindClick, which calls setOnClickListener on the fields inIt fills;
        // swapped, those fields would still be null.
        inIt(view);
        bindClick();
        getDate();

        return view;
    }

    private void bindClick() {
        alljodi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each transaction replaces whatever is in frame_layout and is not added to the
                // back stack; the string is the tag under which the new fragment can be found by
                // findFragmentByTag.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new AllJodiFragment(), "AllJodiFragment")
                        .commit();
            }
        });
        all_pana_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new AllPanaGameFragment(), "AllPanaGameFragment")
                        .commit();
            }
        });
        singledigit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new SingleDigitGamesFragment(), "SingleDigitGamesFragment")
                        .commit();
            }
        });
        // sangam_layout is a CardView, unlike the other three game layouts, which are
        // RelativeLayouts.
        sangam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new SangamGamesFragment(), "SangamGamesFragment")
                        .commit();
            }
        });
        // card_with opens the request screen and card_depo the recharge screen, the same screen
        // DollarFragment's recharge button opens.
        card_with.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new RaiseRequestFragment(), "RaiseRequestFragment")
                        .commit();
            }
        });
        card_depo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new WalletRechargeFragement(), "WalletRechargeFragement")
                        .commit();
            }
        });
        card_hist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes "bet" under the VIEW key; card_win below builds the same fragment with
                // "win", and neither of these two transactions gives a tag.
                Fragment transactionListFragment = new AllTransactionListFragment();
                Bundle args = new Bundle();
                args.putString("VIEW","bet");
                transactionListFragment.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, transactionListFragment);
                transaction.commit();
            }
        });
        card_win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment transactionListFragment = new AllTransactionListFragment();
                Bundle args = new Bundle();
                args.putString("VIEW","win");
                transactionListFragment.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, transactionListFragment);
                transaction.commit();
            }
        });
    }

    private void inIt(View view) {
        relative_layout = view.findViewById(R.id.relative_layout);
        alljodi_layout = view.findViewById(R.id.alljodi_layout);
        all_pana_layout = view.findViewById(R.id.all_pana_layout);
        singledigit_layout = view.findViewById(R.id.singledigit_layout);
        sangam_layout = view.findViewById(R.id.sangam_layout);
        // The card ids drop the underscore the field names have, for example cardwith for
        // card_with.
        card_with = view.findViewById(R.id.cardwith);
        card_depo = view.findViewById(R.id.carddepo);
        card_hist = view.findViewById(R.id.cardhist);
        card_win = view.findViewById(R.id.cardwin);
    }

    private void getDate() {
        // java.time is available only from API 26 (O), so older devices fall back to Date and
        // SimpleDateFormat with the same pattern, and both branches give two-digit day and month
        // and a four-digit year.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            LocalDateTime now = LocalDateTime.now();

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");

            String formattedDate = now.format(formatter);
            Log.d("current_date", formattedDate);
            current_date = formattedDate;

        } else {

            Date currentTime = new Date();
            // SimpleDateFormat formats in the device's default time zone and locale, and
            // LocalDateTime.now also uses the default zone, so both branches name the same local
            // day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = dateFormat.format(currentTime);
            Log.d("answer", formattedDate);
            current_date = formattedDate;

        }
    }

}

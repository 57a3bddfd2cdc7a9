/*
 * Builds the wallet screen. It shows the balance cached in the user session at once, then
 * overwrites it with the value MainActivity.refreshBalance passes back, and loads the recharge
 * offers from the API into a vertical list. Each button and the back key swap the content of
 * R.id.frame_layout for another fragment without adding to the back stack. The session token read
 * in onCreateView is kept in a field so that getFixedOffers can send it as a Bearer header, so it
 * must be set before that call.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.FixedOfferAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.offer.FixedOfferModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Wallet hub: the balance, links to add points, withdraw and the transaction list, and the fixed
 * recharge offers.
 */
public class WalletFragment extends Fragment {

    TextView balance_txt;
    Button add_points_btn, withdraw_btn, transactions_btn;
    RecyclerView offer_rV;
    /**
     * Filled in onCreateView just before getFixedOffers runs, which reads it for the Authorization
     * header.
     */
    String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_fragment, container, false);
        MainActivity.currentFragment = "";

        UserSessionManager session = new UserSessionManager(getActivity());
        token = session.getUserDetails().get("token");
        String balance = session.getBalance().get("balance");

        balance_txt = view.findViewById(R.id.balance_txt);
        add_points_btn = view.findViewById(R.id.add_points_btn);
        withdraw_btn = view.findViewById(R.id.withdraw_btn);
        transactions_btn = view.findViewById(R.id.transactions_btn);
        offer_rV = view.findViewById(R.id.offer_rV);

        // The cached value fills the label while the refresh is still running; with no cached
        // value it reads "0".
        balance_txt.setText(balance == null ? "0" : balance);

        add_points_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None of these transactions is added to the back stack, so this fragment is
                // dropped rather than kept underneath the new screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new WalletRechargeFragement(), "WalletRechargeFragement").commit();
            }
        });

        withdraw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new RaiseRequestFragment(), "RaiseRequestFragment").commit();
            }
        });

        transactions_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment someFragment = new AllTransactionListFragment();
                Bundle args = new Bundle();
                // The list fragment gets its arguments before the transaction commits, here only
                // the key VIEW set to "all".
                args.putString("VIEW", "all");
                someFragment.setArguments(args);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, someFragment, "AllTransactionListFragment").commit();
            }
        });

        // The offers request and the balance refresh are started together, and each updates only
        // its own view when its reply arrives, in either order.
        getFixedOffers();
        MainActivity.refreshBalance(getActivity(), new Consumer<String>() {
            @Override
            public void accept(String balance) {
                balance_txt.setText(balance);
            }
        });

        // The root view must be focusable in touch mode and hold focus, or the key listener below
        // would not receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, so one press navigates once. Returning true
                // consumes it so no other back handling runs, and other keys return false and pass
                // on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new HomeFragment(), "HomeFragment").commit();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Shows the shared progress dialog, runs the request on an I/O thread and delivers the reply
     * on the main thread, so the views can be changed in onNext. The dialog is dismissed on both
     * the reply path and the error path.
     */
    void getFixedOffers() {
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity()).create(ApiService.class)
                .getFixedOffers("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> offerResponse) {
                        Log.e("res_code", "" + offerResponse.code());
                        Constant.dismissProgressDialog();
                        JsonObject object = offerResponse.body();
                        String success = object.get("success").getAsString();
                        String message = object.get("message").getAsString();
                        // success is read as text and compared ignoring case, so a JSON boolean
                        // true and the string "TRUE" both count; any other value shows the
                        // server's message.
                        if (success.equalsIgnoreCase("true")) {
                            // A TypeToken carries the element type, which the plain ArrayList
                            // class would lose at runtime.
                            ArrayList<FixedOfferModel> offerList = new Gson().fromJson(object.get("data"),
                                    new TypeToken<ArrayList<FixedOfferModel>>() {
                                    }.getType());
                            offer_rV.setLayoutManager(new LinearLayoutManager(getActivity()));
                            offer_rV.setAdapter(new FixedOfferAdapter(false, null, offerList, getActivity()));
                        } else {
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call is only logged, so the offer list stays empty with no
                        // message to the user.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

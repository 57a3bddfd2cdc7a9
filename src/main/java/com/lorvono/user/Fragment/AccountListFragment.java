/*
 * Loads the signed-in user's payment accounts from the server and shows them in a list, or a "no
 * data" text when none come back. onCreateView reads the session token, wires the add button and
 * the back key, then starts getAccountList. A successful load fills the RecyclerView with an
 * AccountAdapter that reports row taps back to onItemClicked. Both the add button and a row tap
 * replace the main frame with PaymentAccountManagementFragment, and back replaces it with
 * ProfileFragment.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.AccountAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.Accounts.AccountDataModel;
import com.lorvono.user.model.Accounts.AccountModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * The user's payment accounts. A row opens it for editing; the add button opens an empty form.
 */
public class AccountListFragment extends Fragment implements OnItemClickListener {

    RecyclerView account_rV;
    Button add_account_btn;
    TextView nodatafound_txt;
    /**
     * Read once in onCreateView; sent as the Bearer header of the request and handed to the
     * adapter.
     */
    String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_list_layout, container, false);
        // Cleared to the empty string here, while Play_GameFragment writes its own name into the
        // same field.
        MainActivity.currentFragment = "";
        token = new UserSessionManager(getActivity()).getUserDetails().get("token");

        account_rV = view.findViewById(R.id.account_rV);
        add_account_btn = view.findViewById(R.id.add_account_btn);
        nodatafound_txt = view.findViewById(R.id.nodatafound_txt);

        add_account_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new PaymentAccountManagementFragment(), "PaymentAccountManagementFragment").commit();
            }
        });

        getAccountList();

        // The view must be focusable and hold focus, or the OnKeyListener below never receives the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press navigate once instead of on both key
                // down and key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProfileFragment(), "ProfileFragment").commit();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    void getAccountList() {
        // The dialog opened here is dismissed in onNext and onError, so it closes whether or not
        // the request succeeds.
        Constant.showProgressDialog(getActivity());
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the callbacks may touch views.
        APIClient.getClient(getActivity()).create(ApiService.class)
                .getAccountList("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AccountDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<AccountDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();
                        // Stays null unless the body says success "true", so a failed response and
                        // an empty list both end in the no-data branch.
                        ArrayList<AccountModel> accountList = null;
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            accountList = response.body().getData();
                        }
                        if (accountList != null && accountList.size() > 0) {
                            // The layout manager is attached only once data has arrived; the
                            // adapter gets this fragment as its click listener.
                            account_rV.setLayoutManager(new LinearLayoutManager(getActivity()));
                            account_rV.setAdapter(new AccountAdapter(getActivity(), accountList, token, AccountListFragment.this));
                        } else {
                            account_rV.setVisibility(View.GONE);
                            nodatafound_txt.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error is only logged: the progress dialog closes
                        // and the screen shows neither the list nor the no-data text.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** object is the clicked AccountModel as JSON (AccountAdapter). */
    @Override
    public void onItemClicked(int rvid, Object object) {
        PaymentAccountManagementFragment fragment = new PaymentAccountManagementFragment();
        Bundle args = new Bundle();
        // The argument is the clicked object's toString(), stored under "accountModel" for the
        // form fragment to read.
        args.putString("accountModel", object.toString());
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, "PaymentAccountManagementFragment").commit();
    }
}

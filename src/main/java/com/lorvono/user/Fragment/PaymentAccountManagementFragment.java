/*
 * A form for adding a payment account or editing one passed in as JSON. onCreateView reads the
 * bearer token and decodes an optional "accountModel" argument with Gson; init then finds the
 * views, bindClick wires submit, and the spinner listener toggles the bank-detail fields. On
 * submit, validation checks name and number, builds a multipart form and sends it to
 * updatePaymentAccount when the decoded account has a name, else to saveAccountApi. A successful
 * reply from either call shows the server's message and replaces this screen with
 * AccountListFragment, the screen the back key also opens.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.Utils.Validation;
import com.lorvono.user.model.Accounts.AccountDataModel;
import com.lorvono.user.model.Accounts.AccountModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PaymentAccountManagementFragment extends Fragment {

    EditText accName_txt, accNumber_txt, ifsc_etxt, addrePincode_etxt;
    Spinner accType_spinner;
    TextView submit_btn;
    LinearLayout accountDetail_layout;
    /**
     * Written only by the spinner listener and read by validation to decide whether ifsc_code and
     * branch are sent.
     */
    String selectedType;
    /**
     * Holds the most recently built form; each submit overwrites it before passing it on.
     */
    RequestBody body = null;
    String token;
    MultipartBody.Builder bodybuilder;
    /**
     * Starts as an empty AccountModel; when arguments exist it is replaced by the decoded one,
     * which is null if the "accountModel" string is missing, since Gson returns null for null
     * input.
     */
    AccountModel accountModel = new AccountModel();
    private UserSessionManager session;
    CompositeDisposable disposables = new CompositeDisposable();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_account_management_layout, container, false);
        // Unlike the other screens here, this one writes its own name into the shared
        // MainActivity.currentFragment marker.
        MainActivity.currentFragment = "PaymentAccountManagementFragment";
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        token = user.get("token");
        // validation() starts a fresh form builder for each submit, so a second try sends only its
        // own fields.
        bodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        Gson gson = new Gson();
        // Without arguments accountModel keeps its default instance; whether that counts as an
        // edit is decided by getAc_name() in validation.
        if (getArguments() != null) {
            accountModel = gson.fromJson(getArguments().getString("accountModel"), AccountModel.class);
        }
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // As on the notification screen, focus plus ACTION_UP handling lets one back press replace
        // this form with a new AccountListFragment and consume the key.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AccountListFragment(), "AccountListFragment").commit();
                    return true;
                }

                return false;
            }
        });

        init(view);
        bindClick();
        addListenerOnStatusSpinnerItemSelection();

        return view;
    }

    /**
     * Reads the chosen spinner text on every selection: the item "Account Details" shows the
     * bank-detail layout and any other item hides it. Calling this again replaces the earlier
     * listener, since the spinner keeps a single item-selected listener.
     */
    public void addListenerOnStatusSpinnerItemSelection() {
        accType_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                selectedType = accType_spinner.getSelectedItem().toString();
                if (selectedType.equals("Account Details")) {
                    accountDetail_layout.setVisibility(View.VISIBLE);
                } else {
                    accountDetail_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    private void init(View view) {
        accType_spinner = view.findViewById(R.id.accType_spinner);
        accName_txt = view.findViewById(R.id.accName_txt);
        accNumber_txt = view.findViewById(R.id.accNumber_txt);
        submit_btn = view.findViewById(R.id.submit_btn);
        ifsc_etxt = view.findViewById(R.id.ifsc_etxt);
        addrePincode_etxt = view.findViewById(R.id.addrePincode_etxt);
        accountDetail_layout = view.findViewById(R.id.accountDetail_layout);
    }

    /**
     * Each tap re-registers the spinner listener, then runs validation on the current field
     * values.
     */
    private void bindClick() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addListenerOnStatusSpinnerItemSelection();
                validation();

            }
        });
    }

    /**
     * Only the first failing check is reported: an empty name is flagged and focused before the
     * number is looked at, and nothing is sent until both pass. The ifsc and branch fields are not
     * checked even when they are sent.
     */
    private void validation() {
        if (Validation.isEmpty(accName_txt)) {
            accName_txt.setError("please enter account name");
            accName_txt.requestFocus();
        } else if (Validation.isEmpty(accNumber_txt)) {
            accNumber_txt.setError("please enter account number");
            accNumber_txt.requestFocus();
        } else {

            Constant.hideKeyboard(getActivity());

            bodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            bodybuilder.addFormDataPart("ac_name", accName_txt.getText().toString());
            // type carries the spinner's displayed text, read straight from the spinner rather
            // than from selectedType.
            bodybuilder.addFormDataPart("type", accType_spinner.getSelectedItem().toString());
            bodybuilder.addFormDataPart("ac_number", accNumber_txt.getText().toString());

            // Example: with "Account Details" selected, name and number filled and an edit of
            // account id 7, the form carries ac_name, type, ac_number, ifsc_code, branch (taken
            // from addrePincode_etxt) and account_id=7 and goes to updatePaymentAccount; with
            // another type and no account it carries only the first three and goes to
            // saveAccountApi.
            if (selectedType.equals("Account Details")) {
                bodybuilder.addFormDataPart("ifsc_code", ifsc_etxt.getText().toString());
                bodybuilder.addFormDataPart("branch", addrePincode_etxt.getText().toString());
            }
            // An account counts as existing when it was decoded and has a non-null name; its id is
            // then sent as account_id and the update endpoint is used.
            if (accountModel != null && accountModel.getAc_name() != null) {
                bodybuilder.addFormDataPart("account_id", accountModel.getId().toString());
                body = bodybuilder.build();
                updatePaymentAccount(body);

            } else {
                body = bodybuilder.build();
                saveAccountApi(body);
            }

        }
    }

    /**
     * Posts the form to getAccountApi with the bearer header and treats only HTTP 200 as success,
     * showing a fixed save message and opening AccountListFragment. Any other code reads the error
     * body as JSON and toasts its "errors" value; if that body cannot be read or parsed, the stack
     * trace is printed and errObj stays null, so the log line shows "null".
     */
    void getAccountApi(RequestBody body) {
        Constant.showProgressDialog(getActivity());

        APIClient.getClient(getActivity()).create(ApiService.class)
                .getAccountApi("Bearer " + token, body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AccountDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<AccountDataModel> response) {

                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();
                        Gson gson = new Gson();
                        if (response.code() == 200) {
                            Log.e("res_code", "" + String.valueOf(response.body()));
                            Snackbar.make(submit_btn, "Account Save Successfully", Snackbar.LENGTH_LONG).show();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AccountListFragment(), "AccountListFragment").commit();
                        } else {
                            Bundle errors = new Bundle();
                            JSONObject errObj = null;
                            try {
                                errObj = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), "" + errObj.getString("errors"), Toast.LENGTH_LONG).show();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            Log.e("error_message", gson.toJson(errObj).toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends a new account to accountSaveApi behind a progress dialog. A 2xx body is judged by its
     * success string ignoring case: "true" shows the message and opens AccountListFragment,
     * anything else shows the message and keeps the form filled so it can be corrected and
     * submitted again.
     */
    void saveAccountApi(RequestBody body) {
        Constant.showProgressDialog(getActivity());

        APIClient.getClient(getActivity()).create(ApiService.class)
                .accountSaveApi("Bearer " + token, body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AccountDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<AccountDataModel> response) {

                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();
                        // body() is null when the response is not 2xx; the server's error message
                        // is shown instead.
                        if (response.body() == null) {
                            Snackbar.make(submit_btn, Constant.errorMessage(response), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        String status = response.body().getSuccess();
                        String message = response.body().getMessage();
                        if (status.equalsIgnoreCase("true")) {
                            Log.e("res_code", "" + String.valueOf(response.body()));
                            Snackbar.make(submit_btn, ""+message, Snackbar.LENGTH_LONG).show();
                            // replace drops this form from frame_layout without adding it to the
                            // back stack, so the back key cannot return to it.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AccountListFragment(), "AccountListFragment").commit();
                        } else {

                            Snackbar.make(submit_btn, ""+message, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only closes the dialog and is logged; the user sees no message
                        // and the form stays filled.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends the edited account, including account_id, to accountUpdateApi and handles the reply
     * the same way as saveAccountApi, but shows and dismisses no progress dialog.
     */
    void updatePaymentAccount(RequestBody body) {
        APIClient.getClient(getActivity()).create(ApiService.class)
                .accountUpdateApi("Bearer " + token, body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AccountDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<AccountDataModel> response) {

                        Log.e("res_code", "" + response.code());
                        Gson gson = new Gson();
                        // Same rule as the save call: a non-2xx reply shows the server's error
                        // message, else the body has a "true"/"false" success string.
                        if (response.body() == null) {
                            Snackbar.make(submit_btn, Constant.errorMessage(response), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        String status = response.body().getSuccess();
                        String message = response.body().getMessage();
                        if (status.equalsIgnoreCase("true")) {
                            Log.e("res_code", "" + String.valueOf(response.body()));
                            Snackbar.make(submit_btn, ""+message, Snackbar.LENGTH_LONG).show();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AccountListFragment(), "AccountListFragment").commit();
                        } else {
                            Snackbar.make(submit_btn, ""+message, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; there is no dialog to close and nothing is
                        // shown to the user.
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels any save or update still pending so its callbacks cannot reach the
        // removed view, and keeps the composite usable for requests from a newly built view.
        disposables.clear();
    }
}

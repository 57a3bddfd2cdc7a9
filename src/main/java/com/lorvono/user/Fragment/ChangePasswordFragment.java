/*
 * Changes the user's password. It checks that all three fields are filled and that the new
 * password matches its confirmation. The fields are sent as a multipart form with the session's
 * bearer token, and on success the screen is replaced by ProfileFragment. The hardware back key
 * goes to ProfileFragment as well. The request's subscription is held in a CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package com.lorvono.user.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {
    TextView accNum_txt, accName_txt, accBranch_txt, ifsc_txt, date_txt,submit_btn;
    EditText tvnewpassword, tv_oldpassword, tvconfnewpassword;
    String ac_number, ac_name, branch, ifsc_code, created_at, token;
    private UserSessionManager session;
    MultipartBody.Builder bodybuilder;
    RequestBody body = null;
    /** The running requests, disposed when the view goes so no callback reaches a detached screen. */
    CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password_layout, container, false);
        // Records this screen's name in the activity-wide marker.
        MainActivity.currentFragment = "ChangePasswordFragment";
        session = new UserSessionManager(getActivity());

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        token = user.get("token");
        // The multipart form builder is created here and made afresh by every submit, so no
        // request carries the parts of an earlier one.
        bodybuilder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The root view must be focusable and focused, or its key listener never receives the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, so one press navigates once. Returning true
                // consumes the key; every other key returns false and follows default handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    // Replaces the screen in frame_layout without adding a back-stack entry.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProfileFragment(), "ProfileFragment").commit();
                    return true;
                }
                return false;
            }
        } );
        // inIt must run first: bindClick uses submit_btn, which stays null until inIt looks it up.
        inIt(view);
        bindClick();
        return view;
    }
    private void bindClick(){
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validation();
            }
        });
    }

    /**
     * Checks in order: any empty field, then whether new and confirm match. For example, new
     * "abc1" with confirm "abc2" shows the mismatch message and sends nothing. The old password is
     * only checked for being non-empty here.
     */
    private void Validation() {
        if (tvnewpassword.getText().toString().isEmpty()||tvconfnewpassword.getText().toString().isEmpty()||tv_oldpassword.getText().toString().isEmpty()){
            Snackbar.make(submit_btn, "Password Field Cannot Be Empty", Snackbar.LENGTH_LONG).show();
        }else {
            if (!tvnewpassword.getText().toString().equals(tvconfnewpassword.getText().toString())) {
                Snackbar.make(submit_btn, "New Password And Confirm Password Should be Same", Snackbar.LENGTH_LONG).show();
            }else {
                hideKeyboard();
                bodybuilder=new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The server receives the form part names old_password, password and
                // password_confirmation.
                bodybuilder.addFormDataPart("old_password",tv_oldpassword.getText().toString());
                bodybuilder.addFormDataPart("password",tvnewpassword.getText().toString());
                bodybuilder.addFormDataPart("password_confirmation",tvconfnewpassword.getText().toString());
                body=bodybuilder.build();
                callChangePassApi(body);
            }
        }
    }

    private void callChangePassApi(RequestBody body) {
        Constant.showProgressDialog(getActivity());
        // The network call runs on an IO thread and its callbacks on the main thread, where the
        // toasts and fragment transaction are made.
        APIClient.getClient(getActivity()).create(ApiService.class).updatePasswordApi("Bearer "+token, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to the composite lets onDestroyView cancel it.
                disposables.add(d);
            }

            @Override
            public void onNext(Response<JsonObject> response) {
                Log.e("res_code", "" + response.code());
                Gson gson = new Gson();
                // Closed before any branch, so every outcome removes the dialog.
                Constant.dismissProgressDialog();
                if (response.body() == null) {
                    Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                    return;
                }
                JsonObject jsonObject=response.body();
                String success = jsonObject.get("success").getAsString();
                String message = jsonObject.get("message").getAsString();
                if (success.equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                    // Only success leaves this screen; a failure stays here with the server's
                    // message, so the user can correct the fields.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ProfileFragment(), "ProfileFragment").commit();
                } else {
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("e", e + "");
                // On a network or parse failure the dialog is closed and the error is only logged;
                // no message is shown to the user.
                Constant.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                Constant.dismissProgressDialog();
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the running calls but keeps the container usable, which matters because
        // the view can be created again for the same fragment instance.
        disposables.clear();
    }

    private void inIt(View view) {
        submit_btn = view.findViewById(R.id.submit_btn);
        tvnewpassword = view.findViewById(R.id.tvnewpassword);
        tv_oldpassword = view.findViewById(R.id.tv_oldpassword);
        tvconfnewpassword = view.findViewById(R.id.tvconfnewpassword);
        accNum_txt = view.findViewById(R.id.accNum_txt);
        accName_txt = view.findViewById(R.id.accName_txt);
        accBranch_txt = view.findViewById(R.id.accBranch_txt);
        ifsc_txt = view.findViewById(R.id.ifsc_txt);
        date_txt = view.findViewById(R.id.date_txt);
    }

    private void hideKeyboard() {
        // Hides the keyboard by the window token of the new-password field, which belongs to this
        // fragment's window.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(tvnewpassword.getWindowToken(), 0);
    }
}

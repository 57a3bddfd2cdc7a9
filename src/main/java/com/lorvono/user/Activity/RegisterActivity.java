/*
 * Collects sign-up details, checks them on the device, posts them to the sign-up endpoint and, on
 * success, stores the returned session and opens the verification screen with the returned mobile
 * number. onCreate creates the session manager, then inIt binds the views and shows or hides the
 * referral field from the sixth entry of the shared settings list, then bindClick wires the two
 * buttons. A tap on submit runs checkValidate, shows the progress dialog, builds a SignupReq and
 * hands it to signupApi, whose observer dismisses that dialog on a response or an error.
 * Constant.settingModelList must already hold at least six entries when this screen opens, since
 * inIt reads it at once.
 */
package com.lorvono.user.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.Utils.Validation;
import com.lorvono.user.model.RegisterModel.RegistrationDataModel;
import com.lorvono.user.model.SignupReq;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    ImageView back_btn;
    RelativeLayout submit_btn;
    EditText edtfirstName,edtlastName,edtuserName,edtEmail,edtMobile,edtReferral,edtPassword,edtConPass;
    /**
     * Created in onCreate before any click listener exists, so signupApi can always write the
     * login session and balance into it.
     */
    private UserSessionManager session;
    SharedPreferences preferences;
    SharedPreferences.Editor user_editor;
    RelativeLayout mainlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        session = new UserSessionManager(this);
        inIt();
        bindClick();
    }

    private void inIt() {
        // Same preferences file name that SplashActivity reads its savelogin flag from.
        preferences = getSharedPreferences(Constant.shredpref, Context.MODE_PRIVATE);
        user_editor = preferences.edit();
        edtfirstName = findViewById(R.id.edtfirstName);
        edtlastName = findViewById(R.id.edtlastName);
        back_btn = findViewById(R.id.back_btn);
        edtuserName = findViewById(R.id.edtuserName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobile = findViewById(R.id.edtMobile);
        edtReferral = findViewById(R.id.edtRefferal);
        edtPassword = findViewById(R.id.edtPassword);
        edtConPass = findViewById(R.id.edtConPass);
        submit_btn = findViewById(R.id.submit_btn);
        mainlayout = findViewById(R.id.mainlayout);

        // A value of on, in any letter case, shows the referral field and its label; any other
        // value sets both to GONE, so they take no space in the layout.
        String ref_status = Constant.settingModelList.get(5).getValue();
        Log.d("Register", "initView: "+ref_status+Constant.settingModelList.get(5).getSetting_key());
        if (ref_status.equalsIgnoreCase("on")) {
            edtReferral.setVisibility(View.VISIBLE);
            findViewById(R.id.txt_referal).setVisibility(View.VISIBLE);
        }else {
            edtReferral.setVisibility(View.GONE);
            findViewById(R.id.txt_referal).setVisibility(View.GONE);
        }
    }

    private void bindClick() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns to whichever screen opened it.
                finish();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkValidate shows its own toast when a check fails, so nothing else happens
                // here when it returns false.
                if (checkValidate()){
                    // The dialog opens before the request and is closed only by signupApi's onNext
                    // or onError.
                    Constant.showProgressDialog(RegisterActivity.this);
                    SignupReq signupReq=new SignupReq();
                    signupReq.setFirst_name(edtfirstName.getText().toString());
                    signupReq.setLast_name(edtlastName.getText().toString());
                    signupReq.setUsername(edtuserName.getText().toString());
                    signupReq.setEmail(edtEmail.getText().toString());
                    signupReq.setMobile(edtMobile.getText().toString());

                    // The setting is read again at tap time, so a referral code is sent only while
                    // that entry still says on; text left in a hidden field is never sent.
                    String ref_status = Constant.settingModelList.get(5).getValue();
                    Log.d("Register", "initView: "+ref_status+Constant.settingModelList.get(5).getSetting_key());
                    if (ref_status.equalsIgnoreCase("on")) {
                        signupReq.setReferral_code(edtReferral.getText().toString());
                    }
                    signupReq.setPassword(edtPassword.getText().toString());
                    signupReq.setPassword_confirmation(edtConPass.getText().toString());
                    // Every request from this screen carries the fixed user type "user".
                    signupReq.setUser_type("user");
                    signupApi(signupReq,RegisterActivity.this);
                }
            }
        });
    }

    /**
     * Builds the service from APIClient for the given context, runs the sign-up call on the io
     * scheduler and delivers the result on the main thread, so the observer can show toasts and
     * start activities directly.
     */
    void signupApi(SignupReq signupReq, Context context) {
        APIClient.getClient(context)
                .create(ApiService.class).signUp(signupReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<RegistrationDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<RegistrationDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();
                        // Retrofit leaves the body null for a non-2xx response, so that case shows
                        // the text Constant.errorMessage builds from the response and stops before
                        // any field is read.
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String success =response.body().getSuccess();
                        String message =response.body().getMessage();
                        // success is a string compared case-insensitively with "true", so "TRUE"
                        // also counts; any other value only shows the server's message.
                        if (success.equalsIgnoreCase("true")) {
                            String accessToken=response.body().getData().getToken();
                            String balance=response.body().getData().getBalance();
                            String  referral=response.body().getData().getReferral();
                            String mobile=response.body().getData().getUser().getMobile();
                            String totalbalance=String.valueOf(response.body().getData().getUser().getTotalBalance());
                            String status=response.body().getData().getUser().getStatus();
                            String verification=response.body().getData().getUser().getVerification();
                            String login_id=response.body().getData().getUser().getId();
                            String email=response.body().getData().getUser().getEmail();
                            String name=response.body().getData().getUser().getFirst_name();
                            String username=response.body().getData().getUser().getUsername();

                            // Arguments go in the order createUserLoginSession takes them: id,
                            // first name, email, mobile, token, status, verification, referral,
                            // username; the name stored is the first name only.
                            session.createUserLoginSession(login_id, name, email,mobile, accessToken, status, verification, referral, username);
                            // The stored balance comes from the data level of the response, not
                            // from the user's total balance read above.
                            session.setBalance(balance);

                            // VerifyActivity gets the mobile under the extra key "mobile"; this
                            // screen is not finished, so it stays on the back stack behind it.
                            Intent intent=new Intent(RegisterActivity.this,VerifyActivity.class);
                            intent.putExtra("mobile",mobile);
                            startActivity(intent);

                            Toast.makeText(getApplicationContext(), ""+message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), ""+message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged, so the user sees the dialog close with no
                        // message.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, so only one toast
     * shows; for example, with both username and email empty, only "UserName is required."
     * appears. First name, last name and referral are not checked. Returns true only when every
     * check passes, including the password and confirmation match done by
     * Validation.isConfirPassWord.
     */
    public boolean checkValidate() {
        boolean valid = true;
        if (Validation.isEmpty(edtuserName)) {
            Constant.showToast(getApplicationContext(), "UserName is required.");
            valid = false;
        }else  if (Validation.isEmpty(edtEmail)) {
            Constant.showToast(getApplicationContext(), "Email is required.");
            valid = false;
        }else  if (Validation.isEmpty(edtMobile)) {
            Constant.showToast(getApplicationContext(), "Mobile is required.");
            valid = false;
        }else  if (Validation.isEmpty(edtPassword)) {
            Constant.showToast(getApplicationContext(), "Password is required.");
            valid = false;
        }else  if (Validation.isEmpty(edtConPass)) {
            Constant.showToast(getApplicationContext(), "Confirm Password is required.");
            valid = false;
        }else  if (!Validation.isConfirPassWord(edtPassword, edtConPass)) {
            Constant.showToast(getApplicationContext(), "Password and Confirm password Mismatched!");
            valid = false;
        }
        return valid;
    }
}

/*
 * Lets a user log in. Once both fields are non-empty, it shows a progress dialog and posts the
 * username and password as a form to the login endpoint. A successful answer fills
 * UserSessionManager with the user's details, token, referral and balance, sets the "savelogin"
 * preference, opens MainActivity and finishes this screen. An unsuccessful answer shows the
 * server's message as a toast. The other three links only start the register, forgot-password and
 * forgot-username screens.
 */
package com.lorvono.user.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.Utils.Validation;
import com.lorvono.user.model.RegisterModel.RegistrationData;
import com.lorvono.user.model.RegisterModel.RegistrationDataModel;
import com.lorvono.user.model.RegisterModel.UserModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Assigned in inIt from the login_activity layout.
     */
    EditText edtUserName, edtPassword;
    Button login_btn;
    TextView register_txt, forgot_password_txt, forgot_username_txt;
    private UserSessionManager session;
    /**
     * Preferences file named by Constant.shredpref; its "savelogin" flag is set true here and set
     * false by MainActivity.logout.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        session = new UserSessionManager(this);
        preferences = getSharedPreferences(Constant.shredpref, Context.MODE_PRIVATE);
        // inIt must run before bindClick, which sets listeners on the views inIt finds.
        inIt();
        bindClick();
    }

    private void inIt() {
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        login_btn = findViewById(R.id.login_btn);
        register_txt = findViewById(R.id.register_txt);
        forgot_password_txt = findViewById(R.id.forgot_password_txt);
        forgot_username_txt = findViewById(R.id.forgot_username_txt);
    }

    private void bindClick() {
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after validation passes, and every onNext and onError path
                // dismisses it.
                if (checkValidate()) {
                    Constant.showProgressDialog(LoginActivity.this);
                    // Field text is read at tap time and sent unchanged.
                    loginApi(edtUserName.getText().toString(), edtPassword.getText().toString());
                }
            }
        });

        register_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        forgot_password_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
            }
        });

        forgot_username_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotUserNameActivity.class));
            }
        });
    }

    void loginApi(String username, String password) {
        // The request runs on an io thread and its callbacks on the main thread, so toasts and
        // startActivity can run there.
        APIClient.getClient(this)
                .create(ApiService.class).login(username, password)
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
                        // With a Response wrapper, a non-2xx status still arrives here with a null
                        // body; the toast then shows the text Constant.errorMessage derives from
                        // that response.
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String success = response.body().getSuccess();
                        String message = response.body().getMessage();
                        // success is a string compared ignoring case, so "true" and "TRUE" both
                        // count.
                        if (success.equalsIgnoreCase("true")) {
                            RegistrationData data = response.body().getData();
                            UserModel user = data.getUser();
                            // The session is filled before MainActivity starts because that screen
                            // reads the token and balance from it in onCreate.
                            session.createUserLoginSession(user.getId(), user.getFirst_name(), user.getEmail(), user.getMobile(),
                                    data.getToken(), user.getStatus(), user.getVerification(), data.getReferral(), user.getUsername());
                            session.setBalance(data.getBalance());
                            preferences.edit().putBoolean("savelogin", true).apply();

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish removes the login screen, so the back key from MainActivity
                            // does not return here.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures only log and close the dialog; no message
                        // reaches the user.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Checks the username first and stops at the first empty field, so at most one toast shows per
     * tap.
     */
    public boolean checkValidate() {
        boolean valid = true;
        if (Validation.isEmpty(edtUserName)) {
            Constant.showToast(getApplicationContext(), "UserName is required.");
            valid = false;
        } else if (Validation.isEmpty(edtPassword)) {
            Constant.showToast(getApplicationContext(), "Password is required.");
            valid = false;
        }
        return valid;
    }
}

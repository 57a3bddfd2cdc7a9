/*
 * Screen that finishes sign-in with a one-time code. It shows the mobile number passed in the
 * launching Intent, reads the stored session token, and on submit sends the entered code to the
 * server. checkValidate gates that request, and verifyOtpApi handles the reply on the main thread:
 * on success it saves a logged-in flag and opens MainActivity. getOtpApi asks the server to send a
 * code to a number and reports the result by status code. onCreate must run before either request,
 * since both use the token, preferences and views it sets up.
 */
package com.lorvono.user.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.Utils.Validation;
import com.lorvono.user.model.Messages;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class VerifyActivity  extends AppCompatActivity {

    TextView submit_btn;
    TextView text_login;
    EditText edtNumber,edtOtp;
    ProgressBar login_pb;
    /**
     * Editor over preferences; verifyOtpApi replaces it with a fresh one before writing the login
     * flag.
     */
    SharedPreferences.Editor user_editor;
    private UserSessionManager session;
    /**
     * Session token read in onCreate from the "token" entry of the session details, then sent as a
     * Bearer header when verifying.
     */
    String UserToken;
    RelativeLayout mainlayout;
    SharedPreferences preferences;
    /**
     * Number from the "mobile" Intent extra; if the launcher did not supply it, this is null and
     * the number field starts empty.
     */
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_activity);
        mobile =  getIntent().getStringExtra("mobile");
        user_editor = (preferences = getSharedPreferences(Constant.shredpref, Context.MODE_PRIVATE)).edit();
        session = new UserSessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        UserToken = user.get("token");
        // initView runs after mobile is read so the number field can be prefilled, and bindClick
        // needs the views that initView finds.
        initView();
        bindClick();
    }

    private void initView() {
        text_login = findViewById(R.id.text_login);
        edtNumber = findViewById(R.id.edtNumber);
        edtOtp = findViewById(R.id.edtOtp);
        submit_btn = findViewById(R.id.submit_btn);
        mainlayout=findViewById(R.id.mainlayout);
        edtNumber.setText(mobile);
    }

    /**
     * Returns true only when both the number and code fields have text. Otherwise it checks the
     * number field first, toasts about the first empty field and returns false.
     */
    public boolean checkValidate() {
        boolean flag = false;
        if (Validation.isEmpty(edtNumber)) {
            Constant.showToast(getApplicationContext(), "UserName is required.");
        } else if (Validation.isEmpty(edtOtp)) {
            Constant.showToast(getApplicationContext(), "password is required.");
        } else {
            flag = true;
        }
        return flag;
    }

    private void bindClick() {

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidate()) {
                    // The server checks the code (it reached the user by SMS) and refuses a wrong one.
                    verifyOtpApi(VerifyActivity.this, edtOtp.getText().toString());
                }
            }
        });

    }

    void verifyOtpApi(Context context,String otp) {
        ApiService apiService = APIClient.getClient(context).create(ApiService.class);
        // The request runs on an IO thread and the reply is delivered on the main thread, so the
        // callbacks below can show toasts and start activities.
        apiService.verifyOtpApi("Bearer "+UserToken, otp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Messages>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<Messages> response) {
                Log.e("res_code", "" + response.code());
                // Retrofit leaves the body null for a non-2xx reply, so the error text from
                // Constant.errorMessage is shown and the method stops before the body is read.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                    return;
                }
                String status= response.body().getSuccess();
                String msg = response.body().getMessage();
                // The success field is a string, so "true" in any letter case counts as success;
                // any other value shows the server's message instead.
                if (status.equalsIgnoreCase("true")){
                    user_editor = preferences.edit();
                    // Stores "savelogin" as true in the shared preferences file; apply writes it
                    // asynchronously.
                    user_editor.putBoolean("savelogin", true);
                    user_editor.apply();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures that produce no response, such as network errors, are only written to
                // the log under tag "e".
                Log.e("e", "" + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Requests a code for the given number. A 201 reply confirms sending with a toast, a 200 reply
     * is accepted silently, and any other status shows the "errors" field of the JSON error body
     * in a snackbar on mainlayout.
     */
    void getOtpApi(Context context, String mobile) {
        ApiService apiService = APIClient.getClient(context).create(ApiService.class);
        apiService.callStartOTP(mobile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Messages>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<Messages> response) {
                Log.e("res_code", "" + response.code());
                if (response.code() == 201) {
                    Constant.showToast(VerifyActivity.this,"Code send successfully ");
                } else if (response.code() == 200) {

                } else {
                    JSONObject error = null;
                    Bundle bnd = new Bundle();
                    try {
                        // Reading the error body can throw IOException and parsing it can throw
                        // JSONException; either is printed and the snackbar is skipped.
                        error = new JSONObject(response.errorBody().string());
                        Snackbar snackBar = Snackbar.make(mainlayout,error.getString("errors"), Snackbar.LENGTH_LONG);
                        snackBar.show();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // error is still null if parsing failed, and Gson serializes that as "null".
                    Log.e("error_message", new Gson().toJson(error).toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("e", "" + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Drives a two-step password reset screen. The OTP button checks that a username was entered and
 * calls getOtpWs. That method asks the server for a one-time code and, on success, shows the
 * password section and stores the returned user id in userId. The submit button checks that the
 * new and confirmation passwords match and calls changePasswordWs, which sends userId, the entered
 * code and the new password. Both requests run on the RxJava IO scheduler and deliver results on
 * the main thread, with a progress dialog shown before each call and dismissed when it ends.
 */
package com.lorvono.user.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.Validation;
import com.mgnet.playerapp.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity {
    EditText edtUserName,otp_edtxt,oldPass_edtxt,newPassword_edtxt,confirmPass_edtxt;
    RelativeLayout getOtp_btn,otp_layout,submit_btn;
    LinearLayout pass_layout;
    /**
     * Set from a successful OTP response and sent with the password change request; it stays null
     * until that response arrives.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        edtUserName = findViewById(R.id.edtUserName);
        otp_edtxt = findViewById(R.id.otp_edtxt);
        oldPass_edtxt = findViewById(R.id.oldPass_edtxt);
        newPassword_edtxt = findViewById(R.id.newPassword_edtxt);
        confirmPass_edtxt = findViewById(R.id.confirmPass_edtxt);
        getOtp_btn = findViewById(R.id.getOtp_btn);
        otp_layout = findViewById(R.id.otp_layout);
        pass_layout = findViewById(R.id.pass_layout);
        submit_btn = findViewById(R.id.submit_btn);
        // Listeners are attached only after every view is looked up, since the click handlers read
        // these fields.
        bindClick();
    }

    private void bindClick() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mismatched passwords stop here with a toast, so no request is sent.
                if (!Validation.isConfirPassWord(newPassword_edtxt, confirmPass_edtxt)) {
                    Constant.showToast(getApplicationContext(), "Password and Confirm password Mismatched!");
                }
                else {
                    changePasswordWs();
                }
            }
        });
        getOtp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty username blocks the OTP request and shows a toast instead.
                if (Validation.isEmpty(edtUserName)) {
                    Constant.showToast(getApplicationContext(), "UserName is required.");
                }
               else {
                    getOtpWs();
                }
            }
        });
    }






    void getOtpWs() {
        Constant.showProgressDialog(ForgotPassword.this);
        // A new ApiService proxy is built for each call from the client for this activity.
        ApiService apiService = APIClient.getClient(ForgotPassword.this).create(ApiService.class);

        Observable<Response<JsonObject>> responseObservable = apiService.getForgotOtp(edtUserName.getText().toString());
        // subscribeOn moves the network call onto the IO scheduler, and observeOn brings the
        // callbacks back to the main thread so they can change views and show toasts.
        responseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<JsonObject> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();
                        JsonObject jsonObject=response.body();

                        // Retrofit returns a null body for non-success HTTP codes, so in that case
                        // only the dialog is dismissed and nothing else changes.
                        if(jsonObject!=null){
                            // success is read as a string and compared case-insensitively, so
                            // either a JSON true or the string "true" counts as success.
                            String status_res = jsonObject.get("success").getAsString();
                            String msg = jsonObject.get("message").getAsString();


                            if (status_res.equalsIgnoreCase("true")) {
                                pass_layout.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_LONG).show();
                                JsonObject dataObj=jsonObject.get("data").getAsJsonObject();
                                // Saved for changePasswordWs, which sends it as the user
                                // identifier.
                                userId=dataObj.get("user_id").getAsString();


                            } else {
                                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_LONG).show();

                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        // Dismissing here covers failures such as network errors, where onComplete
                        // does not follow.
                        Constant.dismissProgressDialog();

                    }

                    @Override
                    public void onComplete() {
                        // Ends the normal path; the dialog was already dismissed in onNext, and
                        // this call repeats that at completion.
                        Constant.dismissProgressDialog();
                    }
                });

    }

    void changePasswordWs() {
        Constant.showProgressDialog(ForgotPassword.this);
        ApiService apiService = APIClient.getClient(ForgotPassword.this).create(ApiService.class);

        // Combines userId from the OTP step with the code and new password typed on this screen.
        Observable<Response<JsonObject>> responseObservable = apiService.getForgotPassword(userId,otp_edtxt.getText().toString(),newPassword_edtxt.getText().toString());
        responseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<JsonObject> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();

                        JsonObject jsonObject=response.body();
                        // Without a body there is nothing to parse, so no message is shown and the
                        // dialog stays dismissed.
                        if(jsonObject==null){
                            return;
                        }

                            String status_res = jsonObject.get("success").getAsString();
                            String msg = jsonObject.get("message").getAsString();
                            // On success the password section is made visible and the server
                            // message is shown; on failure only the message is shown.
                            if (status_res.equalsIgnoreCase("true")) {
                                pass_layout.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_LONG).show();
                                JsonObject dataObj=jsonObject.get("data").getAsJsonObject();
                                dataObj.get("user_id").getAsString();

                            } else {
                                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_LONG).show();

                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        // Failures are only logged, so the user sees the dialog close without any
                        // message.
                        Constant.dismissProgressDialog();

                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });

    }
}

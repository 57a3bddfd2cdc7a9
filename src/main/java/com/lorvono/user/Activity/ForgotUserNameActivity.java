/*
 * Screen for recovering a username from a mobile number. The submit button rejects an empty or
 * invalid number with a toast. Otherwise getOtpWs sends the number to the server on the IO
 * scheduler and handles the reply on the main thread. A progress dialog is shown before the
 * request and dismissed on reply, error or completion, and the server's message is shown as a long
 * toast.
 */
package com.lorvono.user.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class ForgotUserNameActivity extends AppCompatActivity {
    EditText edtUserName;
    RelativeLayout submit_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_username);
        edtUserName = findViewById(R.id.edtUserName);
        submit_btn = findViewById(R.id.submit_btn);
        bindClick();
    }
    private void bindClick() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so an empty field gets the required message rather than
                // the invalid-number one.
                if (Validation.isEmpty(edtUserName)) {
                    Constant.showToast(getApplicationContext(), "Mobile number is required.");
                }
                else  if (Validation.isInvalidContactNo(edtUserName)) {
                    Constant.showToast(getApplicationContext(), "Enter valid mobile number");
                }
                else {
                    getOtpWs();
                }
            }
        });
    }
    void getOtpWs() {
        Constant.showProgressDialog(ForgotUserNameActivity.this);
        ApiService apiService = APIClient.getClient(ForgotUserNameActivity.this).create(ApiService.class);
        // The raw field text is sent as typed, without trimming.
        Observable<Response<JsonObject>> responseObservable = apiService
                .getForgotUserName(edtUserName.getText().toString());
        // Network work runs on the IO scheduler and callbacks return to the main thread for the
        // toasts.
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
                        // Retrofit gives a null body for non-2xx responses, and in that case no
                        // toast appears.
                        if(jsonObject!=null){
                            String status_res = jsonObject.get("success").getAsString();
                            String msg = jsonObject.get("message").getAsString();
                            // Success and failure both show the server's message text as a long
                            // toast.
                            if (status_res.equalsIgnoreCase("true")) {
                                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(),""+msg, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the user just sees the dialog close.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }
                    @Override
                    public void onComplete() {
                        // Covers the normal end of the stream after onNext has already dismissed
                        // the dialog.
                        Constant.dismissProgressDialog();
                    }
                });
    }




}

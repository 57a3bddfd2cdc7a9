/*
 * Plays a zoom animation, loads the app-wide settings from the server into
 * Constant.settingModelList, and one second after the response opens either the main screen or the
 * login screen. The choice depends on the savelogin flag in the shared preferences. The other
 * screens shown here read that list by position, and this is where it gets filled. A missing body
 * or a network error shows a toast and closes the splash.
 */
package com.lorvono.user.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.SettingResp;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    ImageView image_view;
    SharedPreferences preferences;
    private UserSessionManager session;
    Boolean isLogin;
    String userId,token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        image_view = findViewById(R.id.image_view);
        Animation animFadeIn = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoomin);
        image_view.setAnimation(animFadeIn);

        session = new UserSessionManager(this);
        userId = session.getUserDetails().get("login_id");
        token = session.getUserDetails().get("token");
        // Same preferences file name that RegisterActivity opens.
        this.preferences = getSharedPreferences(Constant.shredpref, Context.MODE_PRIVATE);
        getGameSetting(SplashActivity.this, "");
    }

    //======================================Game Setting===================================================================

    void getGameSetting(Context context, String bright_) {
        APIClient.getClient(context)
                .create(ApiService.class).getGameSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<SettingResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<SettingResp> settingResponse) {
                        Log.e("resffffffode", "" + settingResponse.code());
                        Gson gson = new Gson();
                        Log.e("getGameVideolink", "" + String.valueOf(settingResponse.body()));
                        // A missing body happens on a non-2xx response, when Retrofit leaves the
                        // body null.
                        if (settingResponse.body() == null) {
                            // The screens need the settings: tell the user and close rather than hang here.
                            Toast.makeText(getApplicationContext(), Constant.errorMessage(settingResponse), Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }

                        String success = settingResponse.body().getSuccess();
                        String message = settingResponse.body().getMessage();

                        if (success.equalsIgnoreCase("true")) {
                            // The list is replaced only when success is "true"; otherwise any
                            // earlier list stays as it was, and the navigation below is still
                            // scheduled.
                            Constant.settingModelList=settingResponse.body().getSettings();

                        }

                        // The response arrives on the main thread, so this Handler posts back to
                        // the main looper; the 1000 ms delay keeps the splash on screen for one
                        // second after the response.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag defaults to false, so with no saved login the login
                                // screen opens. Only the main screen branch finishes the splash,
                                // while the login branch leaves it on the back stack.
                                if (preferences.getBoolean("savelogin", false)) {
                                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(i);
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error shows its message and closes the splash
                        // without opening any other screen.
                        Log.e("e", "" + e);
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

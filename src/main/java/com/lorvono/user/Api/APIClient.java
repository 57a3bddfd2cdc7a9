package com.lorvono.user.Api;

import android.content.Context;

import com.lorvono.user.Utils.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the REST server at Constant.BASE_URL, read at each call so that a
 * changed address takes effect at once.
 */
public class APIClient {

    /**
     * One shared OkHttpClient, so every Retrofit built below reuses its connection pool. Connect
     * and read each time out after 30 seconds.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * A new Retrofit each call re-reads BASE_URL. Retrofit requires that base URL to end with "/".
     */
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}

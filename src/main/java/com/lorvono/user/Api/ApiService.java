/*
 * Declares the app's HTTP endpoints for Retrofit, resolved against the base URL that APIClient
 * gives the Retrofit builder. Each method returns an RxJava 2 Observable that emits once per call.
 * All but createOrder wrap the body in Retrofit's Response, so status codes outside 2xx arrive in
 * onNext with a null body rather than as errors. The calls cover sign-up, login and recovery by
 * OTP, wallet and payment steps, offers, saved accounts, the forum, point requests, market and
 * game data, bets, transactions, notifications and a few profile settings. Bodies are
 * Gson-converted model classes, form fields or a RequestBody the caller builds.
 */
package com.lorvono.user.Api;

import com.google.gson.JsonObject;
import com.lorvono.user.model.Accounts.AccountDataModel;
import com.lorvono.user.model.AvailableGameModel.AvailableGameResponseModel;
import com.lorvono.user.model.BiddingModel.BiddingResponseModel;
import com.lorvono.user.model.BittingDescriptionModel.BittingDataModel;
import com.lorvono.user.model.Forum.ForumDataModel;
import com.lorvono.user.model.GameData.GameRatioResponse;
import com.lorvono.user.model.MarketChartModel.MarketDataModel;
import com.lorvono.user.model.Messages;
import com.lorvono.user.model.NotificationModelClass.NotificationDataModel;
import com.lorvono.user.model.RegisterModel.RegistrationDataModel;
import com.lorvono.user.model.Request_List;
import com.lorvono.user.model.SettingResp;
import com.lorvono.user.model.SignupReq;
import com.lorvono.user.model.WalletModel.TransactionDetails;
import com.lorvono.user.model.WalletModel.WalletCredentials;
import com.lorvono.user.model.create_order_id.CreateOrderResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The REST server's endpoints. Every answer is HTTP 200 with "success" and "message"; the
 * authorised calls take "Bearer " + token as their first argument.
 */
public interface ApiService {

    /**
     * Takes no Authorization header, as do register, login, send-otp, the three forgot calls,
     * create-order and version.
     */
    @GET("api/settings")
    Observable<Response<SettingResp>> getGameSetting();

    /**
     * SignupReq is serialised to JSON by the Gson converter, and the answer uses the same model
     * LoginActivity reads after login.
     */
    @POST("api/register")
    Observable<Response<RegistrationDataModel>> signUp(@Body SignupReq signupReq);

    @FormUrlEncoded
    @POST("api/login")
    Observable<Response<RegistrationDataModel>> login(@Field("username") String username, @Field("password") String password);

    /**
     * Unlike send-otp, verification also carries the Authorization header.
     */
    @FormUrlEncoded
    @POST("api/verify-otp")
    Observable<Response<Messages>> verifyOtpApi(@Header("Authorization") String auth, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("api/send-otp")
    Observable<Response<Messages>> callStartOTP(@Field("mobile") String mobile);

    /**
     * Recovery answers are raw JsonObjects, so callers read fields such as success by name.
     */
    @FormUrlEncoded
    @POST("api/forgot-password/otp")
    Observable<Response<JsonObject>> getForgotOtp(@Field("username") String username);

    /**
     * Reset takes the user id, the OTP and the new password as separate form fields.
     */
    @FormUrlEncoded
    @POST("api/forgot-password/reset")
    Observable<Response<JsonObject>> getForgotPassword(@Field("user_id") String userId, @Field("otp") String otp, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/forgot-username")
    Observable<Response<JsonObject>> getForgotUserName(@Field("mobile") String mobile);

    /**
     * Wallet credentials and transaction details are fetched with the token alone and parsed into
     * their own models.
     */
    @GET("api/wallet/credentials")
    Observable<Response<WalletCredentials>> getCredentialWallet(@Header("Authorization") String auth);

    @GET("api/wallet/transaction-details")
    Observable<Response<TransactionDetails>> generateTransactionDetails(@Header("Authorization") String auth);

    /**
     * A RequestBody is sent as given, with its own media type; the Gson converter does not touch
     * it.
     */
    @POST("api/wallet/verify-transaction")
    Observable<Response<JsonObject>> verifytransactionApi(@Header("Authorization") String auth, @Body RequestBody body);

    /**
     * The path has no api/ prefix and the result has no Response wrapper, so a non-2xx status ends
     * in onError as an HttpException. amount is sent through its string form, so 100 goes as
     * "100.0".
     */
    @POST("create-order")
    @FormUrlEncoded
    Observable<CreateOrderResponse> createOrder(@Field("user_id") String userId, @Field("username") String username,
                                                @Field("domain") String domain, @Field("amount") double amount,
                                                @Field("gateway") String gateway);

    @GET("api/offers/range")
    Observable<Response<JsonObject>> rangeOfferApi(@Header("Authorization") String auth);

    @GET("api/offers/fixed")
    Observable<Response<JsonObject>> getFixedOffers(@Header("Authorization") String auth);

    @GET("api/accounts")
    Observable<Response<AccountDataModel>> getAccountList(@Header("Authorization") String auth);

    /**
     * get, save, update and remove all answer with AccountDataModel, and the caller builds each
     * body.
     */
    @POST("api/accounts/get")
    Observable<Response<AccountDataModel>> getAccountApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/accounts/save")
    Observable<Response<AccountDataModel>> accountSaveApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/accounts/update")
    Observable<Response<AccountDataModel>> accountUpdateApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/accounts/remove")
    Observable<Response<AccountDataModel>> removepaymentApi(@Header("Authorization") String auth, @Body RequestBody body);

    @GET("api/forum")
    Observable<Response<ForumDataModel>> getForumList(@Header("Authorization") String auth);

    /**
     * submit, edit, vote and delete all answer with ForumDataModel, like the list call.
     */
    @POST("api/forum/submit")
    Observable<Response<ForumDataModel>> submitForumApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/forum/edit")
    Observable<Response<ForumDataModel>> editForumApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/forum/vote")
    Observable<Response<ForumDataModel>> postForumApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/forum/delete")
    Observable<Response<ForumDataModel>> deleteForumApi(@Header("Authorization") String auth, @Body RequestBody body);

    @POST("api/point-requests/submit")
    Observable<Response<JsonObject>> transaction_submit(@Header("Authorization") String auth, @Body RequestBody body);

    /**
     * Pages are passed as strings, as in the "1" that MainActivity sends.
     */
    @GET("api/point-requests")
    Observable<Response<JsonObject>> get_all_requestpoints(@Header("Authorization") String auth, @Query("page") String page);

    @POST("api/point-requests/remove")
    Observable<Response<Request_List>> removeRequestApi(@Header("Authorization") String auth, @Body RequestBody body);

    /**
     * Sends the app's version name as a query parameter without a token.
     */
    @GET("api/version")
    Observable<Response<JsonObject>> getVersionUpdate(@Query("version") String versionName);

    @GET("api/markets")
    Observable<Response<MarketDataModel>> get_marketchart(@Header("Authorization") String auth);

    /**
     * game_id, start and end are plain strings, so their formats are set by the caller.
     */
    @GET("api/markets/chart")
    Observable<Response<JsonObject>> get_viewMarketchart(@Header("Authorization") String auth, @Query("game_id") String gameId,
                                                         @Query("start") String start, @Query("end") String end);

    @GET("api/available-games")
    Observable<Response<AvailableGameResponseModel>> get_available_games(@Header("Authorization") String auth,
                                                                         @Query("date") String date, @Query("game_type") String gameType);

    @GET("api/game-restricted")
    Observable<Response<JsonObject>> getGameRestrictedApi(@Header("Authorization") String auth);

    @GET("api/game-data")
    Observable<Response<GameRatioResponse>> getGameData(@Header("Authorization") String auth, @Query("game_type") String gameType);

    /**
     * Takes four query parameters, and Retrofit drops any passed as null from the URL.
     */
    @GET("api/game-restriction")
    Observable<Response<JsonObject>> getGameRestriction(@Header("Authorization") String auth, @Query("game_type") String gameType,
                                                        @Query("game_id") String gameId, @Query("game_date") String gameDate,
                                                        @Query("game_session") String gameSession);

    /**
     * A bet is sent as a caller-built RequestBody and answered as a raw JsonObject.
     */
    @POST("api/bets")
    Observable<Response<JsonObject>> placeBet(@Header("Authorization") String auth, @Body RequestBody body);

    @GET("api/game-rates")
    Observable<Response<JsonObject>> get_dollar_rate(@Header("Authorization") String auth);

    @GET("api/bidding-times")
    Observable<Response<BiddingResponseModel>> get_all_bidingtime(@Header("Authorization") String auth);

    /**
     * MainActivity passes null type and date, which Retrofit leaves out, and reads data.balance
     * from this answer.
     */
    @GET("api/transactions")
    Observable<Response<JsonObject>> get_all_transactions(@Header("Authorization") String auth, @Query("type") String type,
                                                          @Query("date") String date, @Query("page") String page);

    @FormUrlEncoded
    @POST("api/transactions/delete")
    Observable<Response<JsonObject>> deleteApi(@Header("Authorization") String auth, @Field("transaction_id") String transactionId);

    /**
     * Betting and winning descriptions share BittingDataModel and are looked up by transaction_id.
     */
    @GET("api/transactions/betting-description")
    Observable<Response<BittingDataModel>> get_betting_description(@Header("Authorization") String auth, @Query("transaction_id") String transactionId);

    @GET("api/transactions/winning-description")
    Observable<Response<BittingDataModel>> get_wining_description(@Header("Authorization") String auth, @Query("transaction_id") String transactionId);

    @GET("api/notifications")
    Observable<Response<NotificationDataModel>> get_all_notification(@Header("Authorization") String auth);

    /**
     * A POST with only the Authorization header and no declared body.
     */
    @POST("api/notifications/clear")
    Observable<Response<JsonObject>> clearuserNotification(@Header("Authorization") String auth);

    @POST("api/change-password")
    Observable<Response<JsonObject>> updatePasswordApi(@Header("Authorization") String auth, @Body RequestBody body);

    /**
     * Both remaining form calls answer with ForumDataModel, the forum's type.
     */
    @FormUrlEncoded
    @POST("api/transaction-reset")
    Observable<Response<ForumDataModel>> requestTransaction(@Header("Authorization") String auth, @Field("date") String date);

    @FormUrlEncoded
    @POST("api/whatsapp")
    Observable<Response<ForumDataModel>> postUpdateWhatsapp(@Header("Authorization") String auth, @Field("number") String number);
}

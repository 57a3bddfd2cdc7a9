/*
 * Stores and reads the signed-in user's session in one private SharedPreferences file, using the
 * public key constants below. Each instance opens that file once and keeps one editor, and every
 * save method writes through that editor. Login writes the profile and sets the logged-in flag,
 * other screens save single values such as location, coupon or order id, and logout wipes the
 * whole file. Getters mostly wrap each stored value in a new HashMap keyed by the same constant,
 * with null for a key that was never written.
 */
package com.lorvono.user.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorvono.user.Activity.LoginActivity;

import java.util.HashMap;

public class UserSessionManager {
    // Sharedpref file name
    private static final String PREFER_NAME = "com.vncommunication.shoppis9";

    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL="email";
    public static final String KEY_RIDER_STATUS="rider_status";

    // User id (make variable public to access from outside)
    public static final String KEY_USERID = "login_id";
    public static final String KEY_REFERRAL = "referral";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_NUMBER="mobile";
    public static final String KEY_STATUS="status";
    public static final String KEY_TOKEN="token";
    public static final String KEY_USER_NAME="username";
    public static final String KEY_LATITUDE="latitude";
    public static final String KEY_LONGITUDE="longitude";
    /**
     * Vendor coordinates use the plural keys "latitudes"/"longitudes", so saving them never
     * overwrites the user's own "latitude"/"longitude".
     */
    public static final String KEY_LATITUDE_VENDER="latitudes";
    public static final String KEY_LONGITUDE_VENDERO="longitudes";
    public static final String KEY_NOtification_COUNT="notifi_count";
    public static final String KEY_DIFFERENT_CONDITION="key";
    public static final String KEY_ORDER_ID="order_id";

    public static final String KEY_COUPON="coupon";
    public static final String KEY_SAVE_FRAGMENT_ID="tokenid";
    public static final String KEY_FIXED_OFFER="fixed_offer_message";
    public static final String KEY_STORE_ID="store_id";
    public static final String KEY_FCM_TOKEN="fcm_token";

    public static String CURRUNCY ="currncy" ;

    public static final String KEY_VERIFICATION="verification";
    public static final String KEY_RIDER_ID="rider_id";

    public static final String KEY_AMOUNT="coupon_amount";
    public  static final String DELIVERY_DETAILS_NAME="deliveryname";
    public  static final String DELIVERY_DETAILS_MOBILE="deliverymobile";

    /**
     * One editor for the object's lifetime: edits queued by any method stay pending until some
     * later apply() or commit() on this same editor writes them.
     */
    android.content.SharedPreferences.Editor editor;
    // Shared Preferences
    android.content.SharedPreferences pref;
    private static final String IS_LOCATION_AVAIABLE = "isLocationAvaible";
    // Context
    Context _context;


    public static final String CHAT_URL = "chat_url";



    // Shared preferences mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String ADD_PRODUCT = "addproduct";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    // Constructor
    public UserSessionManager(Context context){
        this._context = context;
        // The file name and mode are fixed, so every instance, whatever Context it gets, reads and
        // writes the same preference file.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //Create login session

    public void createUserLoginSession(String userId,String name,String email,String mobile_number,String token,String status,String verification,String referral,String username){

        // The nine profile fields and the login flag go into one batch and reach storage together
        // in the commit below.
        editor.putString(KEY_USERID,userId);
        editor.putString(KEY_NAME,name);
        editor.putString(KEY_EMAIL,email);
        editor.putString(KEY_NUMBER,mobile_number);
        editor.putString(KEY_TOKEN,token);
        editor.putString(KEY_STATUS,status);
        editor.putString(KEY_VERIFICATION,verification);
        editor.putString(KEY_REFERRAL,referral);
        editor.putString(KEY_USER_NAME,username);
        editor.putBoolean(IS_USER_LOGIN,true);


        // commit() writes synchronously before returning, so isUserLoggedIn() sees true as soon as
        // this call ends; its boolean result is ignored.
        editor.commit();
    }
    /**
     * The coordinates are kept as strings exactly as given; nothing here parses or range-checks
     * them.
     */
    public void saveLatitudeLogituded(String latitude,String longitude){
        editor.putString(KEY_LATITUDE,latitude);
        editor.putString(KEY_LONGITUDE,longitude);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getters see the new values right away.
        editor.apply();
    }
    public void saveVenderLatLog(String latitude,String longitude){
        editor.putString(KEY_LATITUDE_VENDER,latitude);
        editor.putString(KEY_LONGITUDE_VENDERO,longitude);
        editor.apply();
    }
    public void setBalance(String balance){
        editor.putString(KEY_BALANCE,balance);
        editor.apply();
    }

    /**
     * The count is stored as a string, so callers parse it themselves; getNotificationCount()
     * returns null if it was never saved.
     */
    public void saveNotificationCount(String balance){
        editor.putString(KEY_NOtification_COUNT,balance);
        editor.apply();
    }

    public void saveRiderStatus(String riderstatus){
        editor.putString(KEY_RIDER_STATUS,riderstatus);
        editor.apply();
    }
    public void saveOrderId(String orderId){
        editor.putString(KEY_ORDER_ID,orderId);
        editor.apply();
    }

    public void saveDeliverDetails(String deliveryname,String deliverymobile){
        editor.putString(DELIVERY_DETAILS_NAME,deliveryname);
        editor.putString(DELIVERY_DETAILS_MOBILE,deliverymobile);
        editor.apply();
    }
    public void saveDifferentActivity(String key){
        editor.putString(KEY_DIFFERENT_CONDITION,key);
        editor.apply();
    }

    public void saveCouponCode(String coupon){
        editor.putString(KEY_COUPON, coupon);
        editor.apply();
    }

    public void fragmentId(String fragmentid){
        editor.putString(KEY_SAVE_FRAGMENT_ID, fragmentid);
        editor.apply();
    }

    public void saveToken(String token){
        editor.putString(KEY_FCM_TOKEN, token);
        editor.apply();
    }

    public void saveStoreId(String storeid){
        editor.putString(KEY_STORE_ID, storeid);
        editor.apply();
    }

    /**
     * Like the other single-value getters, this returns a new one-entry map, for example
     * {store_id=null} before saveStoreId() has run.
     */
    public HashMap<String, String> getStoreId (){
        HashMap<String, String> id = new HashMap<String, String>();
        id.put(KEY_STORE_ID,pref.getString(KEY_STORE_ID,null));

        return id;
    }
    public HashMap<String, String> getRiderStatus(){
        HashMap<String, String> status = new HashMap<String, String>();
        // user data
        status.put(KEY_RIDER_STATUS,pref.getString(KEY_RIDER_STATUS,null));
        // return data
        return status;
    }
    public HashMap<String, String> getBalance (){
        HashMap<String, String> balance = new HashMap<String, String>();
        balance.put(KEY_BALANCE,pref.getString(KEY_BALANCE,null));

        return balance;
    }

    public HashMap<String, String> getNotificationCount (){
        HashMap<String, String> count = new HashMap<String, String>();
        count.put(KEY_NOtification_COUNT,pref.getString(KEY_NOtification_COUNT,null));

        return count;
    }

    public HashMap<String, String> getOrderId(){
        HashMap<String, String> orderId= new HashMap<String, String>();
        orderId.put(KEY_ORDER_ID,pref.getString(KEY_ORDER_ID,null));
        return orderId;
    }

    public HashMap<String,String> getDeliveryDetails(){
        HashMap<String, String> deliverydDetails= new HashMap<String, String>();
        deliverydDetails.put(DELIVERY_DETAILS_NAME,pref.getString(DELIVERY_DETAILS_NAME,null));
        deliverydDetails.put(DELIVERY_DETAILS_MOBILE,pref.getString(DELIVERY_DETAILS_MOBILE,null));
        return deliverydDetails;
    }


    public HashMap<String, String> getDifferentActivitiy(){
        HashMap<String, String> activity= new HashMap<String, String>();
        activity.put(KEY_DIFFERENT_CONDITION,pref.getString(KEY_DIFFERENT_CONDITION,null));
        return activity;
    }

    public HashMap<String, String> getToken(){
        HashMap<String, String> token = new HashMap<String, String>();
        // user data
        token.put(KEY_FCM_TOKEN,pref.getString(KEY_FCM_TOKEN,null));

        // return data
        return token;
    }

    public HashMap<String, String> getCouponCode(){
        HashMap<String, String> coupon= new HashMap<String, String>();
        coupon.put(KEY_COUPON,pref.getString(KEY_COUPON,null));
        return coupon;
    }
    /**
     * Reads the "coupon_amount" key into a one-entry map; the value is null when nothing has
     * stored that key.
     */
    public HashMap<String, String> getCouponAmount(){
        HashMap<String, String> amount= new HashMap<String, String>();
        amount.put(KEY_AMOUNT,pref.getString(KEY_AMOUNT,null));
        return amount;
    }

    public HashMap<String, String> getFragmentId(){
        HashMap<String, String> fragmentid= new HashMap<String, String>();
        fragmentid.put(KEY_SAVE_FRAGMENT_ID,pref.getString(KEY_SAVE_FRAGMENT_ID,null));
        return fragmentid;
    }
    public void saveChatUrl(String chatUrl) {
        editor.putString(CHAT_URL, chatUrl);
        editor.apply();
    }
    /**
     * Unlike the map getters, this returns the plain string and falls back to an empty string, not
     * null, when no chat URL is saved.
     */
    public String getChatUrl() {
        return pref.getString(CHAT_URL, "");
    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){

        // Collects the profile fields, the balance and the fixed-offer message into one new map;
        // any key never stored maps to null, so callers should null-check each value.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_USERID, pref.getString(KEY_USERID,null));
        user.put(KEY_TOKEN,pref.getString(KEY_TOKEN,null));
        user.put(KEY_NAME, pref.getString(KEY_NAME,null));
            user.put(KEY_FIXED_OFFER, pref.getString(KEY_FIXED_OFFER,null));
        user.put(KEY_USER_NAME,pref.getString(KEY_USER_NAME,null));

        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL,null));
        user.put(KEY_NUMBER,pref.getString(KEY_NUMBER,null));
        user.put(KEY_STATUS,pref.getString(KEY_STATUS,null));
        user.put(KEY_VERIFICATION, pref.getString(KEY_VERIFICATION,null));
        user.put(KEY_BALANCE,pref.getString(KEY_BALANCE,null));
        user.put(KEY_REFERRAL, pref.getString(KEY_REFERRAL,null));




        // return user
        return user;
    }
    public HashMap<String, String> getLatitudeLogitude(){
        HashMap<String, String> user = new HashMap<String, String>();
        // user data
        user.put(KEY_LATITUDE,pref.getString(KEY_LATITUDE,null));
        user.put(KEY_LONGITUDE, pref.getString(KEY_LONGITUDE,null));
        // return data
        return user;
    }
    public HashMap<String, String> getlatLogVender(){
        HashMap<String, String> user = new HashMap<String, String>();
        // user data
        user.put(KEY_LATITUDE_VENDER,pref.getString(KEY_LATITUDE_VENDER,null));
        user.put(KEY_LONGITUDE_VENDERO, pref.getString(KEY_LONGITUDE_VENDERO,null));
        // return data

        return user;
    }



    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() removes every key in the file, including FCM token, store id, coordinates and
        // chat URL, and commit() writes that before the login screen starts.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context,LoginActivity.class);

        // The Intent carries no flags, so the current screens stay on the back stack under the
        // login screen.
        _context.startActivity(i);
    }
    public void personalInfo(){
        // Removing the delivery details from the editor
        editor.remove(DELIVERY_DETAILS_NAME);
        // These removals are only queued on the shared editor; they take effect when a later save
        // method on this same object calls apply() or commit().
        editor.remove(DELIVERY_DETAILS_MOBILE);

    }

    public boolean isUserLoggedIn(){
        // Defaults to false when the flag is missing, as on a first launch or right after
        // logoutUser().
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public boolean IsLocationAvaible(){
        // Returns false unless this flag has been stored; no method of this class writes it.
        return pref.getBoolean(IS_LOCATION_AVAIABLE, false);
    }




}

/*
 * Holds app-wide static state and helpers: server addresses, lists loaded at start, one shared
 * progress dialog, toast and snackbar shortcuts, error text for failed replies, date reformatting
 * and keyboard hiding. The progress dialog sits in a single static slot, so show and dismiss calls
 * from any screen act on the same dialog, and a new show first closes the previous one. The
 * helpers work on Android views and dialogs, which have to be used from the main thread.
 */
package com.lorvono.user.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvono.user.model.NotificationModelClass.NotificationModel;
import com.lorvono.user.model.SettingModel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class Constant {

    public static String shredpref = "MatkaGames";

    /** The REST server; a setting pointing at this machine, changed by tests and the start. */
    public static String BASE_URL = "http://localhost:8080/";
    /** The payment server that creates Razorpay orders. */
    public static String PAYMENT_BASE_URL = "http://localhost:8080/payment/";
    public static String DOMAIN = "localhost";

    /** Filled by SplashActivity from the server's settings, in the server's order. */
    public static ArrayList<SettingModel> settingModelList = new ArrayList<>();
    public static ArrayList<NotificationModel> notificationList = new ArrayList<>();

    /**
     * Null whenever no dialog is showing or the last show failed.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Closing an earlier dialog first means two overlapping shows cannot leave a dialog on
        // screen that nothing can reach.
        dismissProgressDialog();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (RuntimeException e) {
            progressDialog = null;
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                // dismiss may throw if its window was already detached; that is ignored and the
                // slot is still cleared, so the next show starts fresh.
                progressDialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            progressDialog = null;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * What to tell the user of a reply that has no body, i.e. a non-2xx status such as an expired
     * token or a refused form: the "message" of the server's error body, else the status code.
     */
    public static String errorMessage(Response<?> response) {
        try {
            // string() reads and closes the error body, so it can be read only once. A null
            // errorBody, text that is not JSON, or JSON that is not an object all throw and fall
            // through to the status-code text.
            JsonObject error = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            if (error.has("message")) {
                return error.get("message").getAsString();
            }
        } catch (IOException | RuntimeException ignored) {
        }
        // Example: a 401 reply without a message gives "Request failed (401)".
        return "Request failed (" + response.code() + ")";
    }

    /** "2024-05-07 10:20:30" gives "07". */
    public static String getOnlydate(String createdAt) {
        return format(createdAt, "dd");
    }

    /** "2024-05-07 10:20:30" gives "May 2024". */
    public static String getMonthYear(String createdAt) {
        return format(createdAt, "MMM yyyy");
    }

    /** "2024-05-07 10:20:30" gives "10:20 AM". */
    public static String getTimeOfDay(String time) {
        return format(time, "hh:mm a");
    }

    /**
     * Parses the 24-hour yyyy-MM-dd HH:mm:ss form and prints it with the given pattern, both in
     * the default time zone so the clock is not shifted, and in English so month names and AM/PM
     * ignore the device language. Null gives "", and text that does not parse comes back
     * unchanged, so "Holiday" returns "Holiday". New formatters are made on each call because
     * SimpleDateFormat is not thread-safe.
     */
    private static String format(String dateTime, String pattern) {
        if (dateTime == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime);
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached View has no window token, so the call below is
        // still made but names no window.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

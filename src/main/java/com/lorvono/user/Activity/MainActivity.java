/*
 * Hosts the screens after login. onCreate reads the token and balance from UserSessionManager and
 * wires the menu button, the bell and every drawer entry to showScreen, which swaps fragments in
 * frame_layout. It then shows HomeFragment and fetches notifications and the balance. The balance
 * and badge TextViews are static, so the static showBalance and refreshBalance can update them
 * without an instance, and both also store the balance in the session. Payment results reaching
 * this Activity are forwarded to WalletRechargeFragement when it is the screen showing, and the
 * back key returns to home before leaving the app.
 */
package com.lorvono.user.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Fragment.BiddingFragment;
import com.lorvono.user.Fragment.DollarFragment;
import com.lorvono.user.Fragment.ForumFragment;
import com.lorvono.user.Fragment.HomeFragment;
import com.lorvono.user.Fragment.MarketCharts_Fragment;
import com.lorvono.user.Fragment.NotificationFragment;
import com.lorvono.user.Fragment.OfferFragment;
import com.lorvono.user.Fragment.ProfileFragment;
import com.lorvono.user.Fragment.WalletFragment;
import com.lorvono.user.Fragment.WalletRechargeFragement;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.AvailableGameModel.AvailableGameModel;
import com.lorvono.user.model.NotificationModelClass.NotificationDataModel;
import com.lorvono.user.model.NotificationModelClass.NotificationModel;
import com.mgnet.playerapp.R;
import com.razorpay.PaymentResultListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Host of every screen: a top bar with the balance and the notification bell, the fragment
 * container frame_layout and a side drawer with one entry per screen.
 */
public class MainActivity extends AppCompatActivity implements PaymentResultListener {

    /** Name of the screen showing; "homeFragment" lets the back key leave the app. */
    public static String currentFragment;
    /**
     * Static references set in onCreate; they stay null until then, which is why showBalance
     * checks them.
     */
    public static TextView drawer_bal, bala_txt, notif_count;
    public static ArrayList<AvailableGameModel> avilableGamelist = new ArrayList<>();

    DrawerLayout drawer_layout;
    /**
     * Read once in onCreate and used by getNotifications, while refreshBalance reads the token
     * from the session itself.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer_layout = findViewById(R.id.drawer_layout);
        drawer_bal = findViewById(R.id.drawer_bal);
        bala_txt = findViewById(R.id.bala_txt);
        notif_count = findViewById(R.id.notif_count);

        UserSessionManager session = new UserSessionManager(this);
        // getUserDetails returns a map, and the token is stored under the key "token".
        token = session.getUserDetails().get("token");
        String balance = session.getBalance().get("balance");
        // A missing stored balance is shown as "0" rather than null.
        if (balance == null) {
            balance = "0";
        }
        bala_txt.setText(balance);
        drawer_bal.setText(balance);

        findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.imv_notif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(new NotificationFragment());
            }
        });

        // One listener serves every drawer entry: it closes the drawer first, then picks the
        // screen by the tapped view's id.
        View.OnClickListener drawerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                int id = v.getId();
                if (id == R.id.nav_home) {
                    showScreen(new HomeFragment());
                } else if (id == R.id.nav_wallet) {
                    showScreen(new WalletFragment());
                } else if (id == R.id.nav_rates) {
                    showScreen(new DollarFragment());
                } else if (id == R.id.nav_bidding) {
                    showScreen(new BiddingFragment());
                } else if (id == R.id.nav_charts) {
                    showScreen(new MarketCharts_Fragment());
                } else if (id == R.id.nav_notifications) {
                    showScreen(new NotificationFragment());
                } else if (id == R.id.nav_offers) {
                    showScreen(new OfferFragment());
                } else if (id == R.id.nav_forum) {
                    showScreen(new ForumFragment());
                } else if (id == R.id.nav_profile) {
                    showScreen(new ProfileFragment());
                } else if (id == R.id.nav_logout) {
                    logout();
                }
            }
        };
        // Each id must exist in the activity_main layout, since findViewById's result is used
        // directly.
        int[] drawerItems = {R.id.nav_home, R.id.nav_wallet, R.id.nav_rates, R.id.nav_bidding, R.id.nav_charts,
                R.id.nav_notifications, R.id.nav_offers, R.id.nav_forum, R.id.nav_profile, R.id.nav_logout};
        for (int id : drawerItems) {
            findViewById(id).setOnClickListener(drawerClick);
        }

        // Runs on every onCreate, including recreation, so the home screen, notifications and
        // balance are reloaded each time.
        showScreen(new HomeFragment());
        getNotifications();
        // A null callback only updates the session and both balance views.
        refreshBalance(this, null);
    }

    /** Stores the balance in the session and shows it in the top bar and the drawer. */
    public static void showBalance(Context context, String balance) {
        // The session is written first, so the value is kept even when the views are still null.
        new UserSessionManager(context).setBalance(balance);
        if (bala_txt != null) bala_txt.setText(balance);
        if (drawer_bal != null) drawer_bal.setText(balance);
    }

    /**
     * Asks the server for the balance (the transactions call answers it), stores it in the session,
     * shows it in the top bar and the drawer and hands it to onBalance when that is given.
     */
    public static void refreshBalance(final Context context, final Consumer<String> onBalance) {
        // The token comes from the session at call time, so the method works from a static context
        // without this Activity's field.
        String token = new UserSessionManager(context).getUserDetails().get("token");
        APIClient.getClient(context).create(ApiService.class)
                .get_all_transactions("Bearer " + token, null, null, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        JsonObject object = response.body();
                        // Only a non-null body whose success reads "true" updates the balance;
                        // other answers and errors change nothing on screen.
                        if (object != null && object.get("success").getAsString().equalsIgnoreCase("true")) {
                            String balance = object.getAsJsonObject("data").get("balance").getAsString();
                            showBalance(context, balance);
                            // onBalance runs after the session and both views hold the new value.
                            if (onBalance != null) onBalance.accept(balance);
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

    /** Replaces the container's content, tagged with the fragment's class name. */
    void showScreen(Fragment fragment) {
        // replace removes the current fragment and adds no back-stack entry, so the back key goes
        // to onBackPressed instead of popping. Callers pass a new instance each time, so a screen
        // starts fresh.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    void logout() {
        // savelogin is cleared before the session is, undoing the flag LoginActivity sets on
        // success.
        getSharedPreferences(Constant.shredpref, Context.MODE_PRIVATE).edit().putBoolean("savelogin", false).apply();
        // Clears the session and starts LoginActivity.
        new UserSessionManager(this).logoutUser();
        // finish removes this screen so it does not stay under the login screen.
        finish();
    }

    /** Fills Constant.notificationList and the bell's badge. */
    void getNotifications() {
        APIClient.getClient(this).create(ApiService.class)
                .get_all_notification("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<NotificationDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<NotificationDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        String success = response.body().getSuccess();
                        if (success.equalsIgnoreCase("true")) {
                            ArrayList<NotificationModel> list = response.body().getNotificationListModel().getNotificationLists();
                            // The list is cleared before refilling so repeated calls do not pile
                            // up duplicates; a null list leaves it empty and hides the badge.
                            Constant.notificationList.clear();
                            if (list != null) {
                                Constant.notificationList.addAll(list);
                            }
                            if (Constant.notificationList.size() > 0) {
                                // The badge shows the count as text; for example, 3 notifications
                                // show "3".
                                notif_count.setText("" + Constant.notificationList.size());
                                notif_count.setVisibility(View.VISIBLE);
                            } else {
                                notif_count.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the badge keeps its previous state.
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Razorpay reports to the Activity given to Checkout.open; pass the result to the recharge screen.
    @Override
    public void onPaymentSuccess(String s) {
        // findFragmentById gives the fragment now in frame_layout; if another screen is showing,
        // the result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment instanceof WalletRechargeFragement) {
            ((WalletRechargeFragement) fragment).onPaymentSuccess(s);
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment instanceof WalletRechargeFragement) {
            ((WalletRechargeFragement) fragment).onPaymentError(i, s);
        }
    }

    @Override
    public void onBackPressed() {
        // equals is called on the literal, so a null currentFragment counts as not home and the
        // back key shows HomeFragment instead of leaving.
        if ("homeFragment".equals(currentFragment)) {
            super.onBackPressed();
        } else {
            showScreen(new HomeFragment());
        }
    }
}

package com.lorvono.user;

import android.app.Activity;
import android.content.Context;
import android.icu.util.TimeZone;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvono.stubs.ApiServer;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.RegisterModel.RegistrationData;
import com.lorvono.user.model.SignupReq;
import com.mgnet.playerapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.ZoneOffset;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement server, with the app's Rx calls made on the main
 * thread so a click's request is answered before the next line of the test, in a time zone where
 * it is about noon (app and server), so the seed's market times are the same for every run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every account made through signup has this password, so tests can log in again with it.
     */
    protected static final String PASSWORD = "secret12";
    protected ApiServer server;
    protected Context context;
    private TimeZone savedZone;

    @Before
    public void startServer() throws Exception {
        // Kept so stopServer can put the zone back for later tests.
        savedZone = TimeZone.getDefault();
        // The offset is 12 minus the UTC hour, so local time is about noon. At 20:00 UTC this
        // gives "GMT-08:00" and at 03:00 UTC "GMT+09:00". Offsets range from +12 to -11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        server = new ApiServer();
        server.start();
        // Pointed at this run's server before api() is first called, so every request goes to it.
        Constant.BASE_URL = server.baseUrl();
        Constant.PAYMENT_BASE_URL = server.paymentBaseUrl();
        // Trampoline runs work on the calling thread, so a request's answer is handled before the
        // click returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        // Fills the settings as the splash would, so screens opened without the splash still find
        // them.
        Constant.settingModelList = api().getGameSetting().blockingFirst().body().getSettings();
    }

    @After
    public void stopServer() throws Exception {
        // Closes any progress dialog the app left open, so it does not carry over into the next
        // test.
        Constant.dismissProgressDialog();
        // The snackbar queue is a static singleton that outlives the test's looper: drop it, or a
        // snackbar still "showing" from this test would hold back the next test's snackbars.
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        // Also drops any error handler a test installed, together with the trampoline hooks.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.shutdown();
        TimeZone.setDefault(savedZone);
    }

    protected ApiService api() {
        return APIClient.getClient(context).create(ApiService.class);
    }

    protected SignupReq signup(String username, String mobile) {
        SignupReq req = new SignupReq();
        req.setFirst_name(username);
        req.setLast_name("Test");
        req.setUsername(username);
        req.setEmail(username + "@example.com");
        req.setMobile(mobile);
        req.setPassword(PASSWORD);
        req.setPassword_confirmation(PASSWORD);
        req.setUser_type("user");
        return req;
    }

    /** Registers a user with the given points and saves the login session as LoginActivity does. */
    protected String loginUser(String username, int points) {
        // The mobile number is "98765" followed by the username's hash modulo 100000, padded to
        // five digits. A remainder of 421 gives "9876500421". The same username always gets the
        // same number.
        api().signUp(signup(username, "98765" + String.format("%05d", Math.abs(username.hashCode()) % 100000))).blockingFirst();
        // Zero points adds nothing, so the account keeps the balance it was created with.
        if (points > 0) {
            server.addPoints(username, points);
        }
        RegistrationData data = api().login(username, PASSWORD).blockingFirst().body().getData();
        UserSessionManager session = new UserSessionManager(context);
        session.createUserLoginSession(data.getUser().getId(), data.getUser().getFirst_name(), data.getUser().getEmail(),
                data.getUser().getMobile(), data.getToken(), data.getUser().getStatus(),
                data.getUser().getVerification(), data.getReferral(), data.getUser().getUsername());
        session.setBalance(data.getBalance());
        // commit writes the flag synchronously, so a screen built right after reads it.
        context.getSharedPreferences(Constant.shredpref, 0).edit().putBoolean("savelogin", true).commit();
        // The token is returned for direct API calls, sent as "Bearer " plus the token.
        return data.getToken();
    }

    protected String balance() {
        return new UserSessionManager(context).getBalance().get("balance");
    }

    protected MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that onCreate posted, such as fetches and the first fragment commit, before
        // the test looks at the screen.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        // Lets updates posted by the click land before the test reads the views.
        idle();
    }

    /** Pulls the list down as a user does: the spinner shows and the refresh listener runs. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener is private and there is no public way to fire it. Setting refreshing first
        // matches what a real pull shows.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** The fragment on top of the main screen's container. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity) {
        // Idles first so a pending fragment transaction is committed before the lookup.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Lays a list out on a 1080x1920 screen, as the tests' activities are never drawn. */
    protected static void layOut(RecyclerView list) {
        // An undrawn RecyclerView binds no rows. Without this, findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The row at the position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        // Only rows that fit within 1920 pixels get a holder. A later position gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first TextView under root whose text equals the given text, or null. */
    protected static TextView findText(View root, String text) {
        // contentEquals also matches styled text, not only plain Strings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth first, so the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String snackbarText(Activity activity) {
        idle();
        // Null when no snackbar is showing.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}

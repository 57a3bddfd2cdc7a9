/*
 * Drives MainActivity's info screens through drawer items against the test server inherited from
 * AppTestBase. Each test logs a user in, launches the activity and opens one screen with open().
 * It then reads row text, toasts or adapter state. Failure tests call server.failWith on one
 * endpoint, or shut the server down, after the activity is launched. That way only the screen
 * under test meets the refusal, and a refresh after shutdown must end with the spinner stopped and
 * a "Failed to connect" toast.
 */
package com.lorvono.user.Info;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.BiddingFragment;
import com.lorvono.user.Fragment.WalletRechargeFragement;
import com.lorvono.user.model.BiddingModel.BiddingTime;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends AppTestBase {

    @Test
    public void biddingListShowsTimesResultAndCountdowns() {
        // The second argument is the starting points. With 250 the notifications list later shows
        // "250 points added to your wallet".
        loginUser("asha", 0);
        // The result is declared for today's date in dd-MM-yyyy form, so the ALL DAY row shows an
        // open result with the close part still in placeholders.
        server.declareResult("ALL DAY", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "open", "128");
        MainActivity activity = launchMain();
        RecyclerView rv = open(activity, R.id.nav_bidding).findViewById(R.id.recyclerView);
        // The first row is fetched once before the clock moves one second, so the rows read next
        // have bound and been updated at least once.
        row(rv, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        View allDay = row(rv, 0), earlyBird = row(rv, 1);
        assertEquals("ALL DAY", text(allDay, R.id.game_name));
        assertEquals("11:58 PM", text(allDay, R.id.tv_obt));
        assertEquals("11:59 PM", text(allDay, R.id.tv_cbt));
        assertEquals("128-1 x-xxx", text(allDay, R.id.tv_finalresut));
        // The day field is fixed at 0 because ALL DAY opens at 11:58 PM and closes at 11:59 PM on
        // the same day, so less than a day remains.
        assertTrue(text(allDay, R.id.tv_remianing).matches("0D :  \\d\\dH : \\d\\dM : \\d\\ds left"));
        assertTrue(text(allDay, R.id.tv_close_expired).matches("0D :  \\d\\dH : \\d\\dM : \\d\\ds left"));
        assertEquals("EARLY BIRD", text(earlyBird, R.id.game_name));
        assertEquals("COMING SOON", text(earlyBird, R.id.tv_finalresut));
        assertEquals("Result Updated", text(earlyBird, R.id.tv_close_expired));
        // The close timer is checked in the adapter's model, since the row's close view shows
        // "Result Updated" rather than the timer value.
        assertEquals("EXPIRED", ((BiddingFragment.BiddingAdapter) rv.getAdapter()).biddingTime_lists.get(1).getClosetimervalue());
    }

    @Test
    public void biddingListReportsARefusedOrFailedFetch() throws Exception {
        loginUser("asha", 0);
        MainActivity activity = launchMain();
        // The failure is set after launch, so the main screen loads normally and only the bidding
        // fetch is refused. The toast carries the server's message.
        server.failWith("/api/bidding-times", 401, "Unauthenticated.");
        View screen = open(activity, R.id.nav_bidding);
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());

        // With the server down, the pull-to-refresh must both stop the spinner and toast the
        // connection error.
        server.shutdown();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.mSwipeRefreshLayout);
        pullToRefresh(refresh);
        assertFalse(refresh.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    @Test
    public void chartOfAMarketShowsItsWeeks() {
        loginUser("asha", 0);
        MainActivity activity = launchMain();
        View market = row(open(activity, R.id.nav_charts).findViewById(R.id.market_rv), 0);
        assertEquals("ALL DAY", text(market, R.id.gameName_txt));
        click(market.findViewById(R.id.viewCard_txt));

        RecyclerView weeks = shown(activity).getView().findViewById(R.id.recyclerviewChart);
        // The chart has two weekly rows. The first week's first day holds an open pana, a jodi and
        // a close pana.
        assertEquals(2, weeks.getAdapter().getItemCount());
        View week = row(weeks, 0);
        assertEquals("06-01-2025", text(week, R.id.gameDate_txt));
        assertEquals("128", text(week, R.id.openDigit_txt));
        assertEquals("10", text(week, R.id.result_txt));
        assertEquals("370", text(week, R.id.closedigit_txt));
        assertEquals("09-01-2025", text(week, R.id.gameDate4_txt));
        // A day with no result shows "**" for the jodi and "***" for the pana.
        assertEquals("**", text(week, R.id.result4_txt));
        assertEquals("***", text(week, R.id.openDigit4_txt));
        assertEquals("13-01-2025", text(row(weeks, 1), R.id.gameDate_txt));
        assertEquals("28", text(row(weeks, 1), R.id.result_txt));
    }

    @Test
    public void gameRatesListAndRecharge() {
        loginUser("asha", 0);
        MainActivity activity = launchMain();
        View screen = open(activity, R.id.nav_rates);
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        assertEquals(7, rv.getAdapter().getItemCount());
        assertEquals("Single Digit", text(row(rv, 0), R.id.name));
        assertEquals("10 for 1", text(row(rv, 0), R.id.tv_ratio));

        click(screen.findViewById(R.id.button_recharge));
        assertTrue(shown(activity) instanceof WalletRechargeFragement);
    }

    @Test
    public void notificationsListedThenCleared() {
        loginUser("asha", 250);
        MainActivity activity = launchMain();
        // notif_count is a static badge on MainActivity. It counts the two notifications this user
        // has: registration and the 250 points added.
        assertEquals(View.VISIBLE, MainActivity.notif_count.getVisibility());
        assertEquals("2", MainActivity.notif_count.getText().toString());

        View screen = open(activity, R.id.nav_notifications);
        RecyclerView rv = screen.findViewById(R.id.notification_rV);
        assertEquals("250 points added to your wallet", text(row(rv, 0), R.id.tv_transaction_for));
        assertEquals("Registration successful", text(row(rv, 1), R.id.tv_transaction_for));

        click(screen.findViewById(R.id.btn_clear));
        assertEquals("Notifications cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, MainActivity.notif_count.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodatafound_txt).getVisibility());
        // Opening the screen again after clearing leaves the list with no adapter at all, not an
        // empty one.
        assertNull(((RecyclerView) open(activity, R.id.nav_notifications).findViewById(R.id.notification_rV)).getAdapter());
    }

    @Test
    public void offerButtonsOpenTheirDialogs() {
        loginUser("asha", 0);
        View screen = open(launchMain(), R.id.nav_offers);

        click(screen.findViewById(R.id.range_offer));
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(range.isShowing());
        // The range offer dialog's pay button answers with a "payment" toast.
        click(range.findViewById(R.id.button_pay));
        assertEquals("payment", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.fixed_offer));
        AlertDialog fixed = ShadowAlertDialog.getLatestAlertDialog();
        // The fixed offer opens its own dialog rather than reusing the range one.
        assertNotSame(range, fixed);
        assertTrue(fixed.isShowing());
        assertNotNull(findText(fixed.getWindow().getDecorView(), "Fixed Offer"));
    }

    @Test
    public void biddingCountdownsTickOnceASecondAfterARefresh() throws Exception {
        loginUser("asha", 0);
        View screen = open(launchMain(), R.id.nav_bidding);
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        layOut(rv);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        pullToRefresh(screen.findViewById(R.id.mSwipeRefreshLayout));
        BiddingFragment.BiddingAdapter adapter = (BiddingFragment.BiddingAdapter) rv.getAdapter();
        int[] ticks = {0};
        // The observer counts each whole-list onChanged notification the adapter sends after the
        // refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ticks[0]++;
            }
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // frames of 100 ms, as a device draws the list; the last ten make one second
        for (int frame = 0; frame < 40; frame++) {
            // The count is reset at frame 30, so only the last ten 100 ms frames, one second in
            // all, are counted.
            if (frame == 30) ticks[0] = 0;
            layOut(rv);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The expected count is the number of running timers: the open and close timers of every
        // non-Holiday row that are not yet EXPIRED. For example, one row with both running and one
        // with only its close running gives 3 changes in that second.
        int running = 0;
        for (BiddingTime t : adapter.biddingTime_lists) {
            if (!t.getCbt().equals("Holiday")) {
                running += ("EXPIRED".equals(t.getOpentimervalue()) ? 0 : 1) + ("EXPIRED".equals(t.getClosetimervalue()) ? 0 : 1);
            }
        }
        assertEquals(running, ticks[0]);
    }

    @Test
    public void chartScreensReportRefusedOrFailedFetches() throws Exception {
        loginUser("asha", 0);
        MainActivity activity = launchMain();
        View list = open(activity, R.id.nav_charts);
        // The chart endpoint fails only after the market list has loaded, so the tap on a market's
        // card is what meets the 500.
        server.failWith("/api/markets/chart", 500, "Server Error");
        click(row(list.findViewById(R.id.market_rv), 0).findViewById(R.id.viewCard_txt));
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());

        // The list refresh is then refused with a 401, and after shutdown the refresh must fail to
        // connect and stop spinning.
        server.failWith("/api/markets", 401, "Unauthenticated.");
        SwipeRefreshLayout refresh = list.findViewById(R.id.mSwipeRefreshLayout);
        pullToRefresh(refresh);
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        server.shutdown();
        pullToRefresh(refresh);
        assertFalse(refresh.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    @Test
    public void notificationsShowAgainAfterClearingAndReportRefusedOrFailedRequests() throws Exception {
        loginUser("asha", 0);
        View screen = open(launchMain(), R.id.nav_notifications);
        // Clearing first empties the list. The 100 added points create a new notification, so the
        // refresh must show the list again and hide the no-data text.
        click(screen.findViewById(R.id.btn_clear));
        server.addPoints("asha", 100);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.mSwipeRefreshLayout);
        pullToRefresh(refresh);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_rV).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.nodatafound_txt).getVisibility());

        // Both the refused list fetch and the failed clear toast the server's message.
        server.failWith("/api/notifications", 401, "Unauthenticated.");
        pullToRefresh(refresh);
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        server.failWith("/api/notifications/clear", 500, "Server Error");
        click(screen.findViewById(R.id.btn_clear));
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        server.shutdown();
        pullToRefresh(refresh);
        assertFalse(refresh.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    @Test
    public void ratesListReportsARefusedFetch() {
        loginUser("asha", 0);
        MainActivity activity = launchMain();
        server.failWith("/api/game-rates", 401, "Unauthenticated.");
        open(activity, R.id.nav_rates);
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps a drawer item and returns the view of the fragment shown in its place.
     */
    private static View open(MainActivity activity, int drawerItem) {
        click(activity.findViewById(drawerItem));
        return shown(activity).getView();
    }

}

/*
 * Exercises the point-request screen, reached from the wallet's withdraw button, against the
 * AppTestBase server. raise() fills and confirms the request popup and returns any snackbar text
 * shown inside it. Tests cover raising, searching, deleting, paging and refused replies, and check
 * both row text and adapter counts. One test swaps RxJava's io scheduler for a TestScheduler, so
 * network replies wait until triggerActions runs.
 */
package com.lorvono.user.Money;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.RaiseRequestFragment;
import com.lorvono.user.Fragment.WalletFragment;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PointRequestTest extends AppTestBase {

    private static View openRequests(MainActivity activity) {
        // The request screen is only reached through the wallet screen's withdraw button.
        click(activity.findViewById(R.id.nav_wallet));
        click(((WalletFragment) shown(activity)).getView().findViewById(R.id.withdraw_btn));
        return ((RaiseRequestFragment) shown(activity)).getView();
    }

    /** Raises a request of the popup's preselected type (Withdraw); returns the popup's snackbar text. */
    private static String raise(View screen, String points) {
        click(screen.findViewById(R.id.raiseRequest_txt));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.points_etxt)).setText(points);
        click(popup.findViewById(R.id.confirm_btn));
        TextView snack = popup.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // A null return means the popup showed no snackbar, as when the request is accepted and
        // only a toast follows.
        return snack == null ? null : snack.getText().toString();
    }

    @Test
    public void withdrawRequestIsRaisedFoundAndDeletedWhilePending() {
        loginUser("meena", 1000);
        MainActivity activity = launchMain();
        View screen = openRequests(activity);
        // 600 is above the 500 minimum and within the 1000 balance, so the request is accepted.
        raise(screen, "600");
        assertEquals("Withdraw request submitted", ShadowToast.getTextOfLatestToast());

        RecyclerView list = screen.findViewById(R.id.raiseReq_rv);
        EditText search = screen.findViewById(R.id.search_view);
        // No request matches "deposit", so the no-data text shows. The count for "withd" is read
        // only after the main looper idles.
        search.setText("deposit");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodatafound_txt).getVisibility());
        search.setText("withd");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        View row = row(list, 0);
        assertEquals("600", text(row, R.id.points_txt));
        assertEquals("pending", text(row, R.id.status_txt));
        click(row.findViewById(R.id.action_txt));
        assertEquals("Request Deleted Successfully!", snackbarText(activity));

        // Reopening the screen fetches the list again. Zero rows shows the delete reached the
        // server and did not only remove the row locally.
        assertEquals(0, ((RecyclerView) openRequests(activity).findViewById(R.id.raiseReq_rv)).getAdapter().getItemCount());
    }

    @Test
    public void withdrawUnderTheMinimumOrAboveTheBalanceIsRefused() {
        loginUser("gopal", 800);
        MainActivity activity = launchMain();
        View screen = openRequests(activity);

        // 400 is under the 500 minimum, and 900 exceeds the 800 balance. The balance message ends
        // with the current balance.
        assertEquals("Request point should be greater than 500", raise(screen, "400"));
        assertTrue(raise(screen, "900").startsWith("You have insufficient balance Please recharge. Your available Balance is :800"));
    }

    @Test
    public void deleteReportsARefusalAndRemovesEachTappedRow() {
        loginUser("meena", 3000);
        MainActivity activity = launchMain();
        View screen = openRequests(activity);
        raise(screen, "600");
        raise(screen, "700");
        raise(screen, "800");
        RecyclerView list = screen.findViewById(R.id.raiseReq_rv);
        assertEquals(3, list.getAdapter().getItemCount());

        server.failWith("/api/point-requests/remove", 401, "Unauthenticated.");
        click(row(list, 0).findViewById(R.id.action_txt));
        assertEquals("Unauthenticated.", snackbarText(activity));
        // A refused delete keeps all three rows.
        assertEquals(3, list.getAdapter().getItemCount());

        // two deletes tapped before either answer arrives
        server.failWith("/api/point-requests/remove", 0, null);
        // Routing io work to a TestScheduler holds both delete requests until triggerActions. Both
        // taps therefore land on rows 0 and 1 before either reply changes the list.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        String kept = text(row(list, 2), R.id.points_txt);
        click(row(list, 0).findViewById(R.id.action_txt));
        click(row(list, 1).findViewById(R.id.action_txt));
        network.triggerActions();
        // After both replies one row is left, and it is the row read before the taps, not
        // whichever row shifted into position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, text(row(list, 0), R.id.points_txt));
    }

    @Test
    public void requestListLoadsItsSecondPageAlsoWhileSearching() {
        String token = loginUser("vijay", 9000);
        // Points run from 600 to 611. Requests 0, 1 and 11 are withdrawals, spread across both
        // pages.
        for (int i = 0; i < 12; i++) { // withdrawals: the newest, on page 1, and the two oldest, on page 2
            api().transaction_submit("Bearer " + token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("type", i < 2 || i == 11 ? "Withdraw" : "Deposit").addFormDataPart("points", "" + (600 + i)).build()).blockingFirst();
        }
        View screen = openRequests(launchMain());
        EditText search = screen.findViewById(R.id.search_view);
        search.setText("withd");
        RecyclerView list = screen.findViewById(R.id.raiseReq_rv);
        // Each layout pass lets the list ask for its next page. The second pass shows the rows
        // loaded by the first.
        for (int pass = 0; pass < 2; pass++) { // a second pass shows what the first one's paging loaded
            list.requestLayout();
            layOut(list);
        }
        // All three withdrawals, including the two on page 2, are found while the filter is
        // active.
        assertEquals(3, list.getAdapter().getItemCount());

        search.setText("");
        for (int pass = 0; pass < 2; pass++) {
            list.requestLayout();
            layOut(list);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 11 holds 600, the first request submitted, so the list runs newest first.
        assertEquals("600", text(row(list, 11), R.id.points_txt));
    }

    @Test
    public void requestsReportRefusedRepliesAndShowReloadedRowsAfterASearch() throws Exception {
        loginUser("leela", 1000);
        MainActivity activity = launchMain();
        // The refused list fetch toasts the server's message when the screen opens. A 422 on
        // submit likewise toasts the validation message.
        server.failWith("/api/point-requests", 401, "Unauthenticated.");
        View screen = openRequests(activity);
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        server.failWith("/api/point-requests", 0, null);
        server.failWith("/api/point-requests/submit", 422, "The points field is invalid");
        raise(screen, "600");
        assertEquals("The points field is invalid", ShadowToast.getTextOfLatestToast());
        server.failWith("/api/point-requests/submit", 0, null);

        raise(screen, "600");
        RecyclerView list = screen.findViewById(R.id.raiseReq_rv);
        EditText search = screen.findViewById(R.id.search_view);
        search.setText("deposit"); // no match hides the list
        // Refreshing while the search matches nothing shows the list again. Searching "withd" and
        // raising a second request then gives two rows.
        pullToRefresh(screen.findViewById(R.id.mSwipeRefreshLayout));
        assertEquals(View.VISIBLE, list.getVisibility());
        search.setText("withd");
        raise(screen, "700");
        assertEquals(2, list.getAdapter().getItemCount());
    }
}

/*
 * Covers the bet history, win history and wallet transaction lists together with the detail
 * screens reached by tapping a row. Bets are placed straight through the API with bet, and results
 * and points are set on the server before MainActivity opens the screens. list forces the shown
 * transaction RecyclerView through two layout passes so that rows fetched by scroll paging are
 * bound before counts are read. pickDate drives the date filter through the real picker dialog.
 * The tests check paging after a failed page, a search filter that runs off the main thread, date
 * switching, deleting a bet with its refund, and the error toasts of the detail fetches.
 */
package com.lorvono.user.Money;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.AllTransactionListDescriptionFragment;
import com.lorvono.user.Fragment.WalletFragment;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;

public class TransactionsTest extends AppTestBase {

    /**
     * Bets are placed for the next day in the dd-MM-yyyy form the bet endpoint takes; the same
     * string declares results, so the two match.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

    /**
     * Places one single_digit open-session bet on game 1, sent as a JSON array with one
     * number/points pair; blockingFirst waits for the reply so the server state is settled before
     * any screen loads.
     */
    private void bet(String token, String number, int points) {
        api().placeBet("Bearer " + token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("game_type", "single_digit").addFormDataPart("game_id", "1")
                .addFormDataPart("game_date", TOMORROW).addFormDataPart("session", "open")
                .addFormDataPart("bets", "[{\"number\":\"" + number + "\",\"points\":\"" + points + "\"}]").build()).blockingFirst();
    }

    /**
     * Returns transaction_rV from whichever fragment is shown, so the history, win, wallet and
     * bet-detail lists all go through here.
     */
    private static RecyclerView list(MainActivity activity) {
        RecyclerView rv = shown(activity).getView().findViewById(R.id.transaction_rV);
        for (int pass = 0; pass < 2; pass++) { // a second pass shows what the first one's paging loaded
            rv.requestLayout();
            layOut(rv);
        }
        return rv;
    }

    /**
     * Opens the picker from the date row, sets the date with monthValue - 1 because the picker
     * counts months from 0 (March is 2), and confirms so the screen refetches.
     */
    private static void pickDate(Fragment screen, LocalDate date) {
        click(screen.getView().findViewById(R.id.Date_layout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void betHistoryListsTheBetByDateAndOpensItsBets() {
        // A 1000-point start minus this 50-point bet gives the 950 balance asserted below.
        bet(loginUser("kiran", 1000), "5", 50);
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.cardhist));
        Fragment history = shown(activity);
        assertEquals("950", text(history.getView(), R.id.txtpointBal));

        // Yesterday has no bets, so the no-data text shows; switching back to today brings the
        // single bet back.
        pickDate(history, LocalDate.now().minusDays(1));
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.nodatafound_txt).getVisibility());
        pickDate(history, LocalDate.now());
        RecyclerView rv = list(activity);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The row title combines type, game name, session and game type, and a bet's points are
        // shown negated.
        assertEquals("Bet ALL DAY open single_digit", text(row, R.id.transac_particular));
        assertEquals("-50", text(row, R.id.smallHigPoint_txt));

        click(row.findViewById(R.id.small_layout));
        Fragment description = shown(activity);
        assertEquals(AllTransactionListDescriptionFragment.class, description.getClass());
        // The description screen uses the same transaction_rV id, so list also finds its bet rows.
        View bet = list(activity).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("5", text(bet, R.id.playedDigit_txt));
        assertEquals("50", text(bet, R.id.points_txt));
        assertEquals("pending", text(bet, R.id.status_txt));
    }

    @Test
    public void winAppearsAfterTheResult() {
        bet(loginUser("divya", 1000), "5", 50);
        // Declaring a result for the same game, date and session turns the pending bet into a win.
        server.declareResult("ALL DAY", TOMORROW, "open", "159");
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.cardwin));

        // 1000 - 50 for the bet + 500 won = 1450.
        assertEquals("1450", text(shown(activity).getView(), R.id.txtpointBal));
        RecyclerView rv = list(activity);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Win ALL DAY open single_digit", text(row, R.id.transac_particular));
        assertEquals("500", text(row, R.id.smallHigPoint_txt));

        click(row.findViewById(R.id.small_layout));
        assertEquals(AllTransactionListDescriptionFragment.class, shown(activity).getClass());
        View win = list(activity).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("5", text(win, R.id.playedDigit_txt));
        assertEquals("50", text(win, R.id.points_txt));
        assertEquals("win", text(win, R.id.status_txt));
        assertEquals("500", text(win, R.id.winPoint_txt));
    }

    @Test
    public void deletableBetIsDeletedAndRefunded() {
        String token = loginUser("mohan", 1000);
        // Ten separate 10-point credits give the list more rows; together with the bet it shows 12
        // rows.
        for (int i = 0; i < 10; i++) {
            server.addPoints("mohan", 10);
        }
        bet(token, "7", 100);
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.nav_wallet));
        click(((WalletFragment) shown(activity)).getView().findViewById(R.id.transactions_btn));
        RecyclerView rv = list(activity);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Only the newest row, the bet, can be deleted; row 1, a credit, hides its delete button.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn).getVisibility());

        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_btn));
        assertEquals("Bet deleted, 100 points refunded", ShadowToast.getTextOfLatestToast());
        // Refreshing reloads the balance and list: 1000 + 100 credited - 100 bet + 100 refunded =
        // 1100, and the 12 rows drop to 11.
        click(shown(activity).getView().findViewById(R.id.btn_ref));
        assertEquals("1100", text(shown(activity).getView(), R.id.txtpointBal));
        assertEquals(11, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void betHistoryPagesFollowAFailedPageASearchAndADate() throws InterruptedException {
        String token = loginUser("lata", 2000);
        for (int i = 0; i < 12; i++) {
            // Twelve bets of 111 to 122 points on digits 0 to 9 then 0 and 1 fill more than one
            // page of 10, and each distinct points value lets a search pick out one row.
            bet(token, "" + (i % 10), 111 + i);
        }
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.cardhist));
        Fragment history = shown(activity);
        // Set after the first page has loaded, so the next page, requested during list's layout
        // passes, is refused while the first 10 rows stay.
        server.failWith("/api/transactions", 401, "Unauthenticated.");
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
        // Clearing the failure lets the next layout request the refused page again, which yields
        // all 12 rows.
        server.failWith("/api/transactions", 0, null);
        assertEquals(12, list(activity).getAdapter().getItemCount()); // the failed page 2, not page 3

        ((SearchView) history.getView().findViewById(R.id.search_view)).setQuery("-111", false);
        // Polls up to 100 times at 20 ms, about two seconds, until the count moves off 12.
        for (int wait = 0; wait < 100 && list(activity).getAdapter().getItemCount() == 12; wait++) {
            Thread.sleep(20); // the filter runs on its own thread
        }
        // "-111" matches only the first bet, whose points are shown negated.
        assertEquals(1, list(activity).getAdapter().getItemCount()); // page 2 is not fetched again
        ((SearchView) history.getView().findViewById(R.id.search_view)).setQuery("", false);
        for (int wait = 0; wait < 100 && list(activity).getAdapter().getItemCount() == 1; wait++) {
            Thread.sleep(20);
        }
        assertEquals(12, list(activity).getAdapter().getItemCount()); // each loaded row once

        // Yesterday again shows no data; today reloads all 12 rows and the date field shows today
        // in dd-MM-yyyy.
        pickDate(history, LocalDate.now().minusDays(1));
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.nodatafound_txt).getVisibility());
        pickDate(history, LocalDate.now());
        assertEquals(12, list(activity).getAdapter().getItemCount());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(history.getView(), R.id.edt_selectdate));

        // Deleting is refused by the server, and its message must come back as a toast.
        server.failWith("/api/transactions/delete", 422, "The bet can no longer be deleted");
        click(row(list(activity), 0).findViewById(R.id.delete_btn));
        assertEquals("The bet can no longer be deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void betDetailsReportARefusedFetchAndShowEveryWin() {
        String token = loginUser("usha", 1000);
        // Two bets in one request, on digits 0 and 9, give the detail list two rows; after the
        // result, row 0 lost and row 1 won.
        api().placeBet("Bearer " + token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("game_type", "single_digit").addFormDataPart("game_id", "1")
                .addFormDataPart("game_date", TOMORROW).addFormDataPart("session", "open")
                .addFormDataPart("bets", "[{\"number\":\"0\",\"points\":\"10\"},{\"number\":\"9\",\"points\":\"20\"}]").build()).blockingFirst();
        server.declareResult("ALL DAY", TOMORROW, "open", "126");
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.cardhist));
        View row = list(activity).findViewHolderForAdapterPosition(0).itemView;
        // The detail fetch is refused first; the same row is clicked again once the failure is
        // cleared.
        server.failWith("/betting-description", 401, "Unauthenticated.");
        click(row.findViewById(R.id.small_layout));
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());

        server.failWith("/betting-description", 0, null);
        click(row.findViewById(R.id.small_layout));
        RecyclerView bets = list(activity);
        // A single holder is bound to position 0 and then 1, as recycling would do; binding the
        // lost bet hides winPoint_txt, so the check shows that binding the win makes it visible
        // again.
        RecyclerView.ViewHolder recycled = bets.getAdapter().createViewHolder(bets, 0);
        bets.getAdapter().bindViewHolder(recycled, 0); // the lost bet hides the win text
        bets.getAdapter().bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.winPoint_txt).getVisibility());

        // A fresh MainActivity opens the win list from its own card, so the refused fetch here is
        // the winning-description route.
        activity = launchMain();
        click(activity.findViewById(R.id.cardwin));
        server.failWith("/winning-description", 500, "Server error");
        click(list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.small_layout));
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
    }
}

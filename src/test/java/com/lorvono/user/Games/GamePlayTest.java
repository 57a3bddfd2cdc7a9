/*
 * Plays the betting games through the real screens against the test server and checks the balances
 * that follow. Each test goes from a home tile to a game menu tile to the inner page, whose
 * confirm button opens the play fragment with one row per number. Points typed into rows are
 * totalled on screen, and submit confirms the dialog so the bet is placed. Other tests cover input
 * refusals, a result paying out, suspended accounts, restricted games and refused fetches,
 * including that a malformed answer delivered through the main looper does not crash.
 */
package com.lorvono.user.Games;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.AppTestBase;
import com.lorvono.user.Fragment.AllPanaInnerPageFragment;
import com.lorvono.user.Fragment.Play_GameFragment;
import com.mgnet.playerapp.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w1000dp-h2000dp")
public class GamePlayTest extends AppTestBase {

    @Test
    public void singleDigitBetLowersTheBalance() {
        loginUser("ravi", 500);
        MainActivity activity = launchMain();
        AllPanaInnerPageFragment inner = openGame(activity, R.id.singledigit_layout, R.id.singledigit_layout);
        // Opening single digit must not have popped any dialog carrying the submit button.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.btnSubmit));
        assertEquals("Play Single Digit Game", text(inner, R.id.text_gamename));
        assertEquals("(10)", text(inner, R.id.gameRatio_txt));

        Play_GameFragment play = confirm(activity, inner);
        // Rows 0 to 9 are labelled with their own digit.
        for (int n = 0; n <= 9; n++) assertEquals("" + n, label(play, n));
        box(play, 4).setText("50");
        // The 50 typed and then cleared must drop out of the total, leaving only the 40 in row 7.
        box(play, 4).setText("");
        box(play, 7).setText("40");
        assertEquals("40", text(play, R.id.play_total_txt));
        // 500 minus the 40 staked leaves 460, shown in the main screen's balance label and saved
        // in the session.
        submit(play);

        assertEquals("460", MainActivity.bala_txt.getText().toString());
        assertEquals("460", balance());
    }

    @Test
    public void doubleDigitBetLowersTheBalance() {
        loginUser("meena", 300);
        MainActivity activity = launchMain();
        Play_GameFragment play = confirm(activity, openGame(activity, R.id.alljodi_layout, R.id.double_digit_layout));
        box(play, 0).setText("10");
        // Only scrolls to row 99 so its box is created; nothing is typed there, so the stake is 10
        // + 20 + 25 = 55 and 300 - 55 = 245.
        box(play, 99);
        box(play, 9).setText("20");
        box(play, 37).setText("25");
        submit(play);

        assertEquals("245", MainActivity.bala_txt.getText().toString());
        assertEquals("245", balance());
    }

    @Test
    public void singlePanaBetLowersTheBalance() {
        loginUser("kiran", 300);
        MainActivity activity = launchMain();
        AllPanaInnerPageFragment inner = openGame(activity, R.id.all_pana_layout, R.id.single_pana_layout);
        assertEquals("(150)", text(inner, R.id.gameRatio_txt));
        Play_GameFragment play = confirm(activity, inner);
        box(play, 72).setText("15");
        box(play, 73).setText("10");
        assertEquals("25", text(play, R.id.play_total_txt));
        submit(play);

        // Here the drawer's balance label is checked: 300 - (15 + 10) = 275.
        assertEquals("275", MainActivity.drawer_bal.getText().toString());
        assertEquals("275", balance());
    }

    @Test
    public void spMotorRowsFromTypedDigitsCanBeDeletedAndBet() {
        loginUser("sunil", 300);
        MainActivity activity = launchMain();
        AllPanaInnerPageFragment inner = openGame(activity, R.id.all_pana_layout, R.id.sp_motor_layout);
        EditText digits = inner.getView().findViewById(R.id.edtdistinctDigit);
        digits.setText("123");
        click(inner.getView().findViewById(R.id.btn_confirmpla));
        assertEquals("Please Enter Valid number with minimum 4 digit length", snackbarText(activity));
        // Four digits with one repeated are not accepted either, since the inner page stays on top
        // rather than opening play.
        digits.setText("1123");
        click(inner.getView().findViewById(R.id.btn_confirmpla));
        assertSame(inner, shown(activity));
        digits.setText("1234");
        Play_GameFragment play = confirm(activity, inner);
        RecyclerView rows = play.getView().findViewById(R.id.play_recycler);
        // The digits 1234 yield four rows in the play list.
        assertEquals(4, rows.getAdapter().getItemCount());

        box(play, 1).setText("40");
        // Deleting the row that holds 40 drops it from the total, which returns to 0, and the row
        // that moves into position 1 starts with an empty box.
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textdelete));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("0", text(play, R.id.play_total_txt));
        assertEquals("", box(play, 1).getText().toString());
        box(play, 2).setText("30");
        // Only the 30 in the remaining row is staked: 300 - 30 = 270.
        submit(play);

        assertEquals("270", MainActivity.bala_txt.getText().toString());
        assertEquals("270", balance());
    }

    @Test
    public void halfSangamEntryBetLowersTheBalance() {
        loginUser("divya", 300);
        MainActivity activity = launchMain();
        Play_GameFragment play = confirm(activity, openGame(activity, R.id.sangam_layout, R.id.halfsangam_layout));
        EditText digit = play.getView().findViewById(R.id.edt_sangam_first);
        EditText pana = play.getView().findViewById(R.id.edt_sangam_second);
        digit.setText("5");
        pana.setText("231");
        // With digit 5 the pana 231 is refused with a snackbar, while 230 below is accepted and
        // adds the entry row used next.
        click(play.getView().findViewById(R.id.btn_sangam_add));
        assertEquals("Please Enter Valid number", snackbarText(activity));
        pana.setText("230");
        click(play.getView().findViewById(R.id.btn_sangam_add));
        box(play, 0).setText("20");
        // The single entry's 20 points leave 300 - 20 = 280.
        submit(play);

        assertEquals("280", MainActivity.bala_txt.getText().toString());
        assertEquals("280", balance());
    }

    @Test
    public void pointsAboveTheBalanceAreRefused() {
        loginUser("gopal", 100);
        MainActivity activity = launchMain();
        Play_GameFragment play = confirm(activity, openGame(activity, R.id.singledigit_layout, R.id.singledigit_layout));
        // A stake above the 100-point balance pops the points-not-available dialog as soon as it
        // is typed.
        box(play, 1).setText("500");
        assertEquals("Points Not Available! Please recharge and continue!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        box(play, 2).setText("80");
        // Submitting is refused with a toast, and the balance stays at 100 in both the label and
        // the session.
        submit(play);

        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals("100", MainActivity.bala_txt.getText().toString());
        assertEquals("100", balance());
    }

    @Test
    public void allPanaTripleWinPaysAtTheTripleRatio() {
        loginUser("arjun", 100);
        MainActivity activity = launchMain();
        AllPanaInnerPageFragment inner = openGame(activity, R.id.all_pana_layout, R.id.all_pana_type_layout);
        Play_GameFragment play = confirm(activity, inner);
        assertEquals("000", label(play, 21));
        box(play, 21).setText("10");
        submit(play);
        // Declaring 000 as today's open result for ALL DAY after the bet is placed makes that bet
        // a winner; the date uses the same dd-MM-yyyy form as elsewhere here.
        server.declareResult("ALL DAY", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "open", "000");

        click(activity.findViewById(R.id.nav_wallet));
        // The wallet shows 100 - 10 = 90 left, plus the 10 points won at the triple ratio of 1000
        // shown by the inner page: 90 + 10000 = 10090.
        assertEquals("10090", text(shown(activity), R.id.balance_txt));
    }

    @Test
    public void laterDateEarlyBirdIsOpenWithinItsOwnLimit() {
        String token = loginUser("lata", 10000);
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Spends the whole 10000 points directly through the API on a bet for tomorrow's open
        // session of game id 1, before any screen opens.
        api().placeBet("Bearer " + token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("game_type", "all_pana").addFormDataPart("game_id", "1").addFormDataPart("game_date", tomorrow)
                .addFormDataPart("session", "open").addFormDataPart("bets", "[{\"number\":\"128\",\"points\":\"10000\"}]").build()).blockingFirst();
        MainActivity activity = launchMain();
        AllPanaInnerPageFragment inner = openGame(activity, R.id.all_pana_layout, R.id.all_pana_type_layout);
        assertEquals("(Single Pana 150Double Pana 300Triple Pana 1000)", text(inner, R.id.gameRatio_txt));
        Spinner games = inner.getView().findViewById(R.id.game_TypeSpin);
        // The early bird's open session is not offered for the date the inner page starts on.
        assertEquals(-1, position(games, "EARLY BIRD-open"));

        ((Spinner) inner.getView().findViewById(R.id.date_spinner)).setSelection(1, false);
        // Each selection is followed by idle so whatever its listener posts to the main looper has
        // run before the next step.
        idle();
        // Passing through another entry first makes the early bird selection a change, since a
        // spinner notifies its listener only when the selection changes.
        games.setSelection(position(games, "ALL DAY-open"), false);
        idle();
        games.setSelection(position(games, "EARLY BIRD-open"), false);
        idle();
        click(inner.getView().findViewById(R.id.btn_confirmpla));

        // Confirming reaches play, so the earlier 10000-point bet on tomorrow's game id 1 did not
        // close this game for that date.
        assertTrue(shown(activity) instanceof Play_GameFragment);
    }

    @Test
    public void suspendedAccountGetsTheNotice() {
        loginUser("nisha", 300);
        // The suspension is applied after logging in, so the session is already saved when the
        // main screen opens.
        server.suspend("nisha");
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.singledigit_layout));
        click(shown(activity).getView().findViewById(R.id.singledigit_layout));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your account is suspended", ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());
    }

    @Test
    public void gameScreensReportRefusedFetches() {
        loginUser("ravi", 0);
        MainActivity activity = launchMain();
        // Both fetches fail as the menu opens, and both refusals must be shown, so showedToast
        // checks every toast, not just the latest.
        server.failWith("/api/version", 500, "Version failed");
        server.failWith("/api/game-restricted", 401, "Restricted refused");
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.singledigit_layout));
        assertTrue(ShadowToast.showedToast("Version failed") && ShadowToast.showedToast("Restricted refused"));
        View menu = shown(activity).getView();
        server.failWith("/api/available-games", 401, "Games refused");
        click(menu.findViewById(R.id.singledigit_layout));
        assertEquals("Games refused", ShadowToast.getTextOfLatestToast());

        // Status 0 with no message lifts the refusal, so the game list loads and the next two
        // fetches fail instead.
        server.failWith("/api/available-games", 0, null);
        server.failWith("/api/game-data", 401, "Ratio refused");
        server.failWith("/api/game-restriction", 401, "Limit refused");
        click(menu.findViewById(R.id.singledigit_layout));
        assertTrue(ShadowToast.showedToast("Ratio refused") && ShadowToast.showedToast("Limit refused"));
        server.failWith("/api/available-games", 500, "Dates refused");
        ((Spinner) shown(activity).getView().findViewById(R.id.date_spinner)).setSelection(1, false);
        // Changing the date calls the available-games path again, and its refusal becomes the
        // latest toast.
        idle();
        assertEquals("Dates refused", ShadowToast.getTextOfLatestToast());

        server.failWith("/api/available-games", 401, "Sangam refused");
        server.failWith("/api/version", 500, "Sangam version failed");
        server.failWith("/api/game-restricted", 401, "Sangam restricted refused");
        // Back home, the sangam menu is made to fail on the same paths as the digit menu and must
        // report each refusal.
        click(activity.findViewById(R.id.nav_home));
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.sangam_layout));
        assertTrue(ShadowToast.showedToast("Sangam version failed") && ShadowToast.showedToast("Sangam restricted refused"));
        click(shown(activity).getView().findViewById(R.id.halfsangam_layout));
        assertEquals("Sangam refused", ShadowToast.getTextOfLatestToast());

        // answers arrive through the main looper, as on a device, where a throw in onNext crashes
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        // Any error Rx cannot deliver is collected here instead of thrown; the base teardown's
        // RxJavaPlugins.reset removes this handler.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // A 200 answer whose body lacks the success key must neither crash either menu nor hide
        // its tiles.
        server.failWith("/api/game-restricted", 200, "no success key"); // a body without "success"
        click(activity.findViewById(R.id.nav_home));
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.sangam_layout));
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.fullsangam_layout).getVisibility());
        click(activity.findViewById(R.id.nav_home));
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.singledigit_layout));
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.singledigit_layout).getVisibility());
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void restrictedGameTilesAreHidden() {
        loginUser("ravi", 0);
        // Each restricted type hides only its own tile, as INVISIBLE: single digit in the digit
        // menu and full sangam in the sangam menu, while half sangam stays visible.
        server.restrictGameType("single_digit");
        server.restrictGameType("full_sangam");
        MainActivity activity = launchMain();
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.singledigit_layout));
        assertEquals(View.INVISIBLE, shown(activity).getView().findViewById(R.id.singledigit_layout).getVisibility());
        click(activity.findViewById(R.id.nav_home));
        click(activity.findViewById(R.id.frame_layout).findViewById(R.id.sangam_layout));
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.halfsangam_layout).getVisibility());
        assertEquals(View.INVISIBLE, shown(activity).getView().findViewById(R.id.fullsangam_layout).getVisibility());
    }

    /**
     * Index of the first spinner item equal to the string, or -1 when none matches.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }

    /**
     * Clicks a tile in the home fragment, then a tile in the menu fragment that replaces it, and
     * returns the inner game page then on top. For single digit the two ids are the same, as its
     * tile has that id on both screens.
     */
    private AllPanaInnerPageFragment openGame(MainActivity activity, int homeTile, int menuTile) {
        click(activity.findViewById(R.id.frame_layout).findViewById(homeTile));
        click(shown(activity).getView().findViewById(menuTile));
        return shown(activity);
    }

    /**
     * The confirm button swaps the inner page for the play fragment, which is returned.
     */
    private Play_GameFragment confirm(MainActivity activity, AllPanaInnerPageFragment inner) {
        click(inner.getView().findViewById(R.id.btn_confirmpla));
        return shown(activity);
    }

    /**
     * Scrolls the row into view and idles so its holder is bound; a row left outside the laid-out
     * range would give a null holder and a NullPointerException.
     */
    private static View row(Fragment play, int position) {
        RecyclerView rows = play.getView().findViewById(R.id.play_recycler);
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String label(Fragment play, int position) {
        return ((TextView) row(play, position).findViewById(R.id.tv_gameID)).getText().toString();
    }

    /**
     * The point box is the first item of the row's nested gamitems list.
     */
    private static EditText box(Fragment play, int position) {
        RecyclerView items = row(play, position).findViewById(R.id.gamitems);
        return items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_gameID);
    }

    /**
     * Submits, then presses the positive button of the AlertDialog that follows so the bet is
     * placed; idle lets the answer and the balance updates run.
     */
    private static void submit(Fragment play) {
        click(play.getView().findViewById(R.id.btn_play_submit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }
}

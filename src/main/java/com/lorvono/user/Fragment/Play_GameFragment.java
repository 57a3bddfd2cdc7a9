/*
 * Builds the bet screen for one game type: reads its arguments, shows the balance, and creates one
 * row per playable number with buildRows. The adapters fill the static playedlist, which this
 * class only clears and reads, with the points typed; aftertextChangeFunct recomputes the total
 * from it. submit keeps the non-empty entries, shows them in a confirm dialog, and placeBet posts
 * them as a JSON array inside a multipart form, then updates the balance and resets the rows on
 * success. The sangam types start with no rows and add one entry at a time from two fields through
 * sangamEntry.
 */
package com.lorvono.user.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.JodiAdapter;
import com.lorvono.user.Adapter.JodiChoiceAdapter;
import com.lorvono.user.Adapter.PlayedItemAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.AvailableGameModel.AvailableGameModel;
import com.lorvono.user.model.GameItem;
import com.lorvono.user.model.GameItemArray;
import com.mgnet.playerapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Bet screen: lists the numbers of one game type, each in a row of its own named by the number,
 * takes the points typed for them and places the bets. Added over AllPanaInnerPageFragment; back
 * removes it again.
 */
public class Play_GameFragment extends Fragment {

    /** Row names: the adapters hide the delete control of rows whose name contains "88". */
    public static final String FIXED_ROW = "88";
    /**
     * Marks rows built from the player's input; resetList collects their numbers into panaarray.
     */
    public static final String ENTRY_ROW = "entry";

    // Static: the adapters reach these through fresh, never-attached instances.
    public static ArrayList<GameItem> playedlist = new ArrayList<>();
    /**
     * Numbers already present as entry rows, used by addSangamEntry to refuse duplicates.
     */
    public static ArrayList<String> panaarray = new ArrayList<>();
    /**
     * Set from the arguments on each onCreateView; the empty default keeps the string comparisons
     * below from meeting null.
     */
    public static String gametype = "";
    /**
     * Held as a string; refreshBalance and placeBet overwrite it with the server's value.
     */
    public static String balance = "0";
    /**
     * Static so that aftertextChangeFunct, called on an instance that has no view, still reaches
     * the label; that method checks it for null first.
     */
    static TextView total_txt;

    TextView balance_txt;
    LinearLayout sangam_layout;
    EditText edt_first, edt_second;
    RecyclerView recyclerView;
    Button btn_submit;
    /**
     * Replaced in resetList and handed to a new adapter; addSangamEntry then appends to the list
     * that adapter received.
     */
    ArrayList<GameItemArray> rows = new ArrayList<>();
    String selectedDate, jodinumber, token;
    AvailableGameModel selectedGame;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_game_layout, container, false);
        MainActivity.currentFragment = "Play_GameFragment";

        Bundle args = getArguments();
        gametype = args.getString("game_type", "");
        selectedDate = args.getString("selected_date");
        jodinumber = args.getString("jodinumber");
        // The selected game arrives as JSON; its game id and schedule session go into every bet.
        selectedGame = new Gson().fromJson(args.getString("selected_game"), AvailableGameModel.class);

        UserSessionManager session = new UserSessionManager(getActivity());
        token = session.getUserDetails().get("token");
        String sessionBalance = session.getBalance().get("balance");
        // The session may hold no balance, in which case "0" is shown until the server answers.
        balance = sessionBalance == null ? "0" : sessionBalance;

        ((TextView) view.findViewById(R.id.play_gamename_txt)).setText(args.getString("gameName"));
        ((TextView) view.findViewById(R.id.play_date_txt)).setText(selectedDate);
        balance_txt = view.findViewById(R.id.play_balance_txt);
        balance_txt.setText(balance);
        // the points typed are checked against this balance, so it is taken from the server
        MainActivity.refreshBalance(getActivity(), new Consumer<String>() {
            @Override
            public void accept(String serverBalance) {
                balance = serverBalance;
                balance_txt.setText(serverBalance);
            }
        });
        total_txt = view.findViewById(R.id.play_total_txt);
        sangam_layout = view.findViewById(R.id.sangam_layout);
        edt_first = view.findViewById(R.id.edt_sangam_first);
        edt_second = view.findViewById(R.id.edt_sangam_second);
        recyclerView = view.findViewById(R.id.play_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        btn_submit = view.findViewById(R.id.btn_play_submit);

        // For the sangam types only the entry fields and add button are shown; buildRows returns
        // no rows for them.
        if (gametype.equals("half_sangam") || gametype.equals("full_sangam")) {
            sangam_layout.setVisibility(View.VISIBLE);
            // Half sangam asks for a single digit first, full sangam for a pana; the second field
            // is always a pana.
            edt_first.setHint(gametype.equals("half_sangam") ? "Digit" : "Pana");
            view.findViewById(R.id.btn_sangam_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSangamEntry();
                }
            });
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Must run after total_txt and recyclerView are found, as it sets the adapter and writes
        // "0" to the total.
        resetList();

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // The name is set back to the inner page's before this fragment removes
                    // itself.
                    MainActivity.currentFragment = "AllPanaInnerPageFragment";
                    // Removed directly because it was added with a plain add, not pushed on a back
                    // stack.
                    getParentFragmentManager().beginTransaction().remove(Play_GameFragment.this).commit();
                    // give the key focus back to the page underneath so its own back handling works
                    for (Fragment f : getParentFragmentManager().getFragments()) {
                        // Every other fragment with a view asks for focus; the last one in the
                        // list ends up holding it.
                        if (f != Play_GameFragment.this && f.getView() != null) f.getView().requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /** Sum of the points typed in playedlist, shown in the screen's total. Uses static state only. */
    public void aftertextChangeFunct(String value, Context context) {
        // Recomputed from the whole playedlist each time rather than adjusted by the changed
        // value; for example points "10" and "25" show 35.
        if (total_txt != null) total_txt.setText(String.valueOf(totalPoints(playedlist)));
    }

    public void showPopup(String message, Context context) {
        // A plain message dialog whose OK button only closes it.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Fresh rows for the game type (typed values dropped), shown in the list. */
    private void resetList() {
        // Clearing both static lists drops any typed points and any sangam entries before new rows
        // are built.
        playedlist.clear();
        panaarray.clear();
        rows = buildRows(gametype, jodinumber);
        for (GameItemArray row : rows) {
            // Only entry rows are recorded, so the duplicate check in addSangamEntry compares
            // against numbers built from input, not fixed lists.
            if (ENTRY_ROW.equals(row.getItemName())) panaarray.add(row.getItemArray().get(0).getItemName());
        }
        // The "choice_" prefix covers choice_double_digit and choice_pana.
        if (gametype.startsWith("choice_")) {
            recyclerView.setAdapter(new JodiChoiceAdapter(getActivity(), rows, false));
        } else {
            recyclerView.setAdapter(new JodiAdapter(getActivity(), rows, false));
        }
        total_txt.setText("0");
    }

    private void addSangamEntry() {
        // Both fields are trimmed first; for half sangam "5" and "127" give "5-127", while "5" and
        // "211" give null because 211 is not in ascending order.
        String entry = sangamEntry(gametype, edt_first.getText().toString().trim(), edt_second.getText().toString().trim());
        if (entry == null) {
            Snackbar.make(btn_submit, "Please Enter Valid number", Snackbar.LENGTH_SHORT).show();
        } else if (panaarray.contains(entry)) {
            Snackbar.make(btn_submit, "Already added", Snackbar.LENGTH_SHORT).show();
        } else {
            panaarray.add(entry);
            addRow(rows, ENTRY_ROW, entry);
            // The new row is the last one, so only that position is announced to the adapter.
            recyclerView.getAdapter().notifyItemInserted(rows.size() - 1);
            edt_first.setText("");
            edt_second.setText("");
        }
    }

    private void submit() {
        final ArrayList<GameItem> played = new ArrayList<>();
        // Rows whose points are null or empty are skipped, so numbers left blank are never bet.
        for (GameItem item : playedlist) {
            if (item.getItemValue() != null && !item.getItemValue().isEmpty()) played.add(item);
        }
        if (played.isEmpty()) {
            Snackbar.make(btn_submit, "Please enter points", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // A temporary list built only to show the chosen bets inside the confirm dialog.
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new PlayedItemAdapter(getActivity(), played));
        new AlertDialog.Builder(getActivity())
                .setTitle("Total Points: " + totalPoints(played))
                .setView(list)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bet is sent only on Confirm; Cancel leaves every typed value in
                        // place.
                        placeBet(played);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void placeBet(ArrayList<GameItem> played) {
        final Context context = getActivity();
        // Each entry becomes an object such as {"number":"127","points":"10"}; points stay strings
        // because the typed text is added as is.
        JsonArray bets = new JsonArray();
        for (GameItem item : played) {
            JsonObject bet = new JsonObject();
            bet.addProperty("number", item.getItemName());
            bet.addProperty("points", item.getItemValue());
            bets.add(bet);
        }
        // One request carries the whole bet list as a JSON string along with the game, date and
        // session fields.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("game_type", gametype)
                .addFormDataPart("game_id", selectedGame.getGame_id())
                .addFormDataPart("game_date", selectedDate)
                .addFormDataPart("session", selectedGame.getSchedule_session())
                .addFormDataPart("bets", bets.toString())
                .build();
        // Dismissed in onNext, onError and onComplete, so the dialog closes on every outcome.
        Constant.showProgressDialog(context);
        ApiService apiService = APIClient.getClient(context).create(ApiService.class);
        apiService.placeBet("Bearer " + token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { }

                    @Override
                    public void onNext(@NonNull Response<JsonObject> response) {
                        Constant.dismissProgressDialog();
                        JsonObject root = response.body();
                        // The message is read up front because it is toasted on both success and
                        // failure.
                        String message = root.get("message").getAsString();
                        if (root.get("success").getAsString().equalsIgnoreCase("true")) {
                            // The new balance comes from data.balance and is pushed to
                            // MainActivity, the static field and this screen's label.
                            String newBalance = root.getAsJsonObject("data").get("balance").getAsString();
                            MainActivity.showBalance(context, newBalance);
                            balance = newBalance;
                            balance_txt.setText(newBalance);
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            // Resetting after a successful bet rebuilds the rows and clears all
                            // typed points.
                            resetList();
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            // status is read only when present and not JSON null, so replies
                            // without it just show the toast.
                            if (root.has("status") && !root.get("status").isJsonNull()
                                    && root.get("status").getAsString().equalsIgnoreCase("suspended")) {
                                AllJodiFragment.showMessageDialog(context, message);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Constant.dismissProgressDialog();
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    // ---- Number rules; pure Java so plain JUnit tests can check them. A pana is three digits in
    // ascending order where 0 counts as 10 (127, 190, 550); its ank is its digit sum modulo 10. ----

    public static int totalPoints(List<GameItem> items) {
        // Blank values are skipped; any other value goes through Integer.parseInt, which throws
        // NumberFormatException on non-digits, and the int sum wraps on overflow.
        int total = 0;
        for (GameItem item : items) {
            if (item.getItemValue() != null && !item.getItemValue().isEmpty()) total += Integer.parseInt(item.getItemValue());
        }
        return total;
    }

    /** Panas in pana order (0 counts as 10). kind: 1 single, 2 double, 3 triple, 0 all 220. */
    public static ArrayList<String> panas(int kind) {
        ArrayList<String> out = new ArrayList<>();
        // Looping with a ≤ b ≤ c over 1..10 yields each ascending triple once, 220 in all;
        // printing each digit % 10 turns 10 into 0, so a=1, b=9, c=10 gives "190".
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    // Since a ≤ b ≤ c, a == c means all three are equal (triple); otherwise one
                    // equal neighbouring pair means double. 1,1,2 is double and 1,2,3 is single,
                    // giving 120 single, 90 double and 10 triple.
                    int k = a == c ? 3 : (a == b || b == c) ? 2 : 1;
                    if (kind == 0 || kind == k) out.add("" + a % 10 + b % 10 + c % 10);
                }
            }
        }
        return out;
    }

    public static boolean isPana(String s) {
        // Rebuilds the full list on each call; "127" is a pana, "172" is not, as its digits are
        // out of order.
        return s != null && panas(0).contains(s);
    }

    /** Sum of the digits modulo 10. */
    public static int ank(String number) {
        int sum = 0;
        // Each character is taken as a digit by subtracting '0'; for "127" the sum is 10, so the
        // ank is 0.
        for (char ch : number.toCharArray()) sum += ch - '0';
        return sum % 10;
    }

    public static ArrayList<String> panasOfAnk(int kind, int ank) {
        ArrayList<String> out = new ArrayList<>();
        for (String p : panas(kind)) {
            // Keeps the order of panas(kind), so the result stays in pana order within the ank.
            if (ank(p) == ank) out.add(p);
        }
        return out;
    }

    /** The 22 panas of the ank: 12 single, 9 double, 1 triple. */
    public static ArrayList<String> allPana(String digit) {
        ArrayList<String> out = new ArrayList<>();
        // Anything but a single digit gives an empty list.
        if (digit == null || !digit.matches("\\d")) return out;
        // Kinds run 1 to 3, so singles come first, then doubles, then the triple.
        for (int kind = 1; kind <= 3; kind++) out.addAll(panasOfAnk(kind, digit.charAt(0) - '0'));
        return out;
    }

    /** The ten jodis with the given left digit. */
    public static ArrayList<String> jodis(int left) {
        ArrayList<String> out = new ArrayList<>();
        // Concatenation, not arithmetic: left 3 gives "30" to "39"; left is not checked to be one
        // digit.
        for (int right = 0; right <= 9; right++) out.add("" + left + right);
        return out;
    }

    /** The 20 red bracket jodis ab with b = a or b = (a+5)%10, ascending. */
    public static ArrayList<String> redBracket() {
        ArrayList<String> out = new ArrayList<>();
        for (int a = 0; a <= 9; a++) {
            // For a = 0 this adds "00" and "05"; a = 5 adds "55" and "50". a + 5 never equals a
            // modulo 10, so all 20 strings differ.
            out.add("" + a + a);
            out.add("" + a + (a + 5) % 10);
        }
        // Sorted as strings, which for two-digit numbers matches numeric order.
        Collections.sort(out);
        return out;
    }

    /** Every xy and yx for x in {a, a+5}, y in {b, b+5} (mod 10) of the jodi ab. */
    public static ArrayList<String> groupJodi(String jodi) {
        // The set drops repeats and keeps insertion order: "11" yields 11, 16, 61, 66, while "12"
        // yields eight jodis, 12, 21, 17, 71, 62, 26, 67, 76.
        LinkedHashSet<String> out = new LinkedHashSet<>();
        if (jodi == null || !jodi.matches("\\d\\d")) return new ArrayList<>();
        int a = jodi.charAt(0) - '0', b = jodi.charAt(1) - '0';
        for (int x : new int[]{a, (a + 5) % 10}) {
            for (int y : new int[]{b, (b + 5) % 10}) {
                out.add("" + x + y);
                out.add("" + y + x);
            }
        }
        return new ArrayList<>(out);
    }

    /** The ten jodis whose right digit is the given digit. */
    public static ArrayList<String> digitBasedJodi(String digit) {
        ArrayList<String> out = new ArrayList<>();
        if (digit == null || !digit.matches("\\d")) return out;
        // left is an int added to a String, so digit "3" gives "03", "13" up to "93".
        for (int left = 0; left <= 9; left++) out.add(left + digit);
        return out;
    }

    /** Single (or double) panas made only of the entered digits. */
    public static ArrayList<String> motor(String digits, boolean single) {
        ArrayList<String> out = new ArrayList<>();
        if (digits == null) return out;
        for (String p : panas(single ? 1 : 2)) {
            // Each of the pana's three digits must appear in the input; a repeated pana digit
            // needs it only once, so double motor "12" gives 112 and 122.
            if (digits.indexOf(p.charAt(0)) >= 0 && digits.indexOf(p.charAt(1)) >= 0 && digits.indexOf(p.charAt(2)) >= 0) out.add(p);
        }
        return out;
    }

    /** Single and double panas holding both digits of the jodi (a repeated digit twice). */
    public static ArrayList<String> twoDigitPanel(String jodi) {
        ArrayList<String> out = new ArrayList<>();
        // Only a two-digit jodi is accepted; anything else gives an empty list.
        if (jodi == null || !jodi.matches("\\d\\d")) return out;
        ArrayList<String> candidates = panas(1);
        candidates.addAll(panas(2));
        for (String p : candidates) {
            int i = p.indexOf(jodi.charAt(0));
            // The first digit's first occurrence is removed and the second digit is searched in
            // the other two, so "11" needs two 1s (112 matches, 123 does not) and "12" matches
            // 123. Triples are not candidates.
            if (i >= 0 && (p.substring(0, i) + p.substring(i + 1)).indexOf(jodi.charAt(1)) >= 0) out.add(p);
        }
        return out;
    }

    /** "d-ppp" (half_sangam) or "ppp-ppp" (full_sangam), or null when the input is not valid. */
    public static String sangamEntry(String type, String first, String second) {
        // The second field must always be a pana; the first must be one digit for half_sangam and
        // a pana for any other type.
        boolean firstOk = type.equals("half_sangam") ? first.matches("\\d") : isPana(first);
        return firstOk && isPana(second) ? first + "-" + second : null;
    }

    /**
     * The rows shown for a game type, one number each, as the adapters name a row by its first item
     * only. Fixed lists are FIXED_ROW rows (no delete control); numbers made from the player's input
     * are ENTRY_ROW rows (deletable). Sangam starts empty.
     */
    public static ArrayList<GameItemArray> buildRows(String type, String number) {
        ArrayList<GameItemArray> rows = new ArrayList<>();
        switch (type) {
            case "single_digit":
                addRows(rows, FIXED_ROW, Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
                break;
            case "double_digit":
            case "choice_double_digit":
                // Ten blocks of ten give the 100 jodis "00" to "99" in order.
                for (int left = 0; left <= 9; left++) addRows(rows, FIXED_ROW, jodis(left));
                break;
            case "bracket_double_digit":
                addRows(rows, FIXED_ROW, redBracket());
                break;
            case "digit_based_double_digit":
                addRows(rows, FIXED_ROW, digitBasedJodi(number));
                break;
            case "all_pana":
                addRows(rows, FIXED_ROW, allPana(number));
                break;
            case "single_pana":
            case "double_pana":
            case "triple_pana":
                int kind = type.equals("single_pana") ? 1 : type.equals("double_pana") ? 2 : 3;
                // Rows are grouped by ank 0 to 9, each group in pana order; single_pana yields 120
                // rows in all.
                for (int a = 0; a <= 9; a++) addRows(rows, FIXED_ROW, panasOfAnk(kind, a));
                break;
            case "choice_pana":
                // All 220 panas, grouped by ank, each group ordered single, double, triple.
                for (int a = 0; a <= 9; a++) addRows(rows, FIXED_ROW, allPana(String.valueOf(a)));
                break;
            case "group_double_digit":
                // Built from the jodinumber argument; an input that is not two digits yields no
                // rows.
                addRows(rows, ENTRY_ROW, groupJodi(number));
                break;
            case "two_digit_panel":
                addRows(rows, ENTRY_ROW, twoDigitPanel(number));
                break;
            case "sp_motor":
            case "dp_motor":
                addRows(rows, ENTRY_ROW, motor(number, type.equals("sp_motor")));
                break;
            // The sangam types and any unknown type start with no rows.
            default:
                break;
        }
        return rows;
    }

    private static void addRows(ArrayList<GameItemArray> rows, String name, List<String> numbers) {
        for (String n : numbers) addRow(rows, name, n);
    }

    private static void addRow(ArrayList<GameItemArray> rows, String name, String number) {
        ArrayList<GameItem> items = new ArrayList<>();
        // Each row holds one item with a null value, which submit and totalPoints skip until
        // points are typed.
        items.add(new GameItem(number, null));
        rows.add(new GameItemArray(name, items));
    }
}

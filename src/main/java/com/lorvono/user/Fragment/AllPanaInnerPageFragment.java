/*
 * Shows the setup screen for one game type: the user picks a date and a scheduled game, enters a
 * number, and on confirm the screen opens Play_GameFragment with those picks in a Bundle. On start
 * it builds eleven dates from today and asks the server for the game type's payout ratio. Picking
 * a date loads that day's games into the game spinner, and picking a game asks for the user's
 * point limit and the points already played. The confirm button checks the input for the game
 * type, then calculateTime refuses a game whose closing time has passed today. The back key swaps
 * in the list fragment named by the "view" argument.
 */
package com.lorvono.user.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.AlreadyPlayedModel;
import com.lorvono.user.model.AvailableGameModel.AvailableGameModel;
import com.lorvono.user.model.AvailableGameModel.AvailableGameResponseModel;
import com.lorvono.user.model.GameData.GameRatioResponse;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 *  Class Description
 *  AllPanaInnerPageFragment.java
 *  AllPanaInnerPageFragment is used to
 *  play the game
 * */

public class AllPanaInnerPageFragment extends Fragment {
    /**
     * View references, all bound in inIt before bindClick or any listener reads them.
     */
    LinearLayout home_lay;
    TextView txtBalance;
    LinearLayout layenterjodi, layenterright,layentersp;
    Spinner game_TypeSpin, date_spinner,edtrightDigit;
    TextView gameName_txt, text_gamename, date_txt,txtrightdigit;
    TextView btn_confirmpla, gameRatio_txt,how_to_game_type;
    EditText edtdistinctDigit, edtjodi;
    LinearLayout gamedate_layout;
    String balance;
    Button noticount;
    ScrollView scrollView;
    ImageButton imv_notif;
    SharedPreferences.Editor user_editor;
    SharedPreferences preferences;
    String shredpref = "MatkaGames";
    /**
     * State filled by the spinners and replies: selectedItem is the picked "game-session" label,
     * selectedDate a dd-MM-yyyy string, gametype the "gametype" argument, game_id comes from the
     * picked game and token is the bearer token from the session.
     */
    String selectedItem = "", selectedDate = "", gametype = "", game_id, UserToken, token,jodigame="";
    /**
     * Parsed from the "choicejodibool" argument string, so anything but "true" in any case gives
     * false; it is passed on as text to Play_GameFragment.
     */
    boolean choiceJodi = false;
    /**
     * Game chosen in game_TypeSpin; it stays null until a game is picked, and in that case every
     * confirm path shows "Game Not Available".
     */
    AvailableGameModel selectedGames;
    /**
     * Static copy of the "view" argument, passed on to Play_GameFragment under the same key.
     */
    public static String openedFrom;
    TextView pointbalance_txt;
    ImageView play_btn;
    private UserSessionManager session;
    private static final String TAG = "AllPanaInnerPageFragmen";
    /**
     * gameRatio is the text shown in gameRatio_txt and passed on; user_point_play_limit is either
     * a number or "unlimited", and it and user_limit are set only by a successful restriction
     * reply.
     */
    String gameRatio = "", gameSession,user_point_play_limit,user_limit;
    /**
     * Eleven dd-MM-yyyy dates with today first, filled once by inIt and shown in date_spinner.
     */
    ArrayList<String> days = new ArrayList<>();
    ArrayList<AvailableGameModel> gamelist_params = new ArrayList<>();
    /**
     * Labels for game_TypeSpin, each built as the schedule game, a dash and the schedule session,
     * in the same order as gamelist.
     */
    ArrayList<String> selected_GameList = new ArrayList<>();
    /**
     * Games matched against the picked label; replaced by the list in each successful available
     * games reply.
     */
    ArrayList<AvailableGameModel> gamelist = new ArrayList<>();
    /**
     * One entry per key of the reply's already_played object; non-empty means the last restriction
     * reply listed plays for the picked game.
     */
    ArrayList<AlreadyPlayedModel> alreadyPlayedList = new ArrayList<>();
    /**
     * Holds already_played of the latest restriction reply while its keys are walked.
     */
    JSONObject jsonObject;
    /**
     * addedPlayedValue sums the points already played on the picked game; remainingPoints is the
     * limit minus that sum and is left unchanged when the limit is "unlimited".
     */
    int addedPlayedValue = 0,remainingPoints;
    /**
     * Static, so other classes can read the played keys as integers; cleared and refilled by every
     * restriction reply.
     */
    public static ArrayList<Integer> already_PlayedDigitList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allpanainner_layout, container, false);

        // Marks this screen as current in MainActivity's static field.
        MainActivity.currentFragment = "AllPanaInnerPageFragment";
        session = new UserSessionManager(getActivity());
        // Token and balance are read from the session's user details before any request uses the
        // token.
        HashMap<String, String> user = session.getUserDetails();
        token = user.get("token");
        HashMap<String, String> user1 = session.getUserDetails();
        balance = user1.get("balance");

        // inIt must run before bindClick: it fills days, which bindClick copies into the date
        // spinner, and it sets gametype, which the listeners read.
        inIt(view);
        bindClick();

        // getArguments() is dereferenced here, in the key listener and in inIt, so the fragment
        // needs arguments carrying "view", "gametype" and "choicejodibool".
        openedFrom = getArguments().getString("view");

        // The root view has to hold focus for its key listener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the release of the back key is handled, so one press navigates once; other
                // keys and the key press pass through as unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // The "view" argument picks the fragment to return to; "AllPana" and
                        // "playGame" both lead to AllPanaGameFragment.
                        if (getArguments().getString("view").equalsIgnoreCase("sangamGame")) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new SangamGamesFragment(),"SangamGamesFragment").commit();
                        } else if (getArguments().getString("view").equalsIgnoreCase("singleDigit")) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new SingleDigitGamesFragment(),"SingleDigitGamesFragment").commit();

                        } else if (getArguments().getString("view").equalsIgnoreCase("allJodi")) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AllJodiFragment(),"AllJodiFragment").commit();

                        } else if (getArguments().getString("view").equalsIgnoreCase("AllPana")) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AllPanaGameFragment(),"AllPanaGameFragment").commit();

                        } else if (getArguments().getString("view").equalsIgnoreCase("playGame")) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new AllPanaGameFragment(),"AllPanaGameFragment").commit();

                        }

                        // Back is consumed even when "view" matches none of the names, and in that
                        // case no fragment is swapped.
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    /**
     * Binds the views, builds the date list, sets the titles for gametype and asks for its ratio.
     * It shows the jodi input for group_double_digit and two_digit_panel, the right digit spinner
     * for digit_based_double_digit and all_pana, and the digit input for sp_motor and dp_motor.
     */
    @SuppressLint("SetTextI18n")
    private void inIt(View view) {
        how_to_game_type = view.findViewById(R.id.how_to_game_type);
        scrollView = view.findViewById(R.id.scrollView);
        gameRatio_txt = view.findViewById(R.id.gameRatio_txt);
        gamedate_layout = view.findViewById(R.id.gamedate_layout);
        gameName_txt = view.findViewById(R.id.gameName_txt);
        date_txt = view.findViewById(R.id.date_txt);
        game_TypeSpin = view.findViewById(R.id.game_TypeSpin);
        date_spinner = view.findViewById(R.id.date_spinner);
        btn_confirmpla = view.findViewById(R.id.btn_confirmpla);
        layenterjodi = view.findViewById(R.id.layenterjodi);
        layenterright = view.findViewById(R.id.layenterright);
        layentersp = view.findViewById(R.id.layentersp);
        edtdistinctDigit = view.findViewById(R.id.edtdistinctDigit);
        edtrightDigit = view.findViewById(R.id.edtrightDigit);
        edtjodi = view.findViewById(R.id.edtjodi);
        text_gamename = view.findViewById(R.id.text_gamename);
        play_btn = view.findViewById(R.id.play_btn);
        txtrightdigit = view.findViewById(R.id.txtrightdigit);

        // Builds today plus the next ten days, so i from 0 to 10 gives eleven dates; each step
        // adds one day to the Calendar, so month and year changes follow Calendar's rules.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i <= 10; i++) {
            days.add(df.format(cal.getTime()));
            cal.add(Calendar.DATE, 1);
            Log.d("Days$i", "date :" + days.toString());
        }

        // Seeds gamelist and the labels from MainActivity's shared game list; gamelist is set to
        // that same list object only when it has at least one entry, otherwise it stays the empty
        // list created with the field.
        gamelist_params = MainActivity.avilableGamelist;
        for (int i = 0; i < gamelist_params.size(); i++) {
            gamelist = gamelist_params;
            selected_GameList.add(gamelist.get(i).getSchedule_game() + "-" + gamelist.get(i).getSchedule_session());
        }

        // gametype must be present, since equals is called on it with no null check.
        gametype = getArguments().getString("gametype");
        jodigame = getArguments().getString("choice_pana1");
        choiceJodi = Boolean.parseBoolean( getArguments().getString("choicejodibool"));
        Log.d(TAG, "inIt: " +choiceJodi);
        // Only titles and input visibility depend on gametype; a type not listed keeps the
        // layout's defaults.
        if (gametype.equals("single_pana")) {
            text_gamename.setText("Play Single Pana Game");
            how_to_game_type.setText("HOW TO Play Single Pana Game ?");

        } else if(gametype.equals("double_pana")){
            text_gamename.setText("Play Double Pana Game");
            how_to_game_type.setText("HOW TO Play Double Pana Game ?");
        }
        else if(gametype.equals("triple_pana")){
            text_gamename.setText("Play Triple Pana Game");
            how_to_game_type.setText("HOW TO Play Triple Pana Game ?");
        }
        else if(gametype.equals("half_sangam")){
            text_gamename.setText("Play Half Sangam Game");
            how_to_game_type.setText("HOW TO Play Half Sangam Game ?");
        }
        else if(gametype.equals("full_sangam")){
            text_gamename.setText("Play Full Sangam Game");
            how_to_game_type.setText("HOW TO Play Full Sangam Game ?");
        }
        else if(gametype.equals("single_digit")){
            text_gamename.setText("Play Single Digit Game");
            how_to_game_type.setText("HOW TO Play Single Digit Game ?");
        }
        else if(gametype.equals("bracket_double_digit")){
            text_gamename.setText("Play Red Bracket Jodi Game");
            how_to_game_type.setText("HOW TO Play Red Bracket Jodi Game ?");


        }

        else if(gametype.equals("group_double_digit")){
            text_gamename.setText("Play Group Jodi Game");
            layenterjodi.setVisibility(View.VISIBLE);
            edtjodi.setHint("Enter Value From 00 To 99");
            how_to_game_type.setText("HOW TO Play Group Jodi Game ?");
        }
        else if(gametype.equals("two_digit_panel")){
            text_gamename.setText("Play Two Digit Panel Game");
            layenterjodi.setVisibility(View.VISIBLE);
            edtjodi.setHint("Enter Value From 00 To 99");
            how_to_game_type.setText("HOW TO Play Two Digit Panel Game ?");
        }
        else if(gametype.equals("digit_based_double_digit")){
            text_gamename.setText("Play Digit Based Jodi Game");
            layenterright.setVisibility(View.VISIBLE);
            how_to_game_type.setText("HOW TO Play Digit Based Jodi Game ?");
        }
        else if(gametype.equals("all_pana")){
            text_gamename.setText("Play All Pana Game");
            layenterright.setVisibility(View.VISIBLE);
            txtrightdigit.setText("Enter A Number");
            how_to_game_type.setText("HOW TO Play All Pana Game ?");
        }
        else if(gametype.equals("sp_motor")){
            text_gamename.setText("Play SP Motor Game");
            layentersp.setVisibility(View.VISIBLE);
            how_to_game_type.setText("HOW TO Play SP Motor Game ?");
        }
        else if(gametype.equals("dp_motor")){
            text_gamename.setText("Play DP Motor Game");
            layentersp.setVisibility(View.VISIBLE);
            how_to_game_type.setText("HOW TO Play DP Motor Game ?");
        }

        else if(gametype.equals("double_digit")){
            text_gamename.setText("Play Double Digit Game");
            how_to_game_type.setText("HOW TO Play double_digit Game ?");
        }
        else if(gametype.equals("choice_pana")){
            text_gamename.setText("Play Choice Pana Game");
            how_to_game_type.setText("HOW TO Play choice_pana Game ?");
        }
        else if(gametype.equals("choice_double_digit")){
            text_gamename.setText("Play Choice Jodi Game");
            how_to_game_type.setText("HOW TO Play choice_Jodi Game ?");
        }





        // all_pana has no ratio of its own, so the chain starts at single_pana and getGameRatio
        // then asks for double_pana and triple_pana.
        if (gametype.equals("all_pana")) {
            getGameRatio(getActivity(), "single_pana");
        } else {
            getGameRatio(getActivity(), gametype);
        }
    }

    /**
     * Wires the date spinner, the game spinner and the confirm button: a date pick loads that
     * day's games, and a game pick loads that game's play restrictions.
     */
    private void bindClick() {
        // Copy of days, so the adapter works on its own list rather than the field.
        ArrayList<String> gameDateList = new ArrayList<>(days);
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gameDateList);
        date_spinner.setAdapter(dateAdapter);
        // Shows the first date before any pick event; selectedDate stays empty until the listener
        // runs.
        date_txt.setText(date_spinner.getSelectedItem().toString());
        date_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.RED);

                // Entries are distinct full dates, so the first entry containing the picked text
                // is the picked date itself.
                String pickedDate = date_spinner.getSelectedItem().toString();
                for (String s : gameDateList) {
                    if (s.contains(pickedDate)) {
                        selectedDate = s;
                        Log.e("selectedDate", selectedDate);
                        date_txt.setText(selectedDate);
                        // Each date pick reloads the games for that date and gametype, and the
                        // reply replaces the game spinner's adapter.
                        available_games(getActivity(), selectedDate, gametype);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        game_TypeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.RED);

                String pickedGame = game_TypeSpin.getSelectedItem().toString();
                Log.i("Selected game : ", pickedGame);

                gameName_txt.setText(pickedGame);


                // Takes the first game whose label contains the picked label, so picking "A-X"
                // would match an earlier "AA-X"; if none matches, selectedGames, game_id and
                // gameSession keep their earlier values.
                for (AvailableGameModel s : gamelist) {
                    String gameSelectedItem = s.getSchedule_game() + "-" + s.getSchedule_session();
                    if (gameSelectedItem.contains(pickedGame)) {
                        selectedGames = s;
                        selectedItem = gameSelectedItem;
                        game_id = s.getGame_id();
                        gameName_txt.setText(selectedItem);
                        gameSession = s.getSchedule_session();
                        break;
                    }
                }

                // A restriction request goes out on every game pick, using the date and session
                // picked so far and the game_id taken from the picked game.
                getGameRestriction(getActivity(),gametype,game_id,selectedDate,gameSession);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Confirm goes through the played-points check only when the last restriction reply listed
        // plays; otherwise it goes straight to the input checks.
        btn_confirmpla.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {

                if(alreadyPlayedList.size()>0){

                    // Example: a limit of 1000 with 600 and 400 already played gives
                    // remainingPoints 0, so confirm stops here; an "unlimited" limit never stops
                    // it.
                    if(remainingPoints <= 0 && !user_point_play_limit.equalsIgnoreCase("unlimited")){
                        Toast.makeText(getActivity(), "You have already played with all points", Toast.LENGTH_LONG).show();
                    } else {
                        setbuttonClickFunction();
                    }
                } else {
                    setbuttonClickFunction();
                }
            }
        });
    }


    /**
     * Runs the input check for gametype and then the shared game check; calculateTime runs only
     * when both pass, and each failure shows a Snackbar anchored to the confirm button.
     */
    private void setbuttonClickFunction(){
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);

        // This code is used to hide the soft keyboard when we click on button
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_confirmpla.getWindowToken(), 0);
        // SP and DP motor need at least four digits, no leading zero and no digit used twice; for
        // example "1234" passes while "123", "0123" and "1231" are refused.
        if (gametype.equals("sp_motor") || gametype.equals("dp_motor")) {

            if(edtdistinctDigit.getText().toString().isEmpty() || edtdistinctDigit.getText().length() < 4){
                Snackbar.make(btn_confirmpla, "Please Enter Valid number with minimum 4 digit length", Snackbar.LENGTH_SHORT).show();

            }else {

                // The length is already at least 4 here, so any number starting with "0" is
                // refused.
                if (edtdistinctDigit.getText().length()>1 && edtdistinctDigit.getText().toString().startsWith("0")) {
                    Snackbar.make(btn_confirmpla, "Please Enter Valid number", Snackbar.LENGTH_SHORT).show();

                }else {
                    // The trimmed text is copied into a char array so removeDuplicates can blank
                    // repeats in place.
                    char[] str =edtdistinctDigit.getText().toString().trim().toCharArray();

                    removeDuplicates(str);

                    // removeDuplicates blanks each repeated digit with '\0', so a blank means the
                    // number repeats a digit.
                    if (String.valueOf(str).indexOf('\0') != -1) {
                        DriverManager.println("Repeated elements found");
                        Snackbar.make(btn_confirmpla, "Please Enter Valid number with minimum 4 digit length", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // A missing game, or one with no schedule game name, means no game was
                        // picked or loaded for the date.
                        if (selectedGames == null) {
                            Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                        } else {
                            if (selectedGames.getSchedule_game() != null) {
                                calculateTime(selectedGames);
                            } else {
                                Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                }



            }

        } else if (gametype.equals("digit_based_double_digit") || gametype.equals("all_pana")) {
            // The number comes from the right digit spinner's selected item, so this check fails
            // only when that item's text is empty.
            if (edtrightDigit.getSelectedItem().toString().isEmpty()) {
                Snackbar.make(btn_confirmpla, "Please Enter Valid number", Snackbar.LENGTH_SHORT).show();
            } else {
                if (selectedGames == null) {
                    Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                } else {
                    if (selectedGames.getSchedule_game() != null) {
                        calculateTime(selectedGames);
                    } else {
                        Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }   else if (gametype.equals("two_digit_panel")) {
            // Two digit panel needs at least two characters and refuses 01 through 09; for example
            // "00" and "12" go on, while "5" and "07" are refused.
            if (edtjodi.getText().toString().isEmpty() || edtjodi.getText().length() == 1) {
                Snackbar.make(btn_confirmpla, "Please Enter Valid number", Snackbar.LENGTH_SHORT).show();
            } else {
                if(!edtjodi.getText().toString().equalsIgnoreCase("01") && !edtjodi.getText().toString().equalsIgnoreCase("02")
                        && !edtjodi.getText().toString().equalsIgnoreCase("03") && !edtjodi.getText().toString().equalsIgnoreCase("04")
                        && !edtjodi.getText().toString().equalsIgnoreCase("05") && !edtjodi.getText().toString().equalsIgnoreCase("06")
                        && !edtjodi.getText().toString().equalsIgnoreCase("07") && !edtjodi.getText().toString().equalsIgnoreCase("08")
                        && !edtjodi.getText().toString().equalsIgnoreCase("09")){

                    if (selectedGames == null) {
                        Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (selectedGames.getSchedule_game() != null) {
                            calculateTime(selectedGames);
                        } else {
                            Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                }else {
                    Snackbar.make(btn_confirmpla, "Please Enter Valid number", Snackbar.LENGTH_SHORT).show();
                }
            }
        }  else if (gametype.equals("group_double_digit")) {
            // Group jodi only needs at least two characters.
            if (edtjodi.getText().toString().isEmpty() || edtjodi.getText().length() == 1) {
                Snackbar.make(btn_confirmpla, "Please Enter Valid number", Snackbar.LENGTH_SHORT).show();
            } else {
                if (selectedGames == null) {
                    Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                } else {
                    if (selectedGames.getSchedule_game() != null) {
                        calculateTime(selectedGames);
                    } else {
                        Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }else {
            // Other game types need no typed input, only a picked game.
            if (selectedGames == null) {
                Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
            } else {
                if (selectedGames.getSchedule_game() != null) {
                    calculateTime(selectedGames);
                } else {
                    Snackbar.make(btn_confirmpla, "Game Not Available", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    // Blanks out repeated characters with '\0', tracking seen characters in a bit mask
    public void removeDuplicates(char[] str)
    {
        // Bit mask of the characters met so far.
        int seen = 0;

        for (int i = 0; i < str.length; i++)
        {
            // Java keeps only the low five bits of an int shift count, so digits '0' to '9' land
            // on bits 15 to 24. Example "1231": '1' sets bit 16, '2' sets bit 17, '3' sets bit 18,
            // then the second '1' finds bit 16 already set.
            if (((1 << (str[i] - 'a')) & seen) > 0)
            {
                // The first copy stays, and every later copy is replaced in place, so the caller's
                // array shows the repeat.
                str[i] = '\0';
            }
            else
            {
                seen |= 1 << (str[i] - 'a');
            }
        }
    }


    /**
     * Loads the games open on date for the given game type and fills game_TypeSpin; the request
     * runs on the io scheduler and the reply is handled on the main thread.
     */
    void available_games(Context c, String date, String game) {
        ApiService apiService = APIClient.getClient(c).create(ApiService.class);
        apiService.get_available_games("Bearer " + token, date,game)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AvailableGameResponseModel>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @SuppressLint({"LogNotTimber", "NotifyDataSetChanged"})
                    @Override
                    public void onNext(@NonNull Response<AvailableGameResponseModel> response) {
                        Log.e("res_code_getResponse", "" + response.code());
                        // A reply with no body shows the error text from Constant.errorMessage and
                        // leaves the current list and spinner as they are.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String status = response.body().getSuccess();
                        String message = response.body().getMessage();

                        if (status.equalsIgnoreCase("true")) {
                            // The labels are cleared and rebuilt from the new gamelist, so spinner
                            // positions match gamelist positions.
                            selected_GameList.clear();
                            gamelist = response.body().getAvailableGamesArray().getGameLists();
                            for (int i = 0; i < gamelist.size(); i++) {
                                selected_GameList.add(gamelist.get(i).getSchedule_game() + "-" + gamelist.get(i).getSchedule_session());
                            }
                            Log.e("gamelist==>", gamelist.toString());
                            Log.e("selected_GameList==>", selected_GameList.toString());
                            // The adapter is set only while the fragment is attached, since
                            // getActivity() supplies its context.
                            if (getActivity() != null) {
                                ArrayAdapter<String> gameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, selected_GameList);
                                game_TypeSpin.setAdapter(gameAdapter);
                            }
                        } else {
                            // A "suspended" status restarts MainActivity with no transition
                            // animation; the message toast shows for every unsuccessful reply.
                            if (response.body().getStatus()!=null && response.body().getStatus().equalsIgnoreCase("suspended")) {

                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);

                            }
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Request and parse errors are only logged, and the spinner keeps its old
                        // list.
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Refuses today's game once its closing time has passed; otherwise it builds the Bundle for
     * Play_GameFragment and adds that fragment in frame_layout.
     */
    @SuppressLint({"SimpleDateFormat", "LogNotTimber"})
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void calculateTime(AvailableGameModel selectedGame) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter parser = DateTimeFormatter.ofPattern("HH:mm:ss");
            android.icu.text.SimpleDateFormat sdfDate = new android.icu.text.SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date now = new Date();
            String strDate = sdfDate.format(now);

            // The game's time must be in HH:mm:ss, or LocalTime.parse throws.
            String stop = selectedGame.getTime();
            LocalTime nowTime = LocalTime.parse(strDate, parser);
            LocalTime closeTime = LocalTime.parse(stop, parser);
            // Only the time of day is compared, in HH:mm:ss, and only when today's date is
            // picked. A closing time earlier than now means the game is over for today; a later
            // date is still open.
            if (selectedDate.equals(new SimpleDateFormat("dd-MM-yyyy").format(now)) && closeTime.isBefore(nowTime)) {
                Snackbar.make(btn_confirmpla, "Time Over", Snackbar.LENGTH_LONG).show();
                System.out.println("Stop time must not be before start time");

            } else {
                // Time left until closing, split into hours, minutes and seconds: for example now
                // 10:15:20 and close 12:00:00 give 1, 44 and 40, which are printed to standard
                // output.
                Duration duration = Duration.between(nowTime, closeTime);
                long hours = duration.toHours();
                duration = duration.minusHours(hours);
                long minutes = duration.toMinutes();
                duration = duration.minusMinutes(minutes);
                long seconds = duration.getSeconds();
                System.out.format("%d hours %d minutes %d seconds%n", hours, minutes, seconds);
                Gson gson = new Gson();
                Play_GameFragment playGameFragment = new Play_GameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("game_type", gametype);
                bundle.putString("gameRatio", gameRatio);
                bundle.putString("selected_date", selectedDate);
                // The picked game is sent as JSON text made by Gson.
                bundle.putString("selected_game", gson.toJson(selectedGame));
                bundle.putString("selectedItem", selectedItem);
                bundle.putString("view", openedFrom);
                bundle.putString("userLimit", user_limit);
                // choice_pana1 is always sent as the fixed text "choice_pana_from_jodi".
                bundle.putString("choice_pana1", "choice_pana_from_jodi");
                bundle.putString("choicejodibool", String.valueOf(choiceJodi));

                bundle.putString("gameName", gameName_txt.getText().toString());
                // Only the jodi, right digit and motor types send "jodinumber", each taken from
                // the input that type shows.
                if (gametype.equals("group_double_digit") || gametype.equals("two_digit_panel")) {
                    bundle.putString("jodinumber", edtjodi.getText().toString());
                }
                if (gametype.equals("digit_based_double_digit") || gametype.equals("all_pana")) {
                    bundle.putString("jodinumber", edtrightDigit.getSelectedItem().toString());
                }
                if (gametype.equals("sp_motor") || gametype.equals("dp_motor")) {
                    bundle.putString("jodinumber", edtdistinctDigit.getText().toString());
                }
                playGameFragment.setArguments(bundle);
                // add, not replace, so this fragment stays underneath Play_GameFragment in
                // frame_layout.
                getFragmentManager().beginTransaction().add(R.id.frame_layout, playGameFragment).commit();
            }
        }

    }


    /**
     * Fetches the ratio and the how-to video for one game type, shows the ratio in brackets and
     * points play_btn at the video.
     */
    void getGameRatio(Context c, final String game) {
        ApiService apiService = APIClient.getClient(c).create(ApiService.class);
        apiService.getGameData("Bearer " + token, game)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<GameRatioResponse>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @SuppressLint({"LogNotTimber", "NotifyDataSetChanged"})
                    @Override
                    public void onNext(@NonNull final Response<GameRatioResponse> response) {
                        Log.e("res_code_getResponse", "" + response.code());
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String status = response.body().getSuccess();
                        String message = response.body().getMessage();


                        // Success is the text "true" in any case; anything else goes to the
                        // failure branch.
                        if (status.equalsIgnoreCase("true")) {
                            // The listener is set again on every successful reply, so the video of
                            // the last reply is the one opened.
                            play_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openYoutubeLink(response.body().getGameDataModel().getVideo());
                                }
                            });
                            // For all_pana each reply appends its label and ratio with no
                            // separator and then asks for the next type, single, double, then
                            // triple; the triple reply ends the chain, and gameRatio_txt shows the
                            // partial text after each step.
                            if (gametype.equals("all_pana")) {
                                if (game.equals("single_pana")) {
                                    gameRatio =gameRatio+ "Single Pana "+response.body().getGameDataModel().getRatio();
                                    getGameRatio(getActivity(), "double_pana");
                                } else if (game.equals("double_pana")) {
                                    gameRatio =gameRatio+"Double Pana "+ response.body().getGameDataModel().getRatio();
                                    getGameRatio(getActivity(), "triple_pana");
                                } else if (game.equals("triple_pana")) {
                                    gameRatio =gameRatio+"Triple Pana "+ response.body().getGameDataModel().getRatio();
                                }
                            } else {
                                // Other types replace gameRatio with their single ratio.
                                gameRatio = response.body().getGameDataModel().getRatio();
                            }
                            gameRatio_txt.setText("(" + gameRatio + ")");
                        } else {
                            // A "suspended" status restarts MainActivity, as in available_games,
                            // and the message toast follows.
                            if (response.body().getStatus()!=null && response.body().getStatus().equalsIgnoreCase("suspended")) {

                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);

                            }
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    // opening youtube link to play game video
    private void openYoutubeLink(String link) {

        // Both intents view the same link; the second is started only if starting the first
        // throws.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            startActivity(appIntent);
        } catch (Exception ex) {
            startActivity(webIntent);
        }
    }

    /**
     * Fetches the user's limits and the points already played for one game, date and session, and
     * stores them for the confirm check and for Play_GameFragment.
     */
    void getGameRestriction(Context c, String gameType, final String gameId, String gameDate, String game_session) {
        // The progress dialog shown here is dismissed in onNext, onError and onComplete.
        Constant.showProgressDialog(getActivity());
        ApiService apiService = APIClient.getClient(c).create(ApiService.class);
        apiService.getGameRestriction("Bearer " + token,gameType,gameId,gameDate,game_session)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @SuppressLint({"LogNotTimber", "NotifyDataSetChanged"})
                    @Override
                    public void onNext(@NonNull final Response<JsonObject> response) {
                        Log.e("res_code_getResponse", "" + response.code());
                        // Dismissed first, so the dialog closes even when the body turns out to be
                        // null.
                        Constant.dismissProgressDialog();
                        // Each reply stands for the game just picked, so the totals of the game
                        // picked before are dropped first.
                        addedPlayedValue = 0;
                        alreadyPlayedList.clear();
                        already_PlayedDigitList.clear();
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The body is read as a raw JsonObject: success and message at the top,
                        // and data holding user_point_play_limit, user_limit and already_played.
                        JsonObject rootObject = response.body();
                        String successStatus = rootObject.get("success").getAsString();
                        String message = rootObject.get("message").getAsString();

                        if (successStatus.equalsIgnoreCase("true")) {
                            JsonObject dataObject = rootObject.get("data").getAsJsonObject();
                            user_point_play_limit = dataObject.get("user_point_play_limit").getAsString();
                            user_limit = dataObject.get("user_limit").getAsString();
                            JsonObject alreadyPlayedObject = dataObject.get("already_played").getAsJsonObject();
                            try {
                                jsonObject = new JSONObject(alreadyPlayedObject.toString());
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }
                            // already_played maps each played key to its points; each key also
                            // goes into already_PlayedDigitList through Integer.valueOf, so keys
                            // are read as numbers.
                            Iterator<String> keysItr = jsonObject.keys();
                            while(keysItr.hasNext()) {
                                try {
                                    String key = keysItr.next();
                                    int value = jsonObject.getInt(key);
                                    // addedPlayedValue, alreadyPlayedList and
                                    // already_PlayedDigitList were emptied when this reply came,
                                    // so they hold the picked game's totals only.
                                    addedPlayedValue = addedPlayedValue + value;
                                    if(!user_point_play_limit.equalsIgnoreCase("unlimited")){
                                        // Recomputed for each key, so after the loop it holds the
                                        // limit minus the full sum; for example a limit of 500
                                        // with 120 and 80 played gives 300.
                                        remainingPoints = Integer.parseInt(user_point_play_limit) - addedPlayedValue;
                                    }
                                    AlreadyPlayedModel alreadyPlayedModel = new AlreadyPlayedModel();
                                    alreadyPlayedModel.setPlayed_Key(key);
                                    alreadyPlayedModel.setPlayed_ValueKey(value);
                                    alreadyPlayedList.add(alreadyPlayedModel);
                                    already_PlayedDigitList.add(Integer.valueOf(key));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // After an unsuccessful reply the lists stay empty, so the confirm
                            // button skips the points check.
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("e", "" + e);
                        // The dialog is closed on failure too, so it never stays on screen after
                        // an error.
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });

    }
}

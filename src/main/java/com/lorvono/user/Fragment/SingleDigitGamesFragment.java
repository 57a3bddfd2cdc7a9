/*
 * Shows the single digit entry tile and opens the game list when it is tapped. On view creation it
 * reads the login token and installed version name, runs the update check, computes today's date
 * and fetches the restricted game types, hiding the tile if "single_digit" is among them. A tap
 * sends the date and "single_digit" to the available-games call, stores the result in the static
 * MainActivity.avilableGamelist and adds AllPanaInnerPageFragment above this screen. All three
 * requests register in disposables, which onDestroyView clears; pull-to-refresh only shows the
 * spinner for about a second.
 */
package com.lorvono.user.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.AvailableGameModel.AvailableGameResponseModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Response;

public class SingleDigitGamesFragment extends Fragment {

    /**
     * Set to "single_digit" by the tile's click handler just before available_games runs.
     */
    String gameType;

    /**
     * Filled once by gettingDate as day-month-year with two-digit day and month (pattern
     * dd-MM-yyyy); the tile sends it on every tap.
     */
    String current_date;

    UserSessionManager session;
    /**
     * Taken from the session's "token" entry and sent as "Bearer " plus this value on the
     * available-games and restriction calls; the update call goes without it.
     */
    String token;

    String currentVersion;

    RelativeLayout relative_layout;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The one-second timer from startTimer; each pull-to-refresh replaces the reference with a new
     * timer.
     */
    CountDownTimer countDownTimer;

    LinearLayout singledigit_layout;

    LinearLayout all_single_digit_layout;

    /**
     * Entries of the restriction reply's "data" array, appended by callRestrictionApi and scanned
     * by setData; each should be a JSON string naming a game type.
     */
    ArrayList<JsonElement> restrictedGamelist = new ArrayList<>();

    /** The screen's requests, disposed when its view goes so no reply reaches a detached screen. */
    CompositeDisposable disposables = new CompositeDisposable();

    public SingleDigitGamesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.singledigit_game_layout, container, false);

        // Writes an empty string into the static MainActivity.currentFragment, process-wide state
        // shared with any screen that uses it.
        MainActivity.currentFragment = "";

        mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);

        singledigit_layout = rootView.findViewById(R.id.singledigit_layout);

        // The tile is what setData hides when single digit is restricted.
        all_single_digit_layout = singledigit_layout;

        relative_layout = rootView.findViewById(R.id.relative_layout);

        session = new UserSessionManager(getActivity());
        HashMap<String, String> userDetails = session.getUserDetails();

        token = userDetails.get("token");

        // The update check needs this app's own version name; if the lookup throws, the check is
        // skipped and only the stack trace is printed.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion = pInfo.versionName;
            callUpdateApi(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Sets current_date before the tile can be tapped, since available_games reads it.
        gettingDate();

        // The tile stays visible and tappable until this reply arrives and setData runs.
        callRestrictionApi();


        singledigit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameType = "single_digit";
                available_games(getActivity(), current_date, gameType);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50, R.color.md_purple_900);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No data is reloaded: startTimer just keeps the spinner showing for about a
                // second.
                startTimer();
            }
        });

        // Back key returns to the home screen
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Handles only ACTION_UP of the back key, so the switch fires once per press, and returns
        // true to consume it; rootView took focus above so the listener gets keys. replace removes
        // this fragment from frame_layout.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new HomeFragment(), "HomeFragment").commit();
                    return true;
                }
                return false;
            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes any request still running, so no reply handler runs against a view that has
        // gone; the composite can still take new requests afterwards.
        disposables.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    void available_games(Context c, String date, String gameType) {
        // Fetches the games open on the given date for the given type on an io thread and delivers
        // the reply on the main thread.
        APIClient.getClient(c)
                .create(ApiService.class)
                .get_available_games("Bearer " + token, date, gameType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AvailableGameResponseModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<AvailableGameResponseModel> response) {
                        Log.e("res_code_getResponse", response.code() + "");


                        // body() is null for non-2xx replies; the server's message is shown.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String result = response.body().getSuccess();
                        String msg = response.body().getMessage();
                        // success is matched case-insensitively as text; any value other than
                        // "true" goes to the suspension check.
                        if (result.equalsIgnoreCase("true")) {

                            // The list is passed through a static field on MainActivity; the
                            // bundle carries only the view and type strings.
                            MainActivity.avilableGamelist = response.body().getAvailableGamesArray().getGameLists();


                            AllPanaInnerPageFragment inFragment = new AllPanaInnerPageFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("view", "singleDigit");
                            bundle.putString("gametype", gameType);
                            inFragment.setArguments(bundle);

                            // add leaves this fragment in frame_layout beneath the new page, where
                            // the back handler uses replace.
                            getFragmentManager().beginTransaction().add(R.id.frame_layout, inFragment).commit();
                        } else if (response.body().getStatus() != null) {
                            String status = response.body().getStatus();
                            if (status.equalsIgnoreCase("suspended")) {
                                showMessageDialog(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors such as a lost connection are only logged, so the user sees no
                        // response to the tap.
                        Log.e("e", e + "");
                    }

                    @Override
                    public void onComplete() {
                    }


                });

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showMessageDialog(String msg) {

        // requireActivity throws IllegalStateException if the fragment was detached before the
        // reply came back.
        final Dialog dialog = new Dialog(requireActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, so OK is the only exit.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_dialog);

        TextView btn_ok = dialog.findViewById(R.id.ok_btn);

        TextView txt_dialog = dialog.findViewById(R.id.text_dialog);

        txt_dialog.setText(msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK starts MainActivity and then dismisses the dialog.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        TextView btn2 = dialog.findViewById(R.id.btn2);

        // With the second button GONE, its dismiss listener below cannot fire.
        btn2.setVisibility(View.GONE);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void gettingDate() {

        // Both branches yield the same dd-MM-yyyy text from the device's local clock; java.time
        // needs API 26, so older devices fall back to SimpleDateFormat with the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime now = LocalDateTime.now();

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            current_date = now.format(formatter);

            Log.d("current_date", current_date);
        } else {
            Date d = new Date();
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            current_date = format.format(d);
            Log.d("answer", current_date);
        }

    }


    private void startTimer() {
        // Total and interval are both 1000 ms, so onTick runs once at the start to show the
        // spinner and onFinish clears it about a second later.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
                mSwipeRefreshLayout.setRefreshing(true);

            }


            @Override
            public void onFinish() {

                // Clears the spinner only if it is still showing.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }
        }.start();

    }


    private void callRestrictionApi() {
        // Each of onNext, onError and onComplete dismisses the progress dialog, so it closes
        // whichever way the request ends.
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity())
                .create(ApiService.class)
                .getGameRestrictedApi("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<JsonObject> restrictionResponse) {
                        Log.e("res_code", restrictionResponse.code() + "");

                        Constant.dismissProgressDialog();
                        if (restrictionResponse.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(restrictionResponse), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject object = restrictionResponse.body();

                        String msg, result;

                        // A missing "success" or "message" reads as empty, so nothing counts as
                        // restricted.
                        result = object.has("success") ? object.get("success").getAsString() : "";
                        msg = object.has("message") ? object.get("message").getAsString() : "";

                        // If success is not "true", the list is left as it is and setData is not
                        // called.
                        if (result.equalsIgnoreCase("true")) {
                            JsonArray jsonArray = null;


                            // A JSON null "data" leaves jsonArray null and adds nothing, so
                            // setData acts only on entries kept from earlier replies.
                            if (object.get("data").isJsonNull()) {

                            } else {
                                jsonArray = object.get("data").getAsJsonArray();
                            }

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    restrictedGamelist.add(jsonArray.get(i));
                                }
                            }


                            // For data ["full_sangam", "single_digit"] the tile is hidden by the
                            // second entry; the first matches nothing on this screen.
                            setData();

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("e", e + "");
                        Constant.dismissProgressDialog();

                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }

                });
    }


    private void setData() {


        // An empty list hides nothing and leaves the tile as it is.
        if (restrictedGamelist.size() > 0) {

            for (int i = 0; i < restrictedGamelist.size(); i++) {

                // getAsString gives the bare type name, e.g. single_digit, without JSON quotes.
                String games = restrictedGamelist.get(i).getAsString();

                if (games.equalsIgnoreCase("single_digit")) {

                    // INVISIBLE keeps the tile's space, so the layout around it does not shift.
                    all_single_digit_layout.setVisibility(View.INVISIBLE);

                }
            }

        }

    }


    /**
     * Sends only the installed version name; a reply with success "true" opens the update dialog
     * with the server's message and the app_url inside "data".
     */
    public void callUpdateApi(String version) {
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity())
                .create(ApiService.class)
                .getVersionUpdate(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Response<JsonObject> response) {
                        Log.e("res_code", response.code() + "");
                        Constant.dismissProgressDialog();
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject object = response.body();

                        String msg, result;

                        result = object.get("success").getAsString();
                        msg = object.get("message").getAsString();

                        if (result.equalsIgnoreCase("true")) {

                            JsonObject data_object = object.get("data").getAsJsonObject();

                            String app_version = data_object.get("version").getAsString();
                            String app_url = data_object.get("app_url").getAsString();

                            // Only the message and link reach the dialog; no version comparison
                            // happens on this side.
                            showUpdateDialog(msg, app_url);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("e", e + "");
                        Constant.dismissProgressDialog();

                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }


                });
    }

    private void showUpdateDialog(String msg, String url) {

        // Not cancelable, and the button does not dismiss it, so the dialog is still there when
        // the user returns from the link.
        final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater factory = getLayoutInflater();
        final View convertView = factory.inflate(R.layout.custom_dialog_update, null);
        TextView txt = convertView.findViewById(R.id.txt);
        Button buttonSubmit = convertView.findViewById(R.id.btnSubmit);

        txt.setText(msg);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url1 = "https://"+url;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url1));
                startActivity(i);

            }
        });
        ad.setView(convertView);
        ad.setCancelable(false);
        ad.show();
    }


}

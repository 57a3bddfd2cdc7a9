/*
 * Shows the single digit entry tile and opens the game list when it is tapped. When the view is
 * created it reads the login token and the installed version name, asks the server about an app
 * update, computes today's date and asks which game types are restricted, hiding the tile if
 * single digit is one of them. A tap sends the date and "single_digit" to the available-games
 * call, stores the returned list in the static MainActivity.avilableGamelist and adds
 * AllPanaInnerPageFragment on top. Every request registers in disposables and is cut off in
 * onDestroyView; pull-to-refresh only shows the spinner for about a second.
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

public class SangamGamesFragment extends Fragment {

    /**
     * Set by a tile's click handler immediately before available_games is called, so it holds the
     * type of the last tap: "half_sangam" or "full_sangam".
     */
    String gameType;

    /**
     * Filled once by gettingDate in onCreateView as day-month-year with two-digit day and month
     * (pattern dd-MM-yyyy); both tiles read it on tap.
     */
    String current_date;

    UserSessionManager session;
    /**
     * Read from the session's "token" entry and sent as "Bearer " plus this value on the
     * available-games and restriction calls; the update call does not send it.
     */
    String token;

    String currentVersion;

    RelativeLayout relative_layout;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the one-second timer built by startTimer on each refresh gesture; each new pull
     * replaces the reference.
     */
    CountDownTimer countDownTimer;

    LinearLayout halfsangam_layout;
    LinearLayout fullsangam_layout;

    LinearLayout all_half_sangam_layout;

    LinearLayout all_full_sangam_layout;

    /**
     * Entries of the restriction reply's "data" array, appended in callRestrictionApi and read by
     * setData; each is expected to be a JSON string naming a game type.
     */
    ArrayList<JsonElement> restrictedGamelist = new ArrayList<>();

    /** The screen's requests, disposed when its view goes so no reply reaches a detached screen. */
    CompositeDisposable disposables = new CompositeDisposable();

    public SangamGamesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.sangam_games, container, false);

        // Writes an empty string into the static MainActivity.currentFragment, which is
        // process-wide state shared with any screen that touches it.
        MainActivity.currentFragment = "";

        mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);

        halfsangam_layout = rootView.findViewById(R.id.halfsangam_layout);

        fullsangam_layout = rootView.findViewById(R.id.fullsangam_layout);

        // The tiles are what setData hides for a restricted game type.
        all_half_sangam_layout = halfsangam_layout;
        all_full_sangam_layout = fullsangam_layout;

        relative_layout = rootView.findViewById(R.id.relative_layout);

        session = new UserSessionManager(getActivity());
        HashMap<String, String> userDetails = session.getUserDetails();

        token = userDetails.get("token");

        // The update check sends the version name of this app's own installed package; if the
        // lookup throws, the update check is skipped and only the stack trace is printed.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion = pInfo.versionName;
            callUpdateApi(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs before any tile can be tapped, so current_date is set when available_games reads
        // it.
        gettingDate();

        // Tiles are hidden only once this reply arrives; until then both are visible and tappable.
        callRestrictionApi();


        halfsangam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameType = "half_sangam";
                available_games(getActivity(), current_date, gameType);
            }
        });

        fullsangam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameType = "full_sangam";
                available_games(getActivity(), current_date, gameType);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50, R.color.md_purple_900);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does no network work: startTimer only keeps the spinner on for about a
                // second and then clears it.
                startTimer();
            }
        });

        // Back key returns to the home screen
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Only ACTION_UP of the back key is handled, so the switch happens once per press, and
        // returning true consumes it; the view had to take focus above for this listener to
        // receive keys. The replace removes this fragment from frame_layout.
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
        // clear disposes every request still in flight, so no onNext runs against a view that is
        // gone; the composite stays usable if a new view is created.
        disposables.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    void available_games(Context c, String date, String gameType) {
        // Asks for the games open on the given date for the given type, runs the call on an io
        // thread and handles the reply on the main thread.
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
                        // success is compared as text, case-insensitively, so "true" or "TRUE"
                        // opens the list; any other value falls through to the suspension check.
                        if (result.equalsIgnoreCase("true")) {

                            // The list travels through a static field on MainActivity, not the
                            // bundle; only the view and type strings go in the arguments.
                            MainActivity.avilableGamelist = response.body().getAvailableGamesArray().getGameLists();

                            AllPanaInnerPageFragment inFragment = new AllPanaInnerPageFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("view", "sangamGame");
                            bundle.putString("gametype", gameType);
                            inFragment.setArguments(bundle);

                            // add keeps this fragment in frame_layout underneath the new page,
                            // unlike the back handler, which uses replace.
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
                        // Failures such as no network are only logged, so the tap gives no
                        // on-screen response.
                        Log.e("e", e + "");
                    }

                    @Override
                    public void onComplete() {
                    }


                });

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showMessageDialog(String msg) {

        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the reply arrives.
        final Dialog dialog = new Dialog(requireActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps are ignored and OK is the only way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_dialog);

        TextView btn_ok = dialog.findViewById(R.id.ok_btn);

        TextView txt_dialog = dialog.findViewById(R.id.text_dialog);

        txt_dialog.setText(msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK launches MainActivity and then closes the dialog.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        TextView btn2 = dialog.findViewById(R.id.btn2);

        // The second button is hidden, so its dismiss listener below cannot be reached while it
        // stays GONE.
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

        // Both branches give the same text from the device's local current time; java.time needs
        // API 26, so older devices use SimpleDateFormat with the default locale. Single-digit days
        // and months get a leading zero.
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
        // Total time and interval are both 1000 ms, so onTick runs at the start and onFinish about
        // one second later; together they just hold the spinner on for that second.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
                mSwipeRefreshLayout.setRefreshing(true);

            }


            @Override
            public void onFinish() {

                // Turns the spinner off only if it is still showing.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }
        }.start();

    }

    @SuppressLint("CheckResult")
    private void callRestrictionApi() {
        // The progress dialog is dismissed in onNext, onError and onComplete, so it goes away
        // however the request ends.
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

                        // When success is not "true", nothing is added and no tile is hidden.
                        if (result.equalsIgnoreCase("true")) {
                            JsonArray jsonArray = null;


                            // A JSON null "data" leaves jsonArray null, so the loop is skipped and
                            // setData only acts on entries gathered by earlier replies.
                            if (object.get("data").isJsonNull()) {

                            } else {
                                jsonArray = object.get("data").getAsJsonArray();
                            }

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    restrictedGamelist.add(jsonArray.get(i));
                                }
                            }


                            // For data ["half_sangam"] only the half sangam tile is hidden; an
                            // entry such as "single_digit" matches neither branch and is ignored
                            // here.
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


        // With an empty list nothing is hidden and both tiles keep their current visibility.
        if (restrictedGamelist.size() > 0) {

            for (int i = 0; i < restrictedGamelist.size(); i++) {

                // getAsString gives the bare type name, e.g. half_sangam, without JSON quotes.
                String games = restrictedGamelist.get(i).getAsString();

                if (games.equalsIgnoreCase("half_sangam")) {

                    // INVISIBLE keeps the tile's space in the layout, so the other tile does not
                    // move into its place.
                    all_half_sangam_layout.setVisibility(View.INVISIBLE);

                } else if (games.equalsIgnoreCase("full_sangam")) {

                    all_full_sangam_layout.setVisibility(View.INVISIBLE);

                }
            }

        }


    }


    /**
     * Sends the installed version name with no token; a reply whose success is "true" shows the
     * update dialog with the server's message and the app_url from "data".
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

                            // Only the message and link are passed on; the dialog itself compares
                            // no versions.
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

        // Not cancelable, and the button never dismisses it, so the dialog is still on screen when
        // the user comes back from the opened link.
        final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater factory = getLayoutInflater();
        final View convertView = factory.inflate(R.layout.custom_dialog_update, null);
        TextView txt = convertView.findViewById(R.id.txt);
        Button buttonSubmit = convertView.findViewById(R.id.btnSubmit);

        txt.setText(msg);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url1 = "https://" + url;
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

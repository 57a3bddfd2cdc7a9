/*
 * Shows the menu of jodi game types and holds the static helpers that both game menus share.
 * bindGameTiles pairs each tile id with the game type at the same index; a tap calls
 * available_games, which asks the server for today's games of that type. On success it stores them
 * in MainActivity.avilableGamelist and adds AllPanaInnerPageFragment with the menu name and game
 * type as arguments. A "suspended" status opens showMessageDialog; any other failure shows a
 * toast.
 */
package com.lorvono.user.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.AvailableGameModel.AvailableGameResponseModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

/**
 * Menu of the jodi game types. The tile handling is shared with AllPanaGameFragment through
 * bindGameTiles.
 */
public class AllJodiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_jodi_layout, container, false);
        MainActivity.currentFragment = "";

        // The two arrays are parallel: the tile at index i loads the game type at index i, so
        // their orders must match.
        bindGameTiles(this, rootView, "allJodi",
                new int[]{R.id.double_digit_layout, R.id.bracket_double_digit_layout, R.id.group_double_digit_layout,
                        R.id.digit_based_double_digit_layout, R.id.choice_double_digit_layout},
                new String[]{"double_digit", "bracket_double_digit", "group_double_digit",
                        "digit_based_double_digit", "choice_double_digit"});
        return rootView;
    }

    /**
     * Each tile tapped loads today's games of its type and opens AllPanaInnerPageFragment; the
     * back key returns to the home screen. "view" tells the inner page which menu opened it.
     */
    static void bindGameTiles(final Fragment fragment, View rootView, final String view, int[] tileIds, String[] gameTypes) {
        // The loop runs over tileIds, so gameTypes must be at least as long or the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tileIds.length; i++) {
            // Copied into a final local so each listener captures its own game type rather than
            // the loop index.
            final String gameType = gameTypes[i];
            rootView.findViewById(tileIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireActivity is resolved at tap time and throws IllegalStateException if
                    // the fragment is no longer attached.
                    available_games(fragment.requireActivity(), view, gameType);
                }
            });
        }

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back replaces the whole frame with HomeFragment, dropping the menu rather
                    // than popping a back stack.
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new HomeFragment(), "HomeFragment").commit();
                    return true;
                }
                return false;
            }
        });
    }

    static void available_games(final FragmentActivity activity, final String view, final String gameType) {
        String token = new UserSessionManager(activity).getUserDetails().get("token");
        // Pattern dd-MM-yyyy with two-digit day and month; Locale.US keeps the digits ASCII
        // whatever the device locale is.
        String current_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());

        Constant.showProgressDialog(activity);
        APIClient.getClient(activity)
                .create(ApiService.class)
                .get_available_games("Bearer " + token, current_date, gameType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<AvailableGameResponseModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<AvailableGameResponseModel> response) {
                        Log.e("res_code_getResponse", response.code() + "");
                        Constant.dismissProgressDialog();
                        // success is a string, compared to "true" ignoring case, not a boolean.
                        String result = response.body().getSuccess();
                        String msg = response.body().getMessage();
                        if (result.equalsIgnoreCase("true")) {
                            // The inner page reads the games from MainActivity.
                            MainActivity.avilableGamelist = response.body().getAvailableGamesArray().getGameLists();

                            AllPanaInnerPageFragment inFragment = new AllPanaInnerPageFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("view", view);
                            bundle.putString("gametype", gameType);
                            // Only the two choice types get the "choicejodibool" flag; for every
                            // other type the key is left absent.
                            if (gameType.equals("choice_double_digit") || gameType.equals("choice_pana")) {
                                bundle.putString("choicejodibool", "true");
                            }
                            inFragment.setArguments(bundle);

                            // add, not replace: the menu stays in the frame under the inner page.
                            activity.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, inFragment).commit();
                        } else if ("suspended".equalsIgnoreCase(response.body().getStatus())) {
                            showMessageDialog(activity, msg);
                        } else {
                            Toast.makeText(activity, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the dialog closes and the user sees no message.
                        Log.e("e", e + "");
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Blocking notice for a suspended account; OK restarts MainActivity. */
    static void showMessageDialog(final Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither the back key nor a touch outside closes it; only the OK
        // button does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_dialog);

        TextView txt_dialog = dialog.findViewById(R.id.text_dialog);
        txt_dialog.setText(msg);

        // The layout's second button is hidden so the dialog offers OK alone.
        dialog.findViewById(R.id.btn2).setVisibility(View.GONE);
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity from the given context with a plain intent and no flags,
                // then closes the dialog.
                context.startActivity(new Intent(context, MainActivity.class));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

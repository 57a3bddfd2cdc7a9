/*
 * Lets the user post to the forum of a chosen market and shows the list of posts. onCreateView
 * reads the token and user name, then starts two independent requests: getAllMarkets fills the
 * spinner and marketList, and callApi loads the posts into the static forum_rV. The post button
 * checks the text and the spinner position against marketList, and submitPost sends a multipart
 * form; on success it clears the field and reloads the posts. setUpEditor wires a popup's
 * formatting buttons to an Editor, and back returns to HomeFragment.
 */
package com.lorvono.user.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.quatavex.Editor;
import com.github.quatavex.models.EditorTextStyle;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.ForumAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.Utils.Validation;
import com.lorvono.user.model.Forum.ForumDataModel;
import com.lorvono.user.model.MarketChartModel.MarketDataModel;
import com.lorvono.user.model.MarketChartModel.MarketModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Forum screen: a new post for a chosen market, and the list of posts. The adapters reload the
 * list through the static callApi, so the list view is kept statically.
 */
public class ForumFragment extends Fragment {

    /** The session's user name, shown by ForumAdapter's reply popup. */
    public static String user_name;
    /**
     * Assigned in onCreateView; callApi relies on it having been set by a created view.
     */
    static RecyclerView forum_rV;
    /** Markets of the last getAllMarkets call, in spinner order. */
    static ArrayList<MarketModel> marketList = new ArrayList<>();

    Spinner market_spinner;
    EditText post_edt;
    Button post_btn;
    /**
     * Used only by submitPost; the static methods read the token from the session themselves.
     */
    String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_fragment, container, false);
        MainActivity.currentFragment = "";

        UserSessionManager session = new UserSessionManager(getActivity());
        token = session.getUserDetails().get("token");
        // Overwritten each time the screen is created, from the same session as the token.
        user_name = session.getUserDetails().get("username");

        market_spinner = view.findViewById(R.id.market_spinner);
        post_edt = view.findViewById(R.id.post_edt);
        post_btn = view.findViewById(R.id.post_btn);
        forum_rV = view.findViewById(R.id.forum_rV);
        // The layout manager is attached once here, so each callApi reload only swaps in a new
        // adapter.
        forum_rV.setLayoutManager(new LinearLayoutManager(getActivity()));

        post_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItemPosition gives -1 when nothing is selected, for example before
                // the markets have loaded; the range check below rejects that case as well as any
                // stale position.
                int position = market_spinner.getSelectedItemPosition();
                if (Validation.isEmpty(post_edt)) {
                    Constant.showToast(getActivity(), "Post is required.");
                } else if (position < 0 || position >= marketList.size()) {
                    Constant.showToast(getActivity(), "please select market");
                } else {
                    // Sent as multipart form data; the market id is turned into a string by
                    // concatenation with "".
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("post", post_edt.getText().toString())
                            .addFormDataPart("market_id", "" + marketList.get(position).getId())
                            .build();
                    submitPost(body);
                }
            }
        });

        // The two requests run concurrently with no order between them; the post list does not
        // depend on the markets.
        getAllMarkets(getActivity(), market_spinner);
        callApi(getActivity());

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new HomeFragment(), "HomeFragment").commit();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    void submitPost(RequestBody body) {
        // The progress dialog closes in onNext and onError, so it never stays open after a
        // response or a failure.
        Constant.showProgressDialog(getActivity());
        APIClient.getClient(getActivity()).create(ApiService.class)
                .submitForumApi("Bearer " + token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ForumDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ForumDataModel> submitResponse) {
                        Log.e("res_code", "" + submitResponse.code());
                        Constant.dismissProgressDialog();
                        String success = submitResponse.body().getSuccess();
                        String message = submitResponse.body().getMessage();
                        // The server message is toasted whatever the outcome, so failures are
                        // reported the same way as success.
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        if (success.equalsIgnoreCase("true")) {
                            // Clearing the field and reloading through callApi makes the new post
                            // appear in the list.
                            post_edt.setText("");
                            callApi(getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Reloads the posts into the forum list. */
    public static void callApi(final Context context) {
        // Read from the session again because this static method has no instance token to use.
        final String token = new UserSessionManager(context).getUserDetails().get("token");
        // Shown here but not in getAllMarkets, so loading the markets happens without a dialog.
        Constant.showProgressDialog(context);
        APIClient.getClient(context).create(ApiService.class)
                .getForumList("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ForumDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ForumDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        Constant.dismissProgressDialog();
                        String success = response.body().getSuccess();
                        String message = response.body().getMessage();
                        if (success.equalsIgnoreCase("true")) {
                            // Each reload builds a new ForumAdapter from the fetched data and the
                            // token, replacing the previous one.
                            forum_rV.setAdapter(new ForumAdapter(context, response.body().getData(), token));
                        } else {
                            Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Wires the editor toolbar of forum_edit_popup to the editor. */
    public static void setUpEditor(View sheetView, final Editor editor) {
        // The Editor is passed in already built; this method only attaches the click listeners of
        // the four toolbar buttons.
        sheetView.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.updateTextStyle(EditorTextStyle.BOLD);
            }
        });
        sheetView.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.updateTextStyle(EditorTextStyle.ITALIC);
            }
        });
        sheetView.findViewById(R.id.action_h1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.updateTextStyle(EditorTextStyle.H1);
            }
        });
        sheetView.findViewById(R.id.action_bullet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.insertList(false);
            }
        });
    }

    /** Fills the spinner with the market titles; marketList keeps the models for their ids. */
    public static void getAllMarkets(final Context context, final Spinner spinner) {
        // No progress dialog is shown for this request.
        String token = new UserSessionManager(context).getUserDetails().get("token");
        APIClient.getClient(context).create(ApiService.class)
                .get_marketchart("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MarketDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<MarketDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        // marketList and the spinner change only when the body says "true" and
                        // carries a list; otherwise the previous ones are kept.
                        if (response.body().getSuccess().equalsIgnoreCase("true")
                                && response.body().getMarketList() != null) {
                            // Titles are added in list order, so spinner position i refers to
                            // marketList.get(i), which the post button relies on.
                            marketList = response.body().getMarketList();
                            ArrayList<String> titles = new ArrayList<>();
                            for (MarketModel market : marketList) {
                                titles.add(market.getTitle());
                            }
                            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, titles));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the spinner keeps whatever it held before.
                        Log.e("e", "" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

/*
 * Shows a list of game names with their ratios fetched from the server, reloaded by a
 * pull-to-refresh gesture, plus a button that swaps in WalletRechargeFragement. onCreateView reads
 * the session token, wires the refresh and button listeners, then calls getDollarRates once, and
 * each later swipe calls it again. getDollarRates sends the token as a Bearer header and handles
 * the reply on the main thread. On success it rebuilds dollList from the data array and installs a
 * new DollarAdapter over it.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.DollarAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.DollorMoel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class DollarFragment extends Fragment {

    /**
     * Filled by getDollarRates and cleared before each successful reload, so repeated refreshes do
     * not pile up duplicate rows.
     */
    ArrayList<DollorMoel> dollList = new ArrayList<>();
    RecyclerView recyclerView;
    Button button_recharge;
    DollarAdapter dollarAdapter;

    RelativeLayout relative_layout;
    private UserSessionManager session;
    String token;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dollar_fragment, container, false);

        // Other fragments in this document set this static field to their own name, for example
        // "homeFragment"; this screen sets it to an empty string.
        MainActivity.currentFragment = "";

        recyclerView = view.findViewById(R.id.recyclerView);
        relative_layout = view.findViewById(R.id.relative_layout);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        button_recharge = view.findViewById(R.id.button_recharge);

        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        // The token is read once here and reused by every later refresh; if the session holds no
        // "token" entry the value is null and the header text becomes "Bearer null".
        token = user.get("token");

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50, R.color.md_purple_900);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinning indicator started by the swipe is stopped in the reply handler's
                // onNext, not here.
                getDollarRates();
            }
        });


        button_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replace removes this fragment from frame_layout and nothing is added to the back
                // stack, so back does not return here through the stack.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new WalletRechargeFragement(), "WalletRechargeFragement")
                        .commit();
            }
        });

        getDollarRates();

        return view;
    }

    void getDollarRates() {

        // The dialog is dismissed in onNext, onError and onComplete, so it is closed however the
        // request ends.
        Constant.showProgressDialog(getActivity());

        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);

        // The request runs on the io scheduler and its callbacks run on the main thread, which the
        // toasts and RecyclerView updates below require.
        apiService.get_dollar_rate("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        Log.e("res_code_getlablegame", "" + response.code());

                        Constant.dismissProgressDialog();

                        // When the load came from onCreateView rather than a swipe, isRefreshing
                        // is false and this leaves the indicator alone.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // A null body is treated as an error reply, and Constant.errorMessage
                        // builds the toast text from the response.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }

                        JsonObject jsonObject = response.body();
                        // success is read as text and compared ignoring case, so both a JSON true
                        // and the string "TRUE" count as success.
                        String success_status_code = jsonObject.get("success").getAsString();
                        String message_text = jsonObject.get("message").getAsString();

                        if (success_status_code.equalsIgnoreCase("true")) {
                            dollList.clear();
                            Gson gson = new Gson();
                            JsonArray events = jsonObject.get("data").getAsJsonArray();

                            // Each element of data is expected to be an object holding game_name
                            // and game_ratio as primitive values.
                            for (int j = 0; j < events.size(); j++) {

                                JsonObject jsonobject = events.get(j).getAsJsonObject();

                                DollorMoel myModel = new DollorMoel();

                                String game_name = jsonobject.get("game_name").getAsString();
                                String game_ratio = jsonobject.get("game_ratio").getAsString();

                                myModel.setGame_name(game_name);
                                myModel.setGame_ratio(game_ratio);

                                dollList.add(myModel);
                            }

                            // When data is empty, no new adapter or layout manager is set and the
                            // RecyclerView keeps what it already had.
                            if (dollList.size() > 0) {
                                // A fresh adapter and vertical layout manager are created on every
                                // non-empty load rather than notifying an existing adapter.
                                dollarAdapter = new DollarAdapter(getContext(), dollList);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                recyclerView.setAdapter(dollarAdapter);
                            }
                        } else {
                            // On a false success flag the server's message is shown as it is.
                            Toast.makeText(getActivity(), "" + message_text, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only logs and closes the dialog, with no
                        // toast to the user.
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

}

/*
 * Lists all markets in a two-column grid and opens a market's chart when an item is tapped.
 * onCreateView reads the token, installs a back-key handler that returns to HomeFragment, sets up
 * pull-to-refresh in init, then loads markets with all_Markets, and each swipe reloads. Retrofit
 * parses the reply into MarketDataModel, whose market list replaces marketlist, and setData then
 * shows either the grid or the no-data text. The adapter gets this fragment as its
 * OnItemClickListener, and onItemClicked reads the id at the tapped position in marketlist and
 * passes it as gameid to MarketChart_ViewChartFragment.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.MarketChartAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.MarketChartModel.MarketDataModel;
import com.lorvono.user.model.MarketChartModel.MarketModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class MarketCharts_Fragment extends Fragment implements OnItemClickListener {

    RecyclerView market_rv;
    SwipeRefreshLayout mSwipeRefreshLayout;

    RequestBody body = null;
    MultipartBody.Builder bodybuilder;
    TextView nodatafound_txt;
    TextView create_btn;
    /**
     * Replaced, not cleared, on each successful load; onItemClicked indexes into it, so positions
     * match only while the adapter shows this same list.
     */
    private ArrayList<MarketModel> marketlist = new ArrayList<>();
    MarketChartAdapter marketChartAdapter = null;

    String token;
    private UserSessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.marketcharts_list_layout, container, false);

        MainActivity.currentFragment = "";

        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        token = user.get("token");

        bodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back returns to HomeFragment by replacing frame_layout rather than popping the
                // back stack; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_layout, new HomeFragment(), "HomeFragment")
                            .commit();

                    return true;
                }
                return false;
            }
        });

        // init must run before all_Markets, because the reply handler uses mSwipeRefreshLayout and
        // setData uses the views init finds.
        init(view);
        bindClick();
        all_Markets();
        return view;
    }

    private void init(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        market_rv = view.findViewById(R.id.market_rv);
        nodatafound_txt = view.findViewById(R.id.nodatafound_txt);
        create_btn = view.findViewById(R.id.create_btn);

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50, R.color.md_purple_900);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                all_Markets();
            }
        });
    }

    private void bindClick() {
    }


    void all_Markets() {
        Constant.showProgressDialog(getActivity());
        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);
        apiService.get_marketchart("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MarketDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<MarketDataModel> response) {
                        Log.e("res_code", "" + response.code());
                        // The dialog and the refresh indicator are stopped before the body is
                        // checked, so they end on both error and success replies.
                        Constant.dismissProgressDialog();

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }


                        // A reply without a body (an error status) shows the server's message.
                        // getSuccess() is compared as a string ignoring case.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String success_status_code = response.body().getSuccess();
                        String message_text = response.body().getMessage();

                        // success is compared ignoring case, so "true" and "TRUE" both count.
                        if (success_status_code.equalsIgnoreCase("true")) {

                            Log.e("res_data", "" + response.body().getMarketList());

                            Gson gson = new Gson();
                            // The reply's list object itself becomes marketlist, and it may be
                            // null; setData treats null like an empty list.
                            marketlist = response.body().getMarketList();
                            setData();
                        } else {
                            Toast.makeText(getActivity(), "" + message_text, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                        // Here a failure also stops the refresh indicator and toasts the exception
                        // message, using the swipe layout's context for the toast.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mSwipeRefreshLayout.getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    private void setData() {
        // A null or empty list shows nodatafound_txt and hides the grid; otherwise the grid is
        // shown and the text hidden.
        if (marketlist != null && marketlist.size() > 0) {
            nodatafound_txt.setVisibility(View.GONE);
            market_rv.setVisibility(View.VISIBLE);
            // The token and this fragment are passed to the adapter, and this fragment receives
            // the clicked position through onItemClicked.
            marketChartAdapter = new MarketChartAdapter(getActivity(), marketlist, token, this);
            market_rv.setHasFixedSize(true);
            // Two columns per row.
            market_rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            market_rv.setAdapter(marketChartAdapter);
        } else {
            nodatafound_txt.setVisibility(View.VISIBLE);
            market_rv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(int position, Object object) {
        Gson gson = new Gson();

       MarketChart_ViewChartFragment  fragment = new MarketChart_ViewChartFragment();
        Bundle bundle = new Bundle();
        // The id is turned into text by concatenation, matching the string that
        // MarketChart_ViewChartFragment reads with getString("gameid").
        bundle.putString("gameid",""+marketlist.get(position).getId());
        fragment.setArguments(bundle);
        // add puts the chart fragment on top of this one in frame_layout instead of replacing it,
        // so this view stays underneath; the chart's back handler later replaces the container
        // with a new MarketCharts_Fragment.
        getFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();


    }
}

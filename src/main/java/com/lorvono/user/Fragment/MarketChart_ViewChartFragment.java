/*
 * Shows the result chart for one market, whose id arrives as the gameid argument. The fragment
 * fetches that market's chart entries and hands them to a Fav_Adapter on recyclerviewChart. The
 * server's data field is an array of arrays: each inner array becomes one MarketPaginationModel
 * whose list holds one MarketViewChartModel per entry. The request sends date_set_start and
 * date_set_end, which start at 0 and 10. Pressing back while the root view has focus swaps in a
 * new MarketCharts_Fragment.
 */
package com.lorvono.user.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.Fav_Adapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.MarketChartModel.MarketViewChartModel;
import com.lorvono.user.model.MarketPaginationModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class MarketChart_ViewChartFragment extends Fragment {

    GridView aGridView;
    RecyclerView recyclerview;
    /**
     * Rebuilt on every reply; onNext clears it before the body is even checked.
     */
    ArrayList<MarketPaginationModel> marketPaginationList = new ArrayList<>();
    String gameid = "";
    /**
     * Sent to the server as strings, so the initial values travel as "0" and "10".
     */
    int date_set_start = 0;
    int date_set_end = 10;

    String token;
    private UserSessionManager session;
    String balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.marketchart_view_layout, container, false);

        MainActivity.currentFragment = "MarketChart_ViewChartFragment";

        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        token = user.get("token");

        HashMap<String, String> user_balance = session.getBalance();
        balance = user_balance.get("balance");

        aGridView = view.findViewById(R.id.app_gridview);
        recyclerview = view.findViewById(R.id.recyclerviewChart);

        // getArguments must not be null, so this fragment has to be created with a Bundle holding
        // gameid, as MarketCharts_Fragment.onItemClicked does.
        gameid = getArguments().getString("gameid");


        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles one press once rather than on both down and up,
                // and returning true consumes it so the activity does not also handle back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_layout, new MarketCharts_Fragment(), "MarketCharts_Fragment")
                            .commit();

                    return true;
                }
                return false;
            }
        });


        all_ViewMarket(gameid, date_set_start, date_set_end);

        return view;
    }

    void all_ViewMarket(String gameId, int date_set_start, int date_set_end) {
        Constant.showProgressDialog(getActivity());
        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);
        // The two ints become text by concatenation with an empty string, so all four request
        // values are strings.
        apiService.get_viewMarketchart("Bearer " + token, gameId, "" + date_set_start, "" + date_set_end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        Constant.dismissProgressDialog();
                        Log.e("res_code", "" + jsonObjectResponse.code());
                        // Clearing happens before the null-body check, so an error reply also
                        // empties the list, though the adapter is not replaced in that case.
                        marketPaginationList.clear();
                        if (jsonObjectResponse.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(jsonObjectResponse), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject jsonObject = jsonObjectResponse.body();
                        String success_status_code = jsonObject.get("success").getAsString();
                        String message_text = jsonObject.get("message").getAsString();

                        if (success_status_code.equalsIgnoreCase("true")) {
                            JsonArray dataMap = null;


                            // A JSON null data is accepted and yields no groups; setUpGridView
                            // still runs, with an empty list.
                            if (!jsonObject.get("data").isJsonNull()) {
                                dataMap = jsonObject.get("data").getAsJsonArray();
                            }


                            // The null test sits in the loop condition, so a null dataMap skips
                            // the loop entirely.
                            for (int j = 0; dataMap != null && j < dataMap.size(); j++) {
                                // Each element of data must itself be an array, one group of chart
                                // entries.
                                JsonArray mkt = dataMap.get(j).getAsJsonArray();

                                ArrayList<MarketViewChartModel> marketChatList = new ArrayList<>();
                                for (int k = 0; k < mkt.size(); k++) {
                                    JsonObject jsonobject = mkt.get(k).getAsJsonObject();


                                    // Each of the five values may be JSON null and is then stored
                                    // as a Java null in the model; the keys themselves are
                                    // expected in every entry.
                                    String color = null;
                                    if (!jsonobject.get("color").isJsonNull())
                                        color = jsonobject.get("color").getAsString();

                                    String result_number = null;
                                    if (!jsonobject.get("result_number").isJsonNull())
                                        result_number = jsonobject.get("result_number").getAsString();

                                    String open_digit = null;
                                    if (!jsonobject.get("open_digit").isJsonNull())
                                        open_digit = jsonobject.get("open_digit").getAsString();

                                    String close_digit = null;
                                    if (!jsonobject.get("close_digit").isJsonNull())
                                        close_digit = jsonobject.get("close_digit").getAsString();

                                    String date = null;
                                    if (!jsonobject.get("date").isJsonNull())
                                        date = jsonobject.get("date").getAsString();


                                    MarketViewChartModel myModel = new MarketViewChartModel();
                                    myModel.setColor(color);
                                    myModel.setResult_number(result_number);
                                    myModel.setOpen_digit(open_digit);
                                    myModel.setClose_digit(close_digit);
                                    // The server's date key is stored through setGame_date.
                                    myModel.setGame_date(date);

                                    marketChatList.add(myModel);
                                }

                                // One pagination model per inner array, so for data [[a,b],[c]]
                                // the list ends up with two models holding two and one entries.
                                MarketPaginationModel marketChartModel = new MarketPaginationModel();
                                marketChartModel.setMarketChat_list(marketChatList);
                                marketPaginationList.add(marketChartModel);
                            }

                            // Reached only on a true success flag; on a false flag the message is
                            // read but not shown and the adapter is left as it was.
                            setUpGridView(marketPaginationList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }

    /**
     * Builds a new Fav_Adapter over the given list on each call and sets it on recyclerviewChart;
     * aGridView is found but not used here.
     */
    public void setUpGridView(List<MarketPaginationModel> marke_PaginationList) {
        Fav_Adapter adapter = new Fav_Adapter(getContext(), marke_PaginationList,false);
        recyclerview.setAdapter(adapter);
    }
}

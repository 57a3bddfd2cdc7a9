/*
 * Shows the user's point transactions as a paged list in one of three views, picked by the "VIEW"
 * argument: "all", "bet" or "win". onCreateView reads the token and cached balance from the
 * session, then finds the views in init, builds the adapter and loads page 1 in paginationView,
 * and finally binds the clicks. Every fetch goes through all_transactions, which replaces the rows
 * on page 1, appends them on later pages, records current_page and last_page and refreshes the
 * balance. Bottom scrolls, swipe refresh, the refresh button and date choice all pass it a page
 * number, and isLoading holds off paging while a request is open. A row click opens a detail
 * fragment, and its button removes the row and asks the server to delete it.
 */
package com.lorvono.user.Fragment;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.Transaction_Adapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.MyUtils;
import com.lorvono.user.Utils.OnButtonClickListener;
import com.lorvono.user.Utils.OnItemClickListener;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.RequestPoints;
import com.lorvono.user.model.TransactionPaginationModel;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class AllTransactionListFragment extends Fragment implements OnItemClickListener , OnButtonClickListener
{
    /**
     * Gives the bearer token and the last known balance, both read once in onCreateView.
     */
    private UserSessionManager session;
    RequestBody body = null;
    ArrayList<RequestPoints> requestList = new ArrayList<>();
    String balance, token;
    /**
     * View kind taken from the "VIEW" argument. pageView acts only on "all", "bet" or "win".
     */
    String type = "";
    /**
     * Date filter sent with every request, as year-month-day with dashes. It stays empty until
     * updateLabel sets it.
     */
    String datestring = "";
    Transaction_Adapter transaction_Adapter;
    RecyclerView transaction_rV;
    TextView title_txt, txtpointBal, btn_withdraw_request, edt_selectdate, nodatafound_txt;
    SearchView search_view;
    LinearLayout Date_layout;
    RelativeLayout linear_layout;
    Button btn_ref;

    // pagination
    private List<TransactionPaginationModel> transactionPaginationList;
    /**
     * Page number for the next request. It is reset to 1 whenever the list is to be rebuilt from
     * the start.
     */
    private int requestCount = 1;
    /**
     * Paging state copied from the latest successful reply. Both are 0 before the first one, so a
     * bottom scroll then requests nothing, because 1 is not at most 0.
     */
    int current_page,last_page;
    /**
     * Set to true when all_transactions starts and back to false on a reply or an error, so the
     * scroll listener never opens a second page request at the same time.
     */
    boolean isLoading = false;
    String function;
    MultipartBody.Builder bodybuilder;
    boolean isSearch = false;
    String searcgString;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the date last picked in the dialog. The dialog itself always opens on today's date.
     */
    int mYear, mMonth, mDay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_transaction_list_layout, container, false);
        // Records on the activity which screen is showing.
        MainActivity.currentFragment = "AllTransactionListFragment";

        session = new UserSessionManager(getActivity());
        HashMap<String, String> user_tocken = session.getUserDetails();
        token = user_tocken.get("token");

        HashMap<String, String> blnce = session.getBalance();
        balance = blnce.get("balance");

        Bundle bundle = this.getArguments();
        // The view kind chosen here decides the title, which controls are shown and the type sent
        // to the server for this fragment's whole life.
        type = bundle.getString("VIEW");
        
        bodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The cached session balance is shown at once. A successful reply replaces it with the
        // server's figure.
        MainActivity.drawer_bal.setText(balance);
        MainActivity.bala_txt.setText(balance);
        
        // The root view must be focusable and hold focus to receive key events, or the back key
        // listener below would never run.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press swaps in WalletFragment once
                // rather than on both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new WalletFragment(), "WalletFragment").commit();
                    return true;
                }
                return false;
            }
        });
        // init must run before paginationView, because pageView, which paginationView calls,
        // writes to the title, withdraw button and date layout that init finds.
        init(view);
        paginationView(view);
        bindClick();
        return view;
    }

    /**
     * Builds the list, the adapter and the scroll pager, and starts loading page requestCount (1
     * at this point).
     */
    private void paginationView(View view) {
        transactionPaginationList = new ArrayList<>();
        transaction_rV = view.findViewById(R.id.transaction_rV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        transaction_rV.setLayoutManager(linearLayoutManager);
        // The adapter gets transactionPaginationList, the same list that all_transactions fills
        // and that the click handlers index by position. This fragment is both the row-click and
        // the button-click listener.
        transaction_Adapter = new Transaction_Adapter(getActivity(), transactionPaginationList, type,this::onItemClicked, this);

        transaction_rV.setAdapter(transaction_Adapter);
        pageView(requestCount);

        transaction_rV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Acts only when the last row is on screen and no request is open.
                if(MyUtils.isLastItemDisplaying(recyclerView) && !isLoading)
                {
                    requestCount = current_page + 1;
                    // The next page follows the last page received, and no page is requested
                    // while a request is still open, so repeated scroll events, a failed page or
                    // a search's reset cannot skip or repeat a page. Pages are fetched only up to
                    // last_page. For example, with last_page = 3, pages 2 and 3 are requested and
                    // later bottom scrolls request nothing.
                    if((requestCount < last_page) || (requestCount == last_page))
                    {
                        pageView(requestCount);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void init(View view) {
        mSwipeRefreshLayout=view.findViewById(R.id.mSwipeRefreshLayout);
        btn_ref = view.findViewById(R.id.btn_ref);
        title_txt = view.findViewById(R.id.title_txt);
        linear_layout = view.findViewById(R.id.linear_layout);
        search_view = view.findViewById(R.id.search_view);
        
        txtpointBal = view.findViewById(R.id.txtpointBal);
        edt_selectdate = view.findViewById(R.id.edt_selectdate);

        btn_withdraw_request = view.findViewById(R.id.btn_withdraw_request);
        Date_layout = view.findViewById(R.id.Date_layout);
        nodatafound_txt = view.findViewById(R.id.nodatafound_txt);
        
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        search_view.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        search_view.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                function="setdata";
                requestCount=1;
                isSearch=false;
                // Searching only filters the rows the adapter already holds. No request is made;
                // the next page still follows current_page.
                transaction_Adapter.getFilter().filter(query);

                return false;
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple,
                com.github.quatavex.R.color.green,
                R.color.md_orange_50,
                R.color.md_purple_900);
        
        // Pull-to-refresh empties the list and reloads page 1 with the current date filter. The
        // list is redrawn only when the reply arrives, and the spinner stops in onNext.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCount = 1;
                if (transactionPaginationList.size()>0){
                    transactionPaginationList.clear();
                }
                pageView(requestCount);
            }
        });
    }

    /**
     * Sets the title and visible controls for the view kind, then requests page i. "all" sends an
     * empty type and shows the withdraw button. "bet" and "win" send their own name as the type
     * and show the date picker.
     */
    private void pageView(int i) {
        if(type.equals("all"))
        {
            btn_withdraw_request.setVisibility(View.VISIBLE);
            title_txt.setText("All Transactions");
            all_transactions("",datestring,i);
        }
        else
            if(type.equals("bet"))
            {
                btn_withdraw_request.setVisibility(View.GONE);
                Date_layout.setVisibility(View.VISIBLE);
                title_txt.setText("Betting Transactions");
                // The label reads "All Dates" until a date is chosen; later page loads keep the
                // chosen date's label.
                if (datestring.isEmpty()) edt_selectdate.setText("All Dates");
                all_transactions(type,datestring,i);
            }
            else if (type.equals("win"))
            {
                title_txt.setText("Winning Records");
                Date_layout.setVisibility(View.VISIBLE);
                btn_withdraw_request.setVisibility(View.GONE);
                if (datestring.isEmpty()) edt_selectdate.setText("All Dates");
                all_transactions(type,datestring,i);
            }
    }

    /**
     * Binds the withdraw button, the date picker and the refresh button. All of them use
     * transaction_Adapter or views found in init, so this runs last.
     */
    private void bindClick() {
        // Click to move Withdraw Request Screen
        btn_withdraw_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new RaiseRequestFragment(), "RaiseRequestFragment").commit();
            }
        });

        // Click to select Date and search
        Date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fields are overwritten with today's date here and with the picked date in
                // onDateSet, but the dialog below reads its starting date from its own Calendar.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar myCalendar = Calendar.getInstance();
                        // DatePicker months count from 0, like Calendar.MONTH, so monthOfYear is
                        // set without adjustment.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // updateLabel also sets datestring and starts the page 1 request, so
                        // picking a date reloads the list at once.
                        updateLabel(myCalendar,edt_selectdate);

                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }
                };

                Calendar cc = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.Theme_MaterialComponents, date,
                        cc.get(Calendar.YEAR), cc.get(Calendar.MONTH),
                        cc.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // The refresh button starts over from page 1 and empties the adapter before the reply
        // comes.
        btn_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCount = 1;
                function="setdata";
                if (transactionPaginationList!=null)
                {
                    if (transactionPaginationList.size()>0)
                    {
                        transaction_Adapter.clear();                    }
                    transaction_Adapter.setUpdateOriginalPageList(transactionPaginationList);
                }

                // For "win", the refresh resets the filter to today's date, and updateLabel does
                // the fetch. The other kinds refetch with the date already chosen, or none if
                // datestring is still empty.
                if(type.equals("win"))
                {
                    Calendar myCalendar = Calendar.getInstance();
                    updateLabel(myCalendar,edt_selectdate);
                }
                else
                if(type.equals("all"))
                {
                    all_transactions("", datestring,requestCount);
                }
                else
                {
                    all_transactions(type, datestring,requestCount);
                }
            }
        });
    }

    /**
     * Writes the date twice from the same Calendar: day-month-year for the label, and
     * year-month-day for datestring, which the server receives. Locale.US keeps the digits Western
     * whatever the device locale.
     */
    void updateLabel(Calendar myCalendar, TextView edittext) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        edittext.setText(sdf.format(myCalendar.getTime()));
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        datestring = sdf.format(myCalendar.getTime());
        // Choosing or resetting a date immediately refetches from page 1.
        requestCount = 1;
        all_transactions(type, datestring,requestCount);
    }

    /**
     * Fetches one page for the given type and date. The network call runs on an io thread, and the
     * callbacks run on the main thread, so they can touch views. The page number is sent as text,
     * and the token is sent with a "Bearer " prefix.
     */
    void all_transactions(String get_type, String date, int requestCount) {
        // The dialog shown here is closed in onNext, onError or onComplete.
        Constant.showProgressDialog(getActivity());
        isLoading = true;
        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);
        apiService.get_all_transactions("Bearer "+token,get_type,date,""+requestCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response)
                    {
                        Constant.dismissProgressDialog();
                        isLoading = false;
                        Log.e("res_code",""+response.code());
                        // The refresh spinner is stopped on any reply. onError leaves it running.
                        if(mSwipeRefreshLayout.isRefreshing())
                        {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Retrofit leaves the body null when the status is not successful. The
                        // error text is then shown, and the list and paging state are left
                        // unchanged.
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // This requestCount is the parameter, which hides the field, so it tests
                        // the page this call asked for. Page 1 replaces the rows, and later pages
                        // append. For example, a first reply of 10 rows followed by a page 2 reply
                        // of 10 rows gives 20 rows.
                        if (requestCount == 1)
                        {
                            transactionPaginationList.clear();
                        }
                        JsonObject object = response.body();
                        // "success" is compared as text without regard to case, so both a JSON
                        // true and the string "true" count as success.
                        String strStatus = object.get("success").getAsString();
                        String strMessage = object.get("message").getAsString();
                        if (strStatus.equalsIgnoreCase("true"))
                        {
                            JsonObject data = object.get("data").getAsJsonObject();

                            // The server balance updates this screen's label and both balance
                            // displays on the activity.
                            String strBalance = data.get("balance").getAsString();
                            txtpointBal.setText(strBalance);
                            MainActivity.bala_txt.setText(strBalance);
                            MainActivity.showBalance(getActivity(), strBalance);
                            
                            JsonObject transactiondata = data.get("transactions").getAsJsonObject();

                            // getAsString accepts JSON numbers as well as strings before parsing.
                            // For example, current_page 2 with last_page 5 makes the next bottom
                            // scroll request page 3.
                            current_page = Integer.parseInt(transactiondata.get("current_page").getAsString());
                            last_page = Integer.parseInt(transactiondata.get("last_page").getAsString());

                            JsonArray jsonArray =null;
                            // A JSON null "data" means no rows. jsonArray then stays null, and the
                            // loop test skips the loop.
                            if (transactiondata.get("data").isJsonNull())
                            {

                            }
                            else
                            {
                                jsonArray = transactiondata.get("data").getAsJsonArray();
                            }
                            for (int i=0;jsonArray != null && i<jsonArray.size();i++)
                            {
                                TransactionPaginationModel paginationModel = new TransactionPaginationModel();
                                JsonObject transaction = jsonArray.get(i).getAsJsonObject();

                                // These six fields are read on every row. can_delete must be a
                                // boolean, and it is stored as the text "true" or "false".
                                String id = transaction.get("id").getAsString();
                                String user_id = transaction.get("user_id").getAsString();
                                String points = transaction.get("points").getAsString();
                                String transc_type = transaction.get("type").getAsString();
                                String particulars = transaction.get("particulars").getAsString();
                                Boolean can_delete = transaction.get("can_delete").getAsBoolean();
                                
                                String result_id= null;
                                String create_date = null;
                                // result_id and created_at may be JSON null. They are then kept as
                                // Java null in the model rather than read as text.
                                if(transaction.get("result_id").isJsonNull())
                                {
                                }
                                else
                                {
                                    result_id = transaction.get("result_id").getAsString();
                                }
                                if(transaction.get("created_at").isJsonNull())
                                {
                                }
                                else
                                {
                                    create_date = transaction.get("created_at").getAsString();
                                }

                                paginationModel.setId(id);
                                paginationModel.setUser_id(user_id);
                                paginationModel.setPoints(points);
                                paginationModel.setType(transc_type);
                                paginationModel.setParticulars(particulars);
                                paginationModel.setResult_id(result_id);
                                paginationModel.setCreated_at(create_date);
                                paginationModel.setCan_delete(can_delete.toString());
                                transactionPaginationList.add(paginationModel);
                            }
                            // The count here covers all rows held so far, so an empty later page
                            // leaves the earlier rows on screen. The adapter is told about the
                            // change and then handed the full list.
                            if (transactionPaginationList.size() > 0)
                            {
                                transaction_rV.setVisibility(View.VISIBLE);
                                nodatafound_txt.setVisibility(View.GONE);
                                transaction_Adapter.notifyDataSetChanged();
                                transaction_Adapter.setUpdateOriginalPageList(transactionPaginationList);
                            }
                            else
                            {
                                transaction_rV.setVisibility(View.GONE);
                                nodatafound_txt.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // An unsuccessful reply hides the whole list, including rows from
                            // earlier pages, and shows the server's message.
                            transaction_rV.setVisibility(View.GONE);
                            nodatafound_txt.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(),""+strMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e("e",""+e);
                        // On a network error, the progress dialog is closed and the next scroll
                        // may ask again. The list and page counters are left as they were.
                        Constant.dismissProgressDialog();
                        isLoading = false;
                    }
                    @Override
                    public void onComplete() {
                        // onComplete closes the dialog again after onNext.
                        Constant.dismissProgressDialog();
                    }
                });
    }

    private void setData()
    {
        if(transactionPaginationList!= null && transactionPaginationList.size() > 0)
        {
            transaction_rV.setVisibility(View.VISIBLE);
            nodatafound_txt.setVisibility(View.GONE);
            transaction_Adapter = new Transaction_Adapter(getActivity(), transactionPaginationList, type,this::onItemClicked, this);
            transaction_rV.setHasFixedSize(true);
            transaction_rV.setLayoutManager(new LinearLayoutManager(getActivity()));
            transaction_rV.setAdapter(transaction_Adapter);
            if (searcgString!="")
            {
                isSearch=true;
            }
        }
        else
        {
            transaction_rV.setVisibility(View.GONE);
            nodatafound_txt.setVisibility(View.VISIBLE);
            isSearch=false;
        }
    }

    @Override
    public void onItemClicked(int position, Object object) {
        AllTransactionListDescriptionFragment listDescriptionFragment = new AllTransactionListDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("transc_id", transactionPaginationList.get(position).getId() + "");
        bundle.putString("game_date", transactionPaginationList.get(position).getCreated_at());
        bundle.putString("particulars", transactionPaginationList.get(position).getParticulars());
        bundle.putString("type", transactionPaginationList.get(position).getType());
        bundle.putString("value", transactionPaginationList.get(position).getPoints());
        bundle.putString("VIEW", type);
        listDescriptionFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.frame_layout, listDescriptionFragment).commit();

    }

    @Override
    public void onButtonItemClicked(int position, Object object) {
        String transactionId = transactionPaginationList.get(position).getId();
        transactionPaginationList.remove(position);
        transaction_Adapter.notifyDataSetChanged();
        transaction_Adapter.setUpdateOriginalPageList(transactionPaginationList);

        callDeleteWs(transactionId);

    }

    /**
     * Sends the delete request for one transaction id with the bearer token. Success and failure
     * both show the server's message, and a null body shows the error text. The list is not
     * reloaded afterwards.
     */
    public void callDeleteWs(String transactionId)
    {
        Constant.showProgressDialog(getActivity());
        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);
        apiService.deleteApi("Bearer "+token,transactionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        Constant.dismissProgressDialog();
                        Log.e("res_code",""+response.code());
                        if (response.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JsonObject object = response.body();
                        String strStatus = object.get("success").getAsString();
                        String strMessage = object.get("message").getAsString();
                        if (strStatus.equalsIgnoreCase("true"))
                        {
                            Toast.makeText(getActivity(), ""+strMessage, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), ""+strMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On a network error, only the log entry and the closed dialog remain. The
                        // row removed in onButtonItemClicked stays removed.
                        Log.e("e",""+e);
                        Constant.dismissProgressDialog();
                    }
                    @Override
                    public void onComplete() {
                        Constant.dismissProgressDialog();
                    }
                });
    }
}

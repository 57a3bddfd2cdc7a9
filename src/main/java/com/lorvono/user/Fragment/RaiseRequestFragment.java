/*
 * Shows the user's point requests in a paged, pull-to-refresh list and lets them submit a new
 * deposit or withdrawal request from a dialog. onCreateView reads the token and balance from the
 * session, wires the list, and loads page 1 through all_requestpoints, which fetches a page with
 * RxJava and either replaces or extends requestList. Scrolling to the last item asks for the next
 * page while isLoading is false. Typing in the search box filters the already-loaded rows into
 * filterList and swaps the adapter, and later pages add their matching rows to that filter.
 * showPopup validates the entered points and posts them through requestApi, which reloads page 1
 * on success; every subscription goes into disposables, cleared in onDestroyView.
 */
package com.lorvono.user.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvono.user.Activity.MainActivity;
import com.lorvono.user.Adapter.Raise_requestAdapter;
import com.lorvono.user.Api.APIClient;
import com.lorvono.user.Api.ApiService;
import com.lorvono.user.Utils.Constant;
import com.lorvono.user.Utils.MyUtils;
import com.lorvono.user.Utils.UserSessionManager;
import com.lorvono.user.model.Raise_Req;
import com.lorvono.user.model.RequestPoints;
import com.mgnet.playerapp.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class RaiseRequestFragment extends Fragment {

    TextView raiseRequest_txt,txtpointBal, nodatafound_txt;
    Raise_requestAdapter raise_requestAdapter;
    RecyclerView raiseReq_rv;
    /**
     * token is the session token sent as a Bearer header on every call; balance is the session
     * balance string, shown in txtpointBal and quoted in the insufficient-balance message;
     * request_type follows the popup spinner; searcgString keeps the trimmed, lowercased search
     * text for later page loads.
     */
    String token,balance,request_type,function,searcgString;
    private UserSessionManager session;
    RelativeLayout linear_layout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MultipartBody.Builder bodybuilder;
    RequestBody body=null;
    EditText search_view;
    Button btn_ref;
    /**
     * requestList holds every row loaded so far across pages, while filterList holds only the rows
     * matching the current search text.
     */
    ArrayList<RequestPoints> requestList = new ArrayList<>();
    ArrayList<RequestPoints> filterList = new ArrayList<>();
    /**
     * Page number of the most recent or next load, starting at 1; page 1 means the list is
     * replaced rather than extended.
     */
    private int requestCount = 1;
    boolean isSearch=false;
    /**
     * Both come from the latest successful page response and bound the paging check in the scroll
     * listener.
     */
    int current_page, last_page;
    /**
     * True from the start of all_requestpoints until its onNext or onError runs, so scrolling
     * cannot start a second page request.
     */
    boolean isLoading = false;
    /**
     * Collects each network subscription so the calls can be cancelled together when the view is
     * destroyed.
     */
    CompositeDisposable disposables = new CompositeDisposable();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate a layout into the fragment's UI and return the root View object.
        View view =  inflater.inflate(R.layout.raise_request_layout, container, false);
        MainActivity.currentFragment="RaiseRequestFragment";
        session = new UserSessionManager(getActivity());
        HashMap<String,String>user=session.getUserDetails();
        token=user.get("token");
        HashMap<String,String> Balance = session.getBalance();
        balance = Balance.get("balance");

        bodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        btn_ref = view.findViewById(R.id.btn_ref);
        raiseReq_rv = view.findViewById(R.id.raiseReq_rv);
        raiseRequest_txt = view.findViewById(R.id.raiseRequest_txt);
        linear_layout = view.findViewById(R.id.linear_layout);
        txtpointBal = view.findViewById(R.id.txtpointBal);
        search_view = view.findViewById(R.id.search_view);
        nodatafound_txt = view.findViewById(R.id.nodatafound_txt);

        txtpointBal.setText(balance);

        // The root view must be focusable and hold focus, because a View's key listener only
        // receives key events while that view has focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is handled, so one press swaps fragments once rather
                // than on both down and up; returning true consumes the event so the activity's
                // default Back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // The wallet screen replaces this one in frame_layout without a back-stack
                    // entry.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new WalletFragment(), "WalletFragment").commit();

                    return true;
                }
                return false;
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(com.github.quatavex.R.color.purple, com.github.quatavex.R.color.green, R.color.md_orange_50,
                R.color.md_purple_900);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 with no search text, which makes
                // all_requestpoints clear the rows and rebind the full list.
                requestCount=1;
                all_requestpoints("",requestCount);
            }
        });
        // The first adapter is built over requestList itself, so rows appended by later pages
        // appear once notifyDataSetChanged is called.
        raise_requestAdapter = new Raise_requestAdapter(getActivity(), requestList,token);
        raiseReq_rv.setHasFixedSize(true);
        raiseReq_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        raiseReq_rv.setAdapter(raise_requestAdapter);
        all_requestpoints("",requestCount);

        bindClick();
        searchEditText();

        raiseReq_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (MyUtils.isLastItemDisplaying(recyclerView) && !isLoading) {
                    // After page 2 arrives current_page is 2, so the next request is for page 3.
                    requestCount = current_page + 1;
                    // The next page follows the last page received, and none is asked for while a
                    // load is open. A load is issued only while it is at or below last_page. For
                    // example, with last_page 3, pages 2 and 3 load and 4 does not.
                    if (requestCount < last_page || requestCount == last_page) {

                        // With search text present it is passed along, so all_requestpoints adds
                        // the new page's matching rows to filterList.
                        if(searcgString!=""){
                            all_requestpoints(searcgString,requestCount);
                        }
                        else{
                            all_requestpoints("",requestCount);
                        }

                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });




        return view;
    }

    /**
     * Each text change filters the loaded rows and rebinds the list; emptying the box reloads page
     * 1.
     */
    private void searchEditText() {

        search_view.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so an emptied box first matches every
                // loaded row and then reloads page 1, whose setData call rebinds the list to
                // requestList.
                if (search_view.getText().toString().length() == 0) {
                    requestCount=1;
                    all_requestpoints("",requestCount);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                function = "setdata";
                // Page counting restarts so a later empty-box reload is a replacement load.
                requestCount = 1;
                isSearch = false;
                String text = search_view.getText().toString()
                        .trim().toLowerCase();
                text= text+"";
                // Kept so that later pages loaded while searching are filtered the same way.
                searcgString = text;
                String finalText = s.toString();
                // The filter is rebuilt from scratch on every change, so it reflects only the
                // current text and the rows loaded so far; unloaded pages are not searched until
                // they arrive.
                filterList.clear();

                for (int i = 0; i < requestList.size(); i++) {

                    // Text is trimmed and lowercased, and matchesSearch lowercases the row values,
                    // so typing "  WITH " keeps a row of type "Withdraw" and drops one of type
                    // "Deposit".
                    if (matchesSearch(requestList.get(i), text)) {
                        filterList.add(requestList.get(i));
                    }

                }

                // A fresh adapter over filterList replaces the one over requestList, and the field
                // now points at it, which is why a page-1 load must call setData to switch back.
                if(filterList.size() >0){
                    raiseReq_rv.setVisibility(View.VISIBLE);
                    nodatafound_txt.setVisibility(View.GONE);
                    raise_requestAdapter = new Raise_requestAdapter(getActivity(), filterList,token);
                    raiseReq_rv.setHasFixedSize(true);
                    raiseReq_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    raiseReq_rv.setAdapter(raise_requestAdapter);

                }else{
                    // With no match the list is hidden and the no-data text shown; the previous
                    // adapter stays attached.
                    raiseReq_rv.setVisibility(View.GONE);
                    nodatafound_txt.setVisibility(View.VISIBLE);
                }
            }


        });

    }

    /**
     * Substring test of the search text against the row's amount, type, status and created_at, all
     * lowercased; a null created_at counts as empty, and empty text matches every row because
     * contains("") is true. For example, text "50" matches an amount of "500".
     */
    private boolean matchesSearch(RequestPoints row, String text) {

        String amount = row.getAmount().toString().toLowerCase();
        amount= amount+"";

        String tipe = row.getType().toString().toLowerCase();
        tipe= tipe+"";

        String status = row.getStatus().toString().toLowerCase();
        status= status+"";

        String created = row.getCreated_at() == null ? "" : row.getCreated_at().toLowerCase();
        created= created+"";

        return amount.contains(text) || tipe.contains(text) || status.contains(text) || created.contains(text);
    }

    /**
     * The request label opens the new-request dialog and the refresh button clears the search and
     * reloads page 1.
     */
    private void bindClick() {

        raiseRequest_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        btn_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCount = 1;
                // Clearing the box also runs the TextWatcher, which resets requestCount and
                // filters with empty text before this line's own reload.
                search_view.setText("");
                all_requestpoints("", requestCount);
            }
        });
    }

    /**
     * Builds the new-request dialog with a type spinner and a points field; confirm validates the
     * entry and posts it through requestApi.
     */
    private void showPopup() {

        View popupView = getLayoutInflater().inflate(R.layout.raise_request_popup, null);
        final Spinner spinner = popupView.findViewById(R.id.reqType_spin);
        final EditText points_etxt = popupView.findViewById(R.id.points_etxt);
        final TextView closeBtn = popupView.findViewById(R.id.close_bnt);
        final TextView confirm_btn = popupView.findViewById(R.id.confirm_btn);

        final Dialog mBottomSheetDialog = new Dialog(getActivity());
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(popupView);
        // Back presses and outside taps do not close the dialog, only the close button or a valid
        // confirm.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        spinner.setSelection(1,true);
        // request_type is set directly so a default exists until the spinner listener reports a
        // selection.
        request_type = "Withdraw";

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner item's text becomes the type; later checks only test whether it
                // contains "Deposit", so any other item is handled as a withdrawal.
                request_type = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("RequestFragment","value"+request_type);
                // minimum points: setting 0 for deposits, setting 2 for withdrawals
                String depositepoints;
                if(request_type.contains("Deposit")){
                    depositepoints = Constant.settingModelList.get(0).getValue();
                }else {
                    depositepoints = Constant.settingModelList.get(2).getValue();
                }

                // Checked in order: an empty entry or one below the minimum is rejected first. For
                // example, with a minimum of "100", an entry of "50" shows the Snackbar and sends
                // nothing.
                if (points_etxt.getText().toString().isEmpty() || Integer.parseInt(points_etxt.getText().toString()) < Integer.parseInt(depositepoints)) {
                    Snackbar.make(confirm_btn, "Request point should be greater than " + depositepoints, Snackbar.LENGTH_LONG).show();

                } else if (!request_type.contains("Deposit") && Integer.parseInt(points_etxt.getText().toString()) > Double.parseDouble(MainActivity.drawer_bal.getText().toString())) {
                    Snackbar.make(confirm_btn, "You have insufficient balance Please recharge. Your available Balance is :" + balance, Snackbar.LENGTH_LONG).show();

                }else{
                    // Both branches send the same two-part form, type and points; only requestBody
                    // is passed on to requestApi.
                    if(request_type.contains("Deposit")){
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        builder.addFormDataPart("type", request_type.toString());
                        builder.addFormDataPart("points", points_etxt.getText().toString());
                        MultipartBody requestBody = builder.build();

                        final Raise_Req raise_req = new Raise_Req();
                        raise_req.setPoints(points_etxt.getText().toString());
                        raise_req.setType(request_type.toString());

                        HashMap<String, String> number = new HashMap<String, String>();
                        number.put("type", request_type.toString());
                        number.put("points", points_etxt.getText().toString());

                        requestApi(requestBody);
                        // The dialog closes as soon as the call is started, without waiting for
                        // the server's answer.
                        mBottomSheetDialog.dismiss();
                    }else {
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        builder.addFormDataPart("type", request_type.toString());
                        builder.addFormDataPart("points", points_etxt.getText().toString());
                        MultipartBody requestBody = builder.build();

                        final Raise_Req raise_req = new Raise_Req();
                        raise_req.setPoints(points_etxt.getText().toString());
                        raise_req.setType(request_type.toString());

                        HashMap<String, String> number = new HashMap<String, String>();
                        number.put("type", request_type);
                        number.put("points", points_etxt.getText().toString());

                        requestApi(requestBody);
                        mBottomSheetDialog.dismiss();
                    }

                }


            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Posts the request form with the Bearer token on an io thread and handles the reply on the
     * main thread; on success it reloads page 1 so the list includes the new request.
     */
    void requestApi(RequestBody body){
        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);
        apiService.transaction_submit("Bearer " + token,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> resResponse) {
                        Log.e("res_code", "" + resResponse.code());
                        // A null body means the server answered with an error status;
                        // Constant.errorMessage builds the toast text from that response.
                        if (resResponse.body() == null) {
                            Toast.makeText(getActivity(), Constant.errorMessage(resResponse), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Gson gson = new Gson();
                        JsonObject jsonObject = resResponse.body();

                        String success = jsonObject.get("success").getAsString();
                        String message = jsonObject.get("message").getAsString();

                        // success is read as a string and compared case-insensitively, so a JSON
                        // true or the string "True" both count as success; either way the server's
                        // message is shown.
                        if (success.equalsIgnoreCase("true")) {
                            Toast.makeText(getActivity(), ""+message, Toast.LENGTH_LONG).show();
                            all_requestpoints("",1);

                        } else {
                            Toast.makeText(getActivity(), ""+message, Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, with no message to the user.
                        Log.e("e", "" + e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches one page of the request list for the token; the server has no search, so the
     * search text filters the loaded rows, and a later page's rows as they arrive. The progress
     * dialog shown here is dismissed in onNext, onError and onComplete, so it closes on every
     * outcome.
     */
    void all_requestpoints(final String searcgString, final int requestCount) {
        // The progress dialog and isLoading are set before the request, so the scroll listener
        // cannot start another load meanwhile.
        Constant.showProgressDialog(getActivity());
        isLoading = true;

        ApiService apiService = APIClient.getClient(getActivity()).create(ApiService.class);
        // The page number is sent as a string.
        apiService.get_all_requestpoints("Bearer " + token, "" + requestCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> request_point_list_response) {
                        Log.e("res_code", "" + request_point_list_response.code());
                        // The dialog and isLoading are cleared before the body check, so an error
                        // response still unblocks paging.
                        Constant.dismissProgressDialog();
                        isLoading = false;
                        if (request_point_list_response.body() == null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), Constant.errorMessage(request_point_list_response), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Page 1 is cleared before parsing, so it replaces the shown rows; later
                        // pages are appended to them.
                        if (requestCount == 1)
                            requestList.clear();
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);

                        JsonObject jsonObject = request_point_list_response.body();

                        String success = jsonObject.get("success").getAsString();
                        String message = jsonObject.get("message").getAsString();

                        if (success.equalsIgnoreCase("true")) {
                            JsonArray data_array = null;
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            // Both counters arrive as strings and are parsed; current_page 2 with
                            // last_page 3 lets one more page load on scroll.
                            current_page = Integer.parseInt(data.get("current_page").getAsString());
                            last_page = Integer.parseInt(data.get("last_page").getAsString());

                            // A null data list leaves data_array null, so the loop adds nothing
                            // while the page counters still update.
                            if (data.get("data").isJsonNull()) {

                            } else {
                                data_array = data.get("data").getAsJsonArray();
                            }

                            for (int i = 0; data_array != null && i < data_array.size(); i++) {

                                RequestPoints requestPoints = new RequestPoints();


                                JsonObject object = data_array.get(i).getAsJsonObject();

                                String id = object.get("id").getAsString();
                                String user_id = object.get("user_id").getAsString();

                                String amount = object.get("amount").getAsString();

                                String type = object.get("type").getAsString();
                                String status = object.get("status").getAsString();
                                // remark and created_at may be JSON null and are stored as Java
                                // null; matchesSearch treats a null created_at as empty.
                                String remark = object.get("remark").isJsonNull() ? null : object.get("remark").getAsString();
                                String created_at = object.get("created_at").isJsonNull() ? null : object.get("created_at").getAsString();


                                requestPoints.setId(id);
                                requestPoints.setUser_id(user_id);
                                requestPoints.setAmount(amount);
                                requestPoints.setType(type);
                                requestPoints.setStatus(status);
                                requestPoints.setRemark(remark);
                                requestPoints.setCreated_at(created_at);

                                requestList.add(requestPoints);
                                // While a search is shown, a later page's matching rows join it.
                                if (requestCount > 1 && searcgString != null && !searcgString.isEmpty()
                                        && matchesSearch(requestPoints, searcgString))
                                    filterList.add(requestPoints);


                            }
                            // This notifies the adapter currently held in the field. After a
                            // search, that adapter is the one built over filterList, so page 1
                            // rebinds the list to the fresh requestList and shows it again.
                            raise_requestAdapter.notifyDataSetChanged();
                            // Only page 1 rebinds the adapter; later pages rely on the notify call
                            // above.
                            if (requestCount == 1)
                                setData();

                        } else {
                            // Any unsuccessful reply, whatever the page, hides the list and shows
                            // the no-data text with the server's message.
                            raiseReq_rv.setVisibility(View.GONE);
                            nodatafound_txt.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), ""+message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("e", "" + e);
                        Constant.dismissProgressDialog();
                        // Resetting isLoading lets the next scroll to the end retry the same page.
                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                    Constant.dismissProgressDialog();
                    }
                });
    }


    /**
     * Rebinds the list to a new adapter over requestList and shows it; with an empty list it
     * changes nothing, leaving the visibility set earlier.
     */
    private void setData() {
        if(requestList.size() >0){
            raiseReq_rv.setVisibility(View.VISIBLE);
            nodatafound_txt.setVisibility(View.GONE);
            raise_requestAdapter = new Raise_requestAdapter(getActivity(), requestList,token);
            raiseReq_rv.setHasFixedSize(true);
            raiseReq_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            raiseReq_rv.setAdapter(raise_requestAdapter);

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes pending calls so their callbacks do not touch views of a destroyed
        // layout, but unlike dispose it leaves the container usable when the view is recreated.
        disposables.clear();
    }

}
